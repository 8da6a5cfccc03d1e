/*
 * Dialog button handler that calls exitApp on the main activity and then dismisses the dialog,
 * whichever button was pressed.
 */
package com.torlevia.cmarc.view.main;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    ConfirmDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.exitApp();
        dialog.dismiss();
    }
}
