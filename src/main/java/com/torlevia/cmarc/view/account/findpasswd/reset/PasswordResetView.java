/*
 * View contract for the reset screen; adds nothing to BaseView.
 */
package com.torlevia.cmarc.view.account.findpasswd.reset;

import app.ui.base.presenter.BaseView;

public interface PasswordResetView extends BaseView {


}
