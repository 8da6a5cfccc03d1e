/*
 * Presenter for a DetectQRView: the constructor passes the view to BasePresenter and also keeps it
 * under its narrower type.
 */
package com.torlevia.cmarc.view.detect.successqr.detectqr.presenter;

import app.ui.base.presenter.BasePresenter;

public class DetectQRPresenterImpl extends BasePresenter implements DetectQRPresenter {
	DetectQRView view;

	public DetectQRPresenterImpl(DetectQRView view) {
		super(view);
		this.view = view;
	}
}
