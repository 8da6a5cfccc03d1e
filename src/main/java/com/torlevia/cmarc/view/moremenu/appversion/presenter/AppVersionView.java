/*
 * Marker view interface for the app-version screen, adding nothing to BaseView.
 */
package com.torlevia.cmarc.view.moremenu.appversion.presenter;

import app.ui.base.presenter.BaseView;

public interface AppVersionView extends BaseView {
}
