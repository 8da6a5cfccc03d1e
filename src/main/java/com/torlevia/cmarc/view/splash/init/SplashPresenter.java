package com.torlevia.cmarc.view.splash.init;

import android.content.Context;

import app.ui.base.presenter.VersionChecker;

/**
 * Splash presenter contract; version checking comes from VersionChecker, this adds permission
 * handling and startup.
 */
public interface SplashPresenter extends VersionChecker
{
    boolean onPermissionResult(Context context, int requestCode, String[] permissions, int[] grantResults);

    /**
     * Begins app initialization for the given context.
     */
    void startInit(Context context);
}
