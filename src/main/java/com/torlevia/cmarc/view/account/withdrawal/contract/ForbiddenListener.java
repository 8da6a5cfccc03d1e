/*
 * Handles the button on the dialog shown for a 403 withdrawal result. It dismisses the dialog,
 * logs the account out through AccountPrefs, then exits the app through the presenter's view.
 */
package com.torlevia.cmarc.view.account.withdrawal.contract;

import android.content.DialogInterface;

import com.torlevia.cmarc.util.AccountPrefs;

class ForbiddenListener implements DialogInterface.OnClickListener {
	final WithdrawalCallback callback;

	ForbiddenListener(WithdrawalCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		AccountPrefs.logout(callback.context);
		callback.presenter.view.exitApp();
	}
}
