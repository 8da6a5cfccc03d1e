/*
 * Schedules hiding of the focus marker. When an animation ends, a message tagged with the view's
 * markerCode goes to the view's hideHandler after 500 ms. Start and repeat do nothing.
 */
package com.torlevia.cmarc.customview;

import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;

class FocusAnimationListener implements Animation.AnimationListener {

    final QrCodeFinderView view;

    FocusAnimationListener(QrCodeFinderView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Handler h = view.hideHandler;
        h.sendMessageDelayed(Message.obtain(h, view.markerCode), 500);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
