/*
 * Presenter for the menu view that passes the view to BasePresenter and also keeps its own
 * MoreMenuView-typed reference to it.
 */
package com.torlevia.cmarc.view.moremenu.more.base;

import app.ui.base.presenter.BasePresenter;

public class MoreMenuPresenterImpl extends BasePresenter implements MoreMenuPresenter
{
    MoreMenuView view;

    public MoreMenuPresenterImpl(MoreMenuView view)
    {
        super(view);
        this.view = view;
    }
}
