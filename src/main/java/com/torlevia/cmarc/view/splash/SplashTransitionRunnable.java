/*
 * Starts MainActivity from the splash activity with a shared-element transition on fabImage named
 * "transition". It passes the image's centre point as reveal extras, then sets finishOnResume on
 * the splash activity.
 */
package com.torlevia.cmarc.view.splash;

import android.content.Intent;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import com.torlevia.cmarc.view.main.MainActivity;

class SplashTransitionRunnable implements Runnable {

    final SplashActivity activity;

    SplashTransitionRunnable(SplashActivity activity) {

        this.activity = activity;
    }

    public void run() {
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                activity, activity.fabImage, "transition");

        // The width is halved before it is added to the float position. For example, an x of 100
        // and a width of 57 give 100 + 28 = 128.
        int x = (int) (activity.fabImage.getX() + activity.fabImage.getWidth() / 2);
        int y = (int) (activity.fabImage.getY() + activity.fabImage.getHeight() / 2);

        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("EXTRA_CIRCULAR_REVEAL_X", x);
        intent.putExtra("EXTRA_CIRCULAR_REVEAL_Y", y);
        ContextCompat.startActivity(activity, intent, options.toBundle());
        activity.finishOnResume = true;
    }
}
