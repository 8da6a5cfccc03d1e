/*
 * Button listener for coded error alerts in DistributionFetchCallback; it dismisses the dialog and
 * exits the app, reaching the view through the callback's presenter field.
 */
package com.torlevia.cmarc.view.productinfo.distribution.presenter;

import android.content.DialogInterface;

class ErrorRetryClickListener implements DialogInterface.OnClickListener {

    final DistributionFetchCallback presenter;

    ErrorRetryClickListener(DistributionFetchCallback presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        presenter.presenter.view.exitApp();
    }
}
