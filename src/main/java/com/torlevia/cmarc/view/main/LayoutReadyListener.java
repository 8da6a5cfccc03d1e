/*
 * One-shot layout listener that shows the main root view once it has been laid out, plays
 * AnimationUtil's reveal from the activity's revealX and revealY, and starts the entrance
 * animation.
 */
package com.torlevia.cmarc.view.main;

import android.view.View;
import android.view.ViewTreeObserver;

import com.torlevia.cmarc.util.AnimationUtil;

class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final MainActivity activity;

    LayoutReadyListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        this.activity.rootLayout.setVisibility(View.VISIBLE);
        AnimationUtil.revealView(this.activity.revealX, this.activity.revealY, this.activity.rootLayout, this.activity);
        this.activity.animateEntrance();
        // Global layout fires on every layout pass, so removing the listener keeps the reveal from
        // replaying.
        this.activity.rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
