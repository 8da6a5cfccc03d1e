/*
 * Repeating main-thread check that prompts the user to enable GPS. When GPS is off and no alert is
 * showing, it stops both scanners and shows a two-button dialog. Whatever the outcome, it reposts
 * itself every 5000 ms through the host's handler.
 */
package app.ui.detect;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.util.GeoUtils;

class GpsCheckTask implements Runnable {
    final DetectActivity host;

    GpsCheckTask(DetectActivity host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (!(GeoUtils.isGpsEnabled(this.host))) {
            // Skipping while an alert is visible keeps repeated checks from stacking dialogs.
            if (this.host.alertDialog == null || !this.host.alertDialog.isShowing()) {
                if (this.host.qrFinderView != null) {
                    this.host.qrFinderView.stopScan();
                }
                this.host.cameraView.stopScan();
                this.host.showAlertDialog(this.host.getResources().getString(R.string.unableGPS), new OpenLocationSettingsListener(this), new CancelGpsListener(this), true);
            }
        }
        this.host.handler.postDelayed(this.host.gpsCheckRunnable, 5000);
    }
}
