/*
 * Forwards each change of the detect-mode switch to the presenter's setDetectMode; setupDetectMode
 * attaches it only for AU00 users.
 */
package app.ui.detect;

import android.widget.CompoundButton;

class DetectModeListener implements CompoundButton.OnCheckedChangeListener {
    final DetectActivity host;

    DetectModeListener(DetectActivity host) {
        this.host = host;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        host.createPresenter().setDetectMode(isChecked);
    }
}
