/*
 * Button listener for the 403 alert in DistributionFetchCallback; it dismisses the dialog and logs
 * out through AccountPrefs with the callback's stored context.
 */
package com.torlevia.cmarc.view.productinfo.distribution.presenter;

import android.content.DialogInterface;

import com.torlevia.cmarc.util.AccountPrefs;

class ReloginClickListener implements DialogInterface.OnClickListener {

    final DistributionFetchCallback presenter;

    ReloginClickListener(DistributionFetchCallback presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AccountPrefs.logout(presenter.context);
    }
}
