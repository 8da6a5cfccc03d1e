/*
 * Marker view interface for the app-info screen, adding nothing to BaseView.
 */
package com.torlevia.cmarc.view.moremenu.appinfo.presenter;

import app.ui.base.presenter.BaseView;

public interface AppInfoView extends BaseView {
}
