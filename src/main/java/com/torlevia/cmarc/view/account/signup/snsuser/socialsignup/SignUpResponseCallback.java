/*
 * Handles the result of the sign-up request that SignUpTask enqueues, reaching the view through
 * task.presenter.view. A body with result code 200 counts as success: the user is saved with
 * AccountPrefs and AppController, and a success dialog is shown whose button is handled by
 * SuccessDialogListener. Any other body shows its own result message, a missing body shows an
 * unknown-error message, and a transport failure shows the connection error. Every path hides the
 * progress indicator.
 */
package com.torlevia.cmarc.view.account.signup.snsuser.socialsignup;

import android.util.Log;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.app.AppController;
import com.torlevia.cmarc.model.User;
import com.torlevia.cmarc.util.AccountPrefs;

import retrofit2.Response;

class SignUpResponseCallback implements retrofit2.Callback<User> {
	final SignUpTask task;

	SignUpResponseCallback(SignUpTask task) {
		this.task = task;
	}

	@Override
	public void onResponse(retrofit2.Call<User> call, Response<User> response) {
		if (response.body() != null && response.body().getResultCode() == 200) {
			AccountPrefs.saveUserFile(true, task.context, response.body());
			AppController.getInstance().saveCurrentUser(response.body());

			task.presenter.view.showAlertDialog(
					task.context.getResources().getString(R.string.SignUp_successSignUp),
					new SuccessDialogListener(this),
					null,
					false);
		} else {
			// A non-null body with a code other than 200 logs any invalid parameter before showing
			// the server's message.
			if (response.body() != null) {
				if (response.body().getInvalidParameter() != null) {
					Log.e("InvalidParam", "invalidParameter : " + response.body().getInvalidParameter());
				}
				task.presenter.view.showAlertDialog(
						response.body().getResultMessage(task.context),
						null,
						null,
						false);
			} else {
				task.presenter.view.showAlertDialog(
						task.context.getResources().getString(R.string.errorUnknown),
						null,
						null,
						false);
			}
		}
		task.presenter.view.hideProgress();
	}

	@Override
	public void onFailure(retrofit2.Call<User> call, Throwable t) {
		task.presenter.view.hideProgress();
		task.presenter.view.showAlertDialog(
				task.context.getResources().getString(R.string.errorConnectionServer),
				null,
				null,
				false);
	}
}
