/*
 * Starts or restarts a scan countdown. It shows the progress bar, cancels any earlier animator and
 * timer, resets elapsedTime to 0, and schedules a ProgressTimerTask to run at once and then every
 * 1000 ms.
 */
package com.torlevia.cmarc.customview;

import android.animation.ValueAnimator;
import android.view.View;

import java.util.Timer;

class StartScanRunnable implements Runnable {

    final QrCodeFinderView view;

    StartScanRunnable(QrCodeFinderView view) {
        this.view = view;
    }

    @Override
    public void run() {
        int scanDuration = view.scanDuration;
        if (view.progressAnimator != null)
            view.progressAnimator.cancel();
        view.progressBar.setVisibility(View.VISIBLE);
        view.progressAnimator = ValueAnimator.ofInt(0, 100);
        // Cancelling the old timer first keeps two tasks from adding to the shared elapsedTime.
        if (view.scanTimer != null) {
            view.scanTimer.cancel();
            view.scanTimer = null;
        }
        view.elapsedTime = 0;
        view.scanTimer = new Timer();
        view.scanTimer.schedule(new ProgressTimerTask(this, scanDuration), 0, 1000);
    }
}
