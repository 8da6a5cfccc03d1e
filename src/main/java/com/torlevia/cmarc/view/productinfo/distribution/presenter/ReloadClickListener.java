/*
 * Button listener for coded error alerts in DistributionRefreshCallback; it dismisses the dialog
 * and exits the app, and sends no request again.
 */
package com.torlevia.cmarc.view.productinfo.distribution.presenter;

import android.content.DialogInterface;

class ReloadClickListener implements DialogInterface.OnClickListener {

    final DistributionRefreshCallback callback;

    ReloadClickListener(DistributionRefreshCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        callback.presenter.view.exitApp();
    }
}
