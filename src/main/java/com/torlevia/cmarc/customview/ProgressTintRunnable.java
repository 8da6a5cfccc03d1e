/*
 * Applies one progress value on the main thread. It sets the bar's progress, then, on API 21 and
 * above, changes the bar's tint at the exact values 0, 35 and 80 and leaves it unchanged for every
 * other value.
 */
package com.torlevia.cmarc.customview;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;

class ProgressTintRunnable implements Runnable {

    final ProgressTimerTask owner;
    final int progress;

    ProgressTintRunnable(ProgressTimerTask owner, int progress) {
        this.owner = owner;
        this.progress = progress;
    }

    @Override
    public void run() {
        owner.owner.view.getProgress().setProgress(progress);
        // Only exact matches change the color, so a tint step is seen only if some tick lands on
        // it. A 20000 ms scan moves in steps of 5 and hits all three values.
        switch (progress) {
            case 0:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    owner.owner.view.progressBar.setProgressTintList(ColorStateList.valueOf(
                            Color.GREEN));
                else
                    return;
                break;
            case 35:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    owner.owner.view.progressBar.setProgressTintList(ColorStateList.valueOf(
                            Color.YELLOW));
                else
                    return;
                break;
            case 80:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    owner.owner.view.progressBar.setProgressTintList(ColorStateList.valueOf(
                            Color.RED));
                else
                    return;
                break;
            default:
                break;
        }
    }
}
