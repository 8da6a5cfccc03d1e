/*
 * Validates the withdrawal password as the user types. On each text change it sets the activity's
 * passwordValid flag, tints the field's background green or red, hides or shows the hint text,
 * then asks the activity to refresh the leave button. The watcher reads and writes the activity's
 * fields directly, so those fields must exist before the watcher is attached.
 */
package com.torlevia.cmarc.view.account.withdrawal;

import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.torlevia.cmarc.R;
import app.util.ColorUtils;

class PasswordTextWatcher implements TextWatcher {
	final WithdrawalActivity activity;

	PasswordTextWatcher(WithdrawalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Accepts 6 to 12 characters inclusive with no space anywhere. For example, "abc123"
		// passes, while "abc 123" and any 13-character entry fail.
		if (s.length() >= 6 && s.length() <= 12 && !s.toString().contains(" ")) {
			activity.passwordValid = true;
			activity.passwordField.getBackground().setColorFilter(ColorUtils.getColor(activity, R.color.colorGreen), PorterDuff.Mode.SRC_ATOP);
			activity.passwordValidText.setVisibility(View.GONE);
		} else {
			activity.passwordValid = false;
			activity.passwordField.getBackground().setColorFilter(ColorUtils.getColor(activity, R.color.colorRed), PorterDuff.Mode.SRC_ATOP);
			activity.passwordValidText.setVisibility(View.VISIBLE);
		}
		activity.updateLeaveButtonStyle();
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
