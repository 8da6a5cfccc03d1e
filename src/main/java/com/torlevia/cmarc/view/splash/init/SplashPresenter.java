package com.torlevia.cmarc.view.splash.init;

import android.app.Activity;
import android.content.Context;

import app.ui.base.presenter.VersionChecker;

/**
 * Splash presenter contract; version checking comes from VersionChecker, this adds permission
 * handling and startup.
 */
public interface SplashPresenter extends VersionChecker
{
    /**
     * Starts initialization at once when the storage permissions are granted, else asks for them
     * with request code 10, whose answer comes back through onPermissionResult.
     */
    void requestPermissions(Activity activity);

    boolean onPermissionResult(Context context, int requestCode, String[] permissions, int[] grantResults);

    /**
     * Begins app initialization for the given context.
     */
    void startInit(Context context);
}
