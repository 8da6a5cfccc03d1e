/*
 * Confirm handler for the 403 upload dialog: it dismisses the dialog, calls AccountPrefs.logout
 * with the callback's context, then exits the app.
 */
package com.torlevia.cmarc.view.account.mypage.profileimage;

import android.content.DialogInterface;

import com.torlevia.cmarc.util.AccountPrefs;

class ProfileUpdateDialogListener implements DialogInterface.OnClickListener {
    final ProfileUpdateCallback callback;

    ProfileUpdateDialogListener(ProfileUpdateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AccountPrefs.logout(callback.context);
        callback.presenter.view.exitApp();
    }
}
