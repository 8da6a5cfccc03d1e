/*
 * Sets the static soundLoaded flag when SoundPool reports a finished load; after that,
 * playFeedback plays the beep.
 */
package app.ui.detect;

import android.media.SoundPool;

class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
    final DetectActivity host;

    SoundLoadListener(DetectActivity host) {
        this.host = host;
    }
    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        host.soundLoaded = true;
    }
}
