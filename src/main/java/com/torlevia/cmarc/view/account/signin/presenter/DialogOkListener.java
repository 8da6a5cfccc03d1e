/*
 * OK-button handler for the alert SignUpCallback shows on a 403 reply: it logs the account out
 * using the callback's context, then has the view exit the app.
 */
package com.torlevia.cmarc.view.account.signin.presenter;

import android.content.DialogInterface;

import com.torlevia.cmarc.util.AccountPrefs;

class DialogOkListener implements DialogInterface.OnClickListener {
        final SignUpCallback owner;

        DialogOkListener(SignUpCallback owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            AccountPrefs.logout(owner.context);
            owner.presenter.view.exitApp();
        }
    }
