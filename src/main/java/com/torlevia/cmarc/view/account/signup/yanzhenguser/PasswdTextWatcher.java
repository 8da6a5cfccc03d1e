/*
 * Checks the password on every edit. It tints the input red or green and shows or hides the
 * validation text, then rechecks the confirmation field and the sign-up button.
 */
package com.torlevia.cmarc.view.account.signup.yanzhenguser;

import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.torlevia.cmarc.R;
import app.util.ColorUtils;

class PasswdTextWatcher implements TextWatcher {
	final SignUpActivity activity;

	PasswdTextWatcher(SignUpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
	}

	@Override
	public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
		// The password is valid at 6 to 12 characters with no space: "abc12" (5 characters) fails,
		// "abc123" passes, and "abc 123" fails because of the space.
		if (charSequence.length() < 6 || charSequence.length() > 12 || charSequence.toString().contains(" ")) {
			activity.passwdValid = false;
			activity.passwdInput.getBackground().setColorFilter(ColorUtils.getColor(activity, R.color.colorRed), PorterDuff.Mode.SRC_ATOP);
			activity.passwdValidationText.setVisibility(View.VISIBLE);
		} else {
			activity.passwdValid = true;
			activity.passwdInput.getBackground().setColorFilter(ColorUtils.getColor(activity, R.color.colorGreen), PorterDuff.Mode.SRC_ATOP);
			activity.passwdValidationText.setVisibility(View.GONE);
		}
		// passwdValid is set before these calls, so both run after this edit's result is stored.
		activity.validatePasswdConfirm();
		activity.updateSignUpButton();
	}

	@Override
	public void afterTextChanged(Editable editable) {

	}
}
