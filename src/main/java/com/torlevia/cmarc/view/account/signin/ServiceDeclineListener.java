/*
 * Button handler for the alert shown when the service terms are declined: it logs out through
 * AccountPrefs with the owning activity, then closes the dialog.
 */
package com.torlevia.cmarc.view.account.signin;

import android.content.DialogInterface;

import com.torlevia.cmarc.util.AccountPrefs;

class ServiceDeclineListener implements DialogInterface.OnClickListener{

    final ServiceDialogCallback owner;

    ServiceDeclineListener(ServiceDialogCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        AccountPrefs.logout(owner.activity);
        dialogInterface.dismiss();
    }
}
