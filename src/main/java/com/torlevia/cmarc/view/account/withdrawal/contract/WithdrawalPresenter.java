/*
 * Contract for starting account withdrawal with a password and login type, on top of the version
 * check it inherits.
 */
package com.torlevia.cmarc.view.account.withdrawal.contract;

import android.content.Context;

import app.ui.base.presenter.VersionChecker;

import com.torlevia.cmarc.model.User;

public interface WithdrawalPresenter extends VersionChecker {

	void withdraw(Context context, String passwd, User.LOGINTYPE loginTypeCd);
}
