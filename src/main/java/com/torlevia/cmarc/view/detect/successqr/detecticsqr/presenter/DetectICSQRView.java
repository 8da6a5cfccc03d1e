/*
 * View contract that adds nothing to BaseView, giving DetectICSQRPresenterImpl its own view type.
 */
package com.torlevia.cmarc.view.detect.successqr.detecticsqr.presenter;

import app.ui.base.presenter.BaseView;

public interface DetectICSQRView extends BaseView {
}
