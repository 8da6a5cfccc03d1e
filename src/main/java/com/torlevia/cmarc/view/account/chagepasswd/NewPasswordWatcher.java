package com.torlevia.cmarc.view.account.chagepasswd;

import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.torlevia.cmarc.R;
import app.util.ColorUtils;

/**
 * Checks the new password with the same 6 to 12 character, no-space rule as the current password.
 */
class NewPasswordWatcher implements TextWatcher {
    final ChangePwActivity activity;

    NewPasswordWatcher(ChangePwActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Valid passwords are 6 to 12 characters without spaces
        if (s.length() < 6 || s.length() > 12 || s.toString().contains(" ")) {
            activity.newPasswordValid = false;
            activity.newPasswordInput.getBackground().setColorFilter(ColorUtils.getColor(activity, R.color.colorRed), PorterDuff.Mode.SRC_ATOP);
            activity.newPasswordError.setVisibility(View.VISIBLE);
        } else {
            activity.newPasswordValid = true;
            activity.newPasswordInput.getBackground().setColorFilter(ColorUtils.getColor(activity, R.color.colorGreen), PorterDuff.Mode.SRC_ATOP);
            activity.newPasswordError.setVisibility(View.GONE);
        }

        // Must run before updateChangeButton so the button reads a fresh confirmValid; otherwise
        // a confirmation that no longer matches would keep the button lit.
        activity.validateConfirmPassword();
        activity.updateChangeButton();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
