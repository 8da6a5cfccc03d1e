/*
 * Button handler for the alert saying the ID is usable; it tells the view through
 * onUsableAccountConfirmed before dismissing the dialog.
 */
package com.torlevia.cmarc.view.account.signup.yanzhenguser.presenter;

import android.content.DialogInterface;

class UsableAccountListener implements DialogInterface.OnClickListener {
    final SignUpCheckCallback owner;
    UsableAccountListener(SignUpCheckCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.presenter.view.onUsableAccountConfirmed();
        dialog.dismiss();
    }
}
