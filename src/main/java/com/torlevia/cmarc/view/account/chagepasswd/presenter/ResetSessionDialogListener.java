/*
 * Dialog button handler for a 403 reply: it dismisses the dialog, clears the saved login through
 * AccountPrefs.logout, then asks the view to exit the app.
 */
package com.torlevia.cmarc.view.account.chagepasswd.presenter;

import android.content.DialogInterface;

import com.torlevia.cmarc.util.AccountPrefs;

class ResetSessionDialogListener implements DialogInterface.OnClickListener {
    final ChangePwCallback callback;

    ResetSessionDialogListener(ChangePwCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AccountPrefs.logout(callback.context);
        callback.presenter.view.exitApp();
    }
}
