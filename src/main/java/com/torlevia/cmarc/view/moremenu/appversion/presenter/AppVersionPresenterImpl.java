/*
 * Passes the app-version view to BasePresenter and keeps its own typed reference to it; declares
 * no further behavior.
 */
package com.torlevia.cmarc.view.moremenu.appversion.presenter;

import app.ui.base.presenter.BasePresenter;

public class AppVersionPresenterImpl extends BasePresenter implements AppVersionPresenter {

    AppVersionView view;

    public AppVersionPresenterImpl(AppVersionView view){
        super(view);
        this.view=view;
    }

}
