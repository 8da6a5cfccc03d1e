/*
 * Button handler for the alert shown when the token check gets no reply; it finishes the view,
 * then dismisses the dialog.
 */
package com.torlevia.cmarc.view.account.terms.presenter;

import android.content.DialogInterface;

class TermsConnectionErrorListener implements DialogInterface.OnClickListener {
    final TermsLoadCallback owner;

    TermsConnectionErrorListener(TermsLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.presenter.view.finishView();
        dialog.dismiss();
    }
}
