/*
 * View contract for the server change screen. It adds nothing beyond BaseView.
 */
package com.torlevia.cmarc.view.moremenu.admin.server;

import app.ui.base.presenter.BaseView;

public interface ServerChangeView extends BaseView {
}
