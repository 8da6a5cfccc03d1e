/*
 * Dialog button handler that dismisses the dialog and then finishes the activity it holds. It does
 * this whichever button was pressed, because the button argument is ignored.
 */
package com.torlevia.cmarc.view.productinfo.distribution;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {
    final DistributionActivity activity;

    FinishOnClickListener(DistributionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
