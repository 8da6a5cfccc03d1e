/*
 * Shows the server-connection error dialog and hides the progress indicator; SignUpTask posts it
 * to the main looper when sending the request throws.
 */
package com.torlevia.cmarc.view.account.signup.snsuser.socialsignup;

import com.torlevia.cmarc.R;

class ConnectionErrorRunnable implements Runnable {
	final SignUpTask task;

	ConnectionErrorRunnable(SignUpTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.presenter.view.showAlertDialog(task.context.getResources().getString(R.string.errorConnectionServer),
				null,
				null,
				false);
		task.presenter.view.hideProgress();
	}
}
