/*
 * Button listener for the alert DistributionFetchCallback shows when a reply has no body; it
 * dismisses the dialog and exits the app.
 */
package com.torlevia.cmarc.view.productinfo.distribution.presenter;

import android.content.DialogInterface;

class UnknownErrorClickListener implements DialogInterface.OnClickListener {

    final DistributionFetchCallback presenter;

    UnknownErrorClickListener(DistributionFetchCallback presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        presenter.presenter.view.exitApp();
    }
}
