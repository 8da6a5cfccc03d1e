/*
 * View contract adding intent launching with request codes and a profile-updated callback.
 */
package camera.picker;

import android.content.Intent;

import base.BaseView;

public interface ImagePickerView extends BaseView {
    void launchIntent(Intent intent, int requestCode);

    void onProfileUpdated();
}
