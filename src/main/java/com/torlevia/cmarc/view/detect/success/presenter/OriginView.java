/*
 * View contract that adds nothing to BaseView, giving OriginPresenterImpl its own view type.
 */
package com.torlevia.cmarc.view.detect.success.presenter;

import app.ui.base.presenter.BaseView;

public interface OriginView extends BaseView {
}
