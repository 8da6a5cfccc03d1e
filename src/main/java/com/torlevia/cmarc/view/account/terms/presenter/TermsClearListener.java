/*
 * Button handler for the alert shown when saving consent changes returns result code 403; it logs
 * out through AccountPrefs, then finishes the view.
 */
package com.torlevia.cmarc.view.account.terms.presenter;

import android.content.DialogInterface;

import com.torlevia.cmarc.util.AccountPrefs;

class TermsClearListener implements DialogInterface.OnClickListener {
    final TermsSaveCallback callback;

    TermsClearListener(TermsSaveCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AccountPrefs.logout(callback.context);
        callback.presenter.view.finishView();
    }
}
