/*
 * Runs once per tick on the Timer thread. Each tick posts the elapsed time as a percentage to the
 * main thread through ProgressTintRunnable, or calls the view's finishListener once elapsedTime
 * reaches scanDuration. It then adds 1000 ms to the shared elapsedTime.
 */
package com.torlevia.cmarc.customview;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {

    private final int scanDuration;
    final StartScanRunnable owner;

    ProgressTimerTask(StartScanRunnable owner, int scanDuration) {
        this.owner = owner;
        this.scanDuration = scanDuration;
    }

    @Override
    public boolean cancel() {
        return true;
    }

    @Override
    public void run() {
        int elapsedTime = owner.view.elapsedTime;

        // Once the duration is reached, onTimeout is called again on every later tick until the
        // timer is cancelled, and it runs on the Timer thread.
        if (elapsedTime >= scanDuration) {
            QrCodeFinderView.TimeoutListener timerFinishListener = owner.view.finishListener;
            if (timerFinishListener != null) {
                timerFinishListener.onTimeout();
            }
        } else {
            // The percentage is truncated: 7000 of 20000 ms gives 35.
            new Handler(Looper.getMainLooper()).post(
                    new ProgressTintRunnable(this,
                            (int) ((double) elapsedTime / scanDuration * 100)));
        }
        owner.view.elapsedTime += 1000;
    }
}
