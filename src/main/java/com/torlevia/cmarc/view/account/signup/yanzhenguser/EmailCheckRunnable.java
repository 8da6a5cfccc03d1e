/*
 * Calls the activity's validateEmail when run, for example from a delayed handler post.
 */
package com.torlevia.cmarc.view.account.signup.yanzhenguser;

class EmailCheckRunnable implements Runnable {
	final SignUpActivity activity;

	EmailCheckRunnable(SignUpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.validateEmail();
	}
}
