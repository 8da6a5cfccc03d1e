/*
 * Confirm handler for the reset success dialog: it dismisses the dialog, then asks the view to
 * exit the app through the callback's presenter.
 */
package com.torlevia.cmarc.view.account.findpasswd.reset;

import android.content.DialogInterface;

class ResultDialogListener implements DialogInterface.OnClickListener {
    final ResetCallback callback;

    ResultDialogListener(ResetCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        callback.presenter.view.exitApp();
    }
}
