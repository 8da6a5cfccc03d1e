/*
 * Routes alpha, scale and translation writes for a View either through ViewTransformAnimation or
 * straight to the View's own setters, depending on ViewTransformAnimation.PRE_HONEYCOMB. Each
 * public setter reads that flag on every call and takes exactly one of the two paths, so no value
 * is written twice. The class keeps no state of its own.
 */
package app.anim;

import android.view.View;

import animation.ViewTransformAnimation;

public final class ViewAnimUtil {

    /**
     * Holds the direct View property calls; the public setters reach them only when PRE_HONEYCOMB
     * is false.
     */
    private static final class ViewSetters {

        static void setAlpha(View view, float alpha) {
            view.setAlpha(alpha);
        }

        static void setScaleX(View view, float scaleX) {
            view.setScaleX(scaleX);
        }

        static void setScaleY(View view, float scaleY) {
            view.setScaleY(scaleY);
        }

        static void setTranslationX(View view, float translationX) {
            view.setTranslationX(translationX);
        }

        static void setTranslationY(View view, float translationY) {
            view.setTranslationY(translationY);
        }
    }

    /** Set the alpha value of the {@link View}. */
    public static void setAlpha(View view, float alpha) {
        // When the flag is true the value is handed to the object getInstance returns for this
        // view, not to the View itself; every setter below follows the same split.
        if (ViewTransformAnimation.PRE_HONEYCOMB) {
            ViewTransformAnimation.getInstance(view).setAlpha(alpha);
        } else {
            ViewSetters.setAlpha(view, alpha);
        }
    }

    /** Set the scaleX value of the {@link View}. */
    public static void setScaleX(View view, float scaleX) {
        if (ViewTransformAnimation.PRE_HONEYCOMB) {
            ViewTransformAnimation.getInstance(view).setScaleX(scaleX);
        } else {
            ViewSetters.setScaleX(view, scaleX);
        }
    }

    /** Set the scaleY value of the {@link View}. */
    public static void setScaleY(View view, float scaleY) {
        if (ViewTransformAnimation.PRE_HONEYCOMB) {
            ViewTransformAnimation.getInstance(view).setScaleY(scaleY);
        } else {
            ViewSetters.setScaleY(view, scaleY);
        }
    }

    /** Set the translationX value of the {@link View}. */
    public static void setTranslationX(View view, float translationX) {
        if (ViewTransformAnimation.PRE_HONEYCOMB) {
            ViewTransformAnimation.getInstance(view).setTranslationX(translationX);
        } else {
            ViewSetters.setTranslationX(view, translationX);
        }
    }

    /** Set the translationY value of the {@link View}. */
    public static void setTranslationY(View view, float translationY) {
        if (ViewTransformAnimation.PRE_HONEYCOMB) {
            ViewTransformAnimation.getInstance(view).setTranslationY(translationY);
        } else {
            ViewSetters.setTranslationY(view, translationY);
        }
    }
}
