/*
 * Presenter for the hybrid screen. It hands its view to BasePresenter and keeps a typed reference
 * to it.
 */
package com.torlevia.cmarc.view.moremenu.hybrid.mvp;

import app.ui.base.presenter.BasePresenter;

public class HybridPresenterImpl extends BasePresenter implements HybridPresenter {
    HybridView view;

    public HybridPresenterImpl(HybridView view) {
        super(view);
        this.view = view;
    }
}
