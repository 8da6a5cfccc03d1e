/*
 * Cancel button of the GPS prompt. It closes the dialog, resumes camera scanning and clears the
 * activity's alertDialog so the next GPS check may prompt again.
 */
package app.ui.detect;

import android.content.DialogInterface;

class CancelGpsListener implements DialogInterface.OnClickListener {
    final GpsCheckTask host;

    CancelGpsListener(GpsCheckTask host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        host.host.cameraView.startScan();
        host.host.dismissAlertDialog();
    }
}
