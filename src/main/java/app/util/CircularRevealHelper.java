package app.util;

import android.animation.Animator;
import android.app.Activity;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateInterpolator;

/**
 * Circular reveal animations: the main screen's entrance from a point, and showing or hiding a
 * view from its centre.
 */
public class CircularRevealHelper {

    /**
     * Reveals the view from (x, y) until it covers its whole diagonal.
     */
    public static void start(int x, int y, View view, Activity activity) {
        float finalRadius = (float) Math.hypot(view.getWidth(), view.getHeight());
        Animator reveal = ViewAnimationUtils.createCircularReveal(view, x, y, 0, finalRadius);
        reveal.setDuration(activity.getResources().getInteger(android.R.integer.config_mediumAnimTime));
        reveal.setInterpolator(new AccelerateInterpolator());
        view.setVisibility(View.VISIBLE);
        reveal.start();
    }

    public static void show(View view, Animator.AnimatorListener listener, long duration) {
        float radius = (float) Math.hypot(view.getWidth() / 2.0, view.getHeight() / 2.0);
        Animator reveal = ViewAnimationUtils.createCircularReveal(view, view.getWidth() / 2, view.getHeight() / 2, 0, radius);
        reveal.setDuration(duration);
        if (listener != null) reveal.addListener(listener);
        view.setVisibility(View.VISIBLE);
        reveal.start();
    }

    /**
     * Shrinks the view to its centre; the listener decides what happens at the end.
     */
    public static void hide(View view, Animator.AnimatorListener listener, long duration) {
        float radius = (float) Math.hypot(view.getWidth() / 2.0, view.getHeight() / 2.0);
        Animator conceal = ViewAnimationUtils.createCircularReveal(view, view.getWidth() / 2, view.getHeight() / 2, radius, 0);
        conceal.setDuration(duration);
        if (listener != null) conceal.addListener(listener);
        conceal.start();
    }
}
