/*
 * Declares the password-change action that a presenter exposes, alongside the version checks it
 * inherits.
 */
package com.torlevia.cmarc.view.account.chagepasswd.presenter;

import android.content.Context;

import app.ui.base.presenter.VersionChecker;

public interface ChangePwPresenter extends VersionChecker {

    public void changePassword(Context context, String prePassword, String newPassword);

}
