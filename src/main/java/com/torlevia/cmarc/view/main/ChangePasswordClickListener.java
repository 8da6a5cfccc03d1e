/*
 * Dialog button handler that opens the change-password screen from the main activity.
 */
package com.torlevia.cmarc.view.main;

import android.content.DialogInterface;
import android.content.Intent;

import com.torlevia.cmarc.view.account.chagepasswd.ChangePwActivity;

class ChangePasswordClickListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    ChangePasswordClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, so any button this is set on starts ChangePwActivity, and
        // the dialog is not dismissed here.
        Intent intent = new Intent(this.activity, ChangePwActivity.class);
        this.activity.startActivity(intent);
    }
}
