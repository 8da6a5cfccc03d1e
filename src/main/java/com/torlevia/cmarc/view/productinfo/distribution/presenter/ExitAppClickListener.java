/*
 * Button listener for the 403 alert in DistributionRefreshCallback; it dismisses the dialog and
 * logs out through AccountPrefs with the callback's stored context, and does not call exitApp.
 */
package com.torlevia.cmarc.view.productinfo.distribution.presenter;

import android.content.DialogInterface;

import com.torlevia.cmarc.util.AccountPrefs;

class ExitAppClickListener implements DialogInterface.OnClickListener {

    final DistributionRefreshCallback callback;

    ExitAppClickListener(DistributionRefreshCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AccountPrefs.logout(callback.context);
    }
}
