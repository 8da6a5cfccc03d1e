/*
 * Declares the profile image picker's presenter operations: camera and storage permission checks,
 * opening the camera or gallery, forwarding activity and permission results, and a server
 * notification call.
 */
package camera.picker;

import android.content.Context;
import android.content.Intent;

import base.BasePresenter;

public interface ImagePicker extends BasePresenter {
    boolean checkCameraPermission(Context context);

    boolean checkStoragePermission(Context context);

    void notifyServer(Context context);

    void onActivityResult(Context context, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults);

    void openCamera(Context context);

    void openGallery();
}
