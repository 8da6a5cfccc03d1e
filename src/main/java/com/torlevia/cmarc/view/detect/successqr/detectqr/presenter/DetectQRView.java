/*
 * View contract that adds nothing to BaseView, giving DetectQRPresenterImpl its own view type.
 */
package com.torlevia.cmarc.view.detect.successqr.detectqr.presenter;

import app.ui.base.presenter.BaseView;

public interface DetectQRView extends BaseView {
}
