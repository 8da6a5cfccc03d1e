/*
 * Marker view for the password-change screen; it adds nothing to BaseView.
 */
package com.torlevia.cmarc.view.account.chagepasswd.presenter;

import app.ui.base.presenter.BaseView;

public interface ChangePwView extends BaseView {

}
