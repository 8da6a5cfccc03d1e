/*
 * Presenter contract for requesting a password reset for a login id.
 */
package com.torlevia.cmarc.view.account.findpasswd.reset;

import android.content.Context;

import app.ui.base.presenter.VersionChecker;

public interface PasswordResetPresenter extends VersionChecker {

    void requestReset(Context context, String loginId);

}
