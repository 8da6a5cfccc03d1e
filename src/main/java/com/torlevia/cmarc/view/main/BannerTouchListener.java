/*
 * Pauses banner auto-sliding while a finger is down on the view and resumes it when the finger
 * lifts.
 */
package com.torlevia.cmarc.view.main;

import android.view.MotionEvent;
import android.view.View;

class BannerTouchListener implements View.OnTouchListener {

    final MainActivity activity;

    BannerTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) this.activity.stopAutoSlide();
        else if (event.getAction() == MotionEvent.ACTION_UP) this.activity.startAutoSlide();

        // Returning false leaves the touch unconsumed, so the view still receives swipes and
        // clicks.
        return false;
    }
}
