package app.animation;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

public class AnimationUtils2 {
    public final static TimeInterpolator bounceInterpolator = new i0.b_2();

    /**
     * Linear interpolator
     */
    public final static TimeInterpolator linearInterpolator = new LinearInterpolator();

    public final static TimeInterpolator accelerateInterpolator = new i0.a_2();

    public final static TimeInterpolator overshootInterpolator = new i0.c_2();

    /**
     * Decelerate interpolator
     */
    public final static TimeInterpolator decelerateInterpolator = new DecelerateInterpolator();

    /**
     * Linear interpolation between a and b
     */
    public static float lerp(float a, float b, float percentage) {
        // percentage 0 gives a and 1 gives b. Values outside 0..1 extrapolate and are not clamped,
        // e.g. lerp(10, 20, 0.25) = 12.5.
        return a + percentage * (b - a);
    }

    public static float lerpInRange(float startOutputRange, float stopOutputRange, float startInputRange,
                                    float stopInputRange, float value) {
        // Clamps to the output range. Because of these two checks, an equal start and stop input
        // never reaches the division. Example: lerpInRange(0, 100, 10, 20, 15) = 50.
        if(value <= startInputRange) return startOutputRange;

        if(value >= stopInputRange) return stopOutputRange;

        return (lerp(startOutputRange, stopOutputRange, (value-startInputRange) / (stopInputRange-startInputRange)));
    }

    /**
     * Linear interpolation from {@code a} to {@code b} using a fixed point value of {@code t} (equivalent to percentage).
     * @param a            The start value.
     * @param b            The end value.
     * @param t            The interpolation factor.
     * @return             The interpolate value between {@code a} and {@code b} at {@code t}.
     */
    public static int lerpInt(int a, int b, float t) {
        // Rounds the offset to the nearest int, halves up, e.g. lerpInt(0, 10, 0.25f) = 0 +
        // round(2.5) = 3.
        return a + Math.round(t * (b - a));
    }
}
