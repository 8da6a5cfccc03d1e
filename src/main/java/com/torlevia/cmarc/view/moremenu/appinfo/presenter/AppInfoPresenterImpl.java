/*
 * Hands the app-info view to BasePresenter and also keeps its own typed reference; adds no
 * behavior.
 */
package com.torlevia.cmarc.view.moremenu.appinfo.presenter;

import app.ui.base.presenter.BasePresenter;

public class AppInfoPresenterImpl extends BasePresenter implements AppInfoPresenter{

    AppInfoView view;

    public AppInfoPresenterImpl(AppInfoView view){
        super(view);
        this.view=view;
    }

}
