/*
 * Ends a scan: it cancels the animator and the timer, then hides the progress bar.
 */
package com.torlevia.cmarc.customview;

import android.view.View;

class StopScanRunnable implements Runnable {

    final QrCodeFinderView view;

    StopScanRunnable(QrCodeFinderView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.progressAnimator != null)
            view.progressAnimator.cancel();
        if (view.scanTimer != null) {
            view.scanTimer.cancel();
            // Nulled because a cancelled Timer cannot schedule again, so StartScanRunnable creates
            // a new one.
            view.scanTimer = null;
        }
        view.progressBar.setVisibility(View.GONE);
    }
}
