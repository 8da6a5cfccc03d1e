/*
 * Debounces email validation. Each edit marks the email unchecked, cancels any pending check,
 * refreshes the sign-up button, and then schedules a new check 500 ms later.
 */
package com.torlevia.cmarc.view.account.signup.yanzhenguser;

import android.text.Editable;
import android.text.TextWatcher;

class EmailTextWatcher implements TextWatcher {
	final SignUpActivity activity;

	EmailTextWatcher(SignUpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
		activity.emailChecked = false;
		activity.handler.removeCallbacks(activity.validateEmailRunnable);
		activity.updateSignUpButton();
	}

	@Override
	public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
		// Each edit first removes the pending post, so only the last edit in a burst reaches
		// validation.
		activity.handler.postDelayed(activity.validateEmailRunnable, 500);
	}

	@Override
	public void afterTextChanged(Editable editable) {

	}
}
