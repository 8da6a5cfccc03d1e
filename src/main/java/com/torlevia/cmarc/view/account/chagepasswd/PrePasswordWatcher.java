/*
 * Validates the current-password field on every text change. It records the result in the
 * activity's oldPasswordValid flag, tints the field red or green, shows or hides its error view,
 * and then asks the activity to refresh the change button.
 */
package com.torlevia.cmarc.view.account.chagepasswd;

import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.torlevia.cmarc.R;
import app.util.ColorUtils;

/**
 * Checks the current password field and stores the result in the activity's oldPasswordValid.
 */
class PrePasswordWatcher implements TextWatcher {
    final ChangePwActivity activity;

    PrePasswordWatcher(ChangePwActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Example: "abc 12345" contains a space and is rejected, while "abcdef" (six characters)
     * passes. Unlike the new-password watcher, this one does not recheck the confirmation field.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Valid passwords are 6 to 12 characters without spaces
        if (s.length() < 6 || s.length() > 12 || s.toString().contains(" ")) {
            activity.oldPasswordValid = false;
            activity.oldPasswordInput.getBackground().setColorFilter(ColorUtils.getColor(activity, R.color.colorRed), PorterDuff.Mode.SRC_ATOP);
            activity.oldPasswordError.setVisibility(View.VISIBLE);
        } else {
            activity.oldPasswordValid = true;
            activity.oldPasswordInput.getBackground().setColorFilter(ColorUtils.getColor(activity, R.color.colorGreen), PorterDuff.Mode.SRC_ATOP);
            activity.oldPasswordError.setVisibility(View.GONE);
        }

        // Both branches reach this call, so the button always reflects the flag that was just
        // written.
        activity.updateChangeButton();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
