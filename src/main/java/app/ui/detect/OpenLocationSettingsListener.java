/*
 * Confirm button of the GPS prompt. It opens the system location settings, closes the dialog,
 * resumes camera scanning, and clears alertDialog so a later GPS check can prompt again if GPS is
 * still off.
 */
package app.ui.detect;

import android.content.DialogInterface;
import android.content.Intent;

class OpenLocationSettingsListener implements DialogInterface.OnClickListener {
    final GpsCheckTask host;

    OpenLocationSettingsListener(GpsCheckTask host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        host.host.startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        dialog.dismiss();
        host.host.cameraView.startScan();
        host.host.dismissAlertDialog();
    }
}
