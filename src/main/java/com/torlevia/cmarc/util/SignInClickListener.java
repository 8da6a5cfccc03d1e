package com.torlevia.cmarc.util;

import android.content.DialogInterface;
import android.content.Intent;

import com.torlevia.cmarc.view.account.signin.SignInActivity;

/**
 * Dialog button handler that opens SignInActivity; the button pressed is not checked.
 */
final class SignInClickListener implements DialogInterface.OnClickListener {
    final app.base2.BaseActivity activity;

    SignInClickListener(app.base2.BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, SignInActivity.class);
        activity.startActivity(intent);
    }
}
