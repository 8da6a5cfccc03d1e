/*
 * Button handler for a token-check reply whose result code is neither 200 nor 403; it dismisses
 * the dialog and finishes the view.
 */
package com.torlevia.cmarc.view.account.terms.presenter;

import android.content.DialogInterface;

class TermsErrorListener implements DialogInterface.OnClickListener {
    final TermsLoadCallback owner;

    TermsErrorListener(TermsLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.presenter.view.finishView();
    }
}
