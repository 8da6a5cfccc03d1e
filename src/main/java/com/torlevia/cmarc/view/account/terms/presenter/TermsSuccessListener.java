/*
 * Button handler for the alert confirming that consent changes were saved; it finishes the view
 * and then dismisses the dialog.
 */
package com.torlevia.cmarc.view.account.terms.presenter;

import android.content.DialogInterface;

class TermsSuccessListener implements DialogInterface.OnClickListener {
    final TermsSaveCallback callback;

    TermsSuccessListener(TermsSaveCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.presenter.view.finishView();
        dialog.dismiss();
    }
}
