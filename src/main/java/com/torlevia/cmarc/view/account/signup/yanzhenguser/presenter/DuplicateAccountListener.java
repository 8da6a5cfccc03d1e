/*
 * Click handler for the alert shown when the duplicate-ID check returns result code 409; clicking
 * only dismisses the dialog and does nothing else.
 */
package com.torlevia.cmarc.view.account.signup.yanzhenguser.presenter;

import android.content.DialogInterface;

class DuplicateAccountListener implements DialogInterface.OnClickListener {
    final SignUpCheckCallback owner;
    DuplicateAccountListener(SignUpCheckCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
