/*
 * View contract that adds a single call for opening a URL string.
 */
package com.torlevia.cmarc.view.moremenu.openlicense.presenter;

import app.ui.base.presenter.BaseView;

public interface LicenseView extends BaseView
{
    void openUrl(String url);
}
