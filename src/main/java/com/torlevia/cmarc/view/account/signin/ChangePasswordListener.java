/*
 * Dialog button handler that opens ChangePwActivity from the sign-in screen and then finishes that
 * screen, so back navigation does not return to sign-in.
 */
package com.torlevia.cmarc.view.account.signin;

import android.content.DialogInterface;
import android.content.Intent;

import com.torlevia.cmarc.view.account.chagepasswd.ChangePwActivity;

class ChangePasswordListener implements DialogInterface.OnClickListener {

    final SignInActivity activity;

    ChangePasswordListener(SignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.startActivity(new Intent(activity, ChangePwActivity.class));
        activity.finish();
    }
}
