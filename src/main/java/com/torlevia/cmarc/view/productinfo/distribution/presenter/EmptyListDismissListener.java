/*
 * Button listener for the no-distributions notice from DistributionRefreshCallback; it dismisses
 * the dialog and then exits the app through the presenter's view.
 */
package com.torlevia.cmarc.view.productinfo.distribution.presenter;

import android.content.DialogInterface;

class EmptyListDismissListener implements DialogInterface.OnClickListener {

    final DistributionRefreshCallback callback;

    EmptyListDismissListener(DistributionRefreshCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        callback.presenter.view.exitApp();
    }
}
