/*
 * Presenter for a DetectICSQRView that adds no behaviour of its own to BasePresenter.
 */
package com.torlevia.cmarc.view.detect.successqr.detecticsqr.presenter;

import app.ui.base.presenter.BasePresenter;

public class DetectICSQRPresenterImpl extends BasePresenter implements DetectICSQRPresenter {
	/**
	 * Typed as DetectICSQRView as well as being handed to the superclass constructor.
	 */
	DetectICSQRView view;

	public DetectICSQRPresenterImpl(DetectICSQRView view) {
		super(view);
		this.view = view;
	}
}
