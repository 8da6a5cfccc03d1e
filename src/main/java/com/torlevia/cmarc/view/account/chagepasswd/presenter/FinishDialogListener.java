/*
 * Dialog button handler for a successful change: it dismisses the dialog, then asks the view to
 * exit the app.
 */
package com.torlevia.cmarc.view.account.chagepasswd.presenter;

import android.content.DialogInterface;

class FinishDialogListener implements DialogInterface.OnClickListener {
    final ChangePwCallback callback;

    FinishDialogListener(ChangePwCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        callback.presenter.view.exitApp();
    }
}
