/*
 * Presenter for an OriginView: the constructor passes the view to BasePresenter and also keeps it
 * here under its narrower type.
 */
package com.torlevia.cmarc.view.detect.success.presenter;

import app.ui.base.presenter.BasePresenter;

public class OriginPresenterImpl extends BasePresenter implements OriginPresenter {
	OriginView view;

	public OriginPresenterImpl(OriginView view) {
		super(view);
		this.view = view;
	}
}
