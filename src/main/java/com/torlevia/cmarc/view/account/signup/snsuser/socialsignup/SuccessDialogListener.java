/*
 * Click handler for the sign-up success dialog: it dismisses the dialog, then passes the task's
 * gender and nickname to the view's onGenderSelected.
 */
package com.torlevia.cmarc.view.account.signup.snsuser.socialsignup;

import android.content.DialogInterface;

class SuccessDialogListener implements DialogInterface.OnClickListener {
	final SignUpResponseCallback presenter;

	SuccessDialogListener(SignUpResponseCallback presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
		presenter.task.presenter.view.onGenderSelected(presenter.task.gender, presenter.task.nickname);
	}
}
