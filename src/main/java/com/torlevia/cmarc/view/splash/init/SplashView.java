/*
 * Adds to BaseView the main-screen navigation that splash startup ends with.
 */
package com.torlevia.cmarc.view.splash.init;

import app.ui.base.presenter.BaseView;

public interface SplashView extends BaseView
{
    void navigateToMain();
}
