/*
 * Click handler for the alert shown when the duplicate-check reply has no body; clicking only
 * dismisses the dialog.
 */
package com.torlevia.cmarc.view.account.signup.yanzhenguser.presenter;

import android.content.DialogInterface;

class UnknownErrorListener implements DialogInterface.OnClickListener {
    final SignUpCheckCallback owner;
    UnknownErrorListener(SignUpCheckCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
