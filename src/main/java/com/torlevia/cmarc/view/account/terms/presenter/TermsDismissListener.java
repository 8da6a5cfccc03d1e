/*
 * Button handler for the alert shown when the token-check reply has no body; it dismisses the
 * dialog and finishes the view.
 */
package com.torlevia.cmarc.view.account.terms.presenter;

import android.content.DialogInterface;

class TermsDismissListener implements DialogInterface.OnClickListener {
    final TermsLoadCallback owner;

    TermsDismissListener(TermsLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.presenter.view.finishView();
    }
}
