/*
 * Button handler for the signup success alert; it dismisses the dialog first and then lets the
 * view continue through onSignUpSuccessConfirmed.
 */
package com.torlevia.cmarc.view.account.signup.yanzhenguser.presenter;

import android.content.DialogInterface;

class SignUpSuccessListener implements DialogInterface.OnClickListener {
    final SignUpRegisterCallback callback;
    SignUpSuccessListener(SignUpRegisterCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        callback.presenter.view.onSignUpSuccessConfirmed();
    }
}
