/*
 * Hides the flash-on overlay once the fade-out animation from toggleFlash ends. The view stays
 * visible during the fade, and afterwards takes no space and no taps.
 */
package app.ui.detect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideFlashAnimatorListener extends AnimatorListenerAdapter {
    final DetectActivity host;

    HideFlashAnimatorListener(DetectActivity host) {
        this.host = host;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        this.host.flashOnLayout.setVisibility(View.GONE);
    }
}
