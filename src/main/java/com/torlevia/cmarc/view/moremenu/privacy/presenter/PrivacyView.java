/*
 * View contract for the privacy screen, declaring nothing beyond BaseView.
 */
package com.torlevia.cmarc.view.moremenu.privacy.presenter;

import app.ui.base.presenter.BaseView;

public interface PrivacyView extends BaseView {
}
