/*
 * Button handler for the alert shown when the personal-information terms are declined: it closes
 * the dialog and logs out through AccountPrefs with the owning activity.
 */
package com.torlevia.cmarc.view.account.signin;

import android.content.DialogInterface;

import com.torlevia.cmarc.util.AccountPrefs;

class PersonalDeclineListener implements DialogInterface.OnClickListener{

    final PersonalDialogCallback owner;

    PersonalDeclineListener(PersonalDialogCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        AccountPrefs.logout(owner.activity);
    }
}
