/*
 * Click handler for the alert shown when the duplicate-ID check returns a body whose result code
 * is neither 200 nor 409; clicking just dismisses it.
 */
package com.torlevia.cmarc.view.account.signup.yanzhenguser.presenter;

import android.content.DialogInterface;

class ErrorDismissListener implements DialogInterface.OnClickListener {
    final SignUpCheckCallback owner;
    ErrorDismissListener(SignUpCheckCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
