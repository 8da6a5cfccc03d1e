/*
 * Button handler for the alert shown when the token check returns result code 403; it logs the
 * account out through AccountPrefs and closes the view.
 */
package com.torlevia.cmarc.view.account.terms.presenter;

import android.content.DialogInterface;

import com.torlevia.cmarc.util.AccountPrefs;

class SettingsListener implements DialogInterface.OnClickListener {
    final TermsLoadCallback owner;

    SettingsListener(TermsLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AccountPrefs.logout(owner.context);
        owner.presenter.view.finishView();
    }
}
