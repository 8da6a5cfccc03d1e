/*
 * Button handler for the alert shown on a 403 result: it logs the account out through
 * AccountPrefs, then calls onForbidden on the write-question view.
 */
package com.torlevia.cmarc.view.account.question.wirtequestion.presenter;

import android.content.DialogInterface;

import com.torlevia.cmarc.util.AccountPrefs;

class ForbiddenDialogListener implements DialogInterface.OnClickListener {

    final SendQuestionCallback callback;

    ForbiddenDialogListener(SendQuestionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        AccountPrefs.logout(callback.context);
        callback.presenter.view.onForbidden();
    }
}
