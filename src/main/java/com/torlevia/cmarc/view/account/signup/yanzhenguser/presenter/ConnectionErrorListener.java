/*
 * Click handler for the alert that the signup duplicate-ID check shows when the request gets no
 * reply; clicking only dismisses that dialog.
 */
package com.torlevia.cmarc.view.account.signup.yanzhenguser.presenter;

import android.content.DialogInterface;

class ConnectionErrorListener implements DialogInterface.OnClickListener {
    final SignUpCheckCallback owner;
    ConnectionErrorListener(SignUpCheckCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
