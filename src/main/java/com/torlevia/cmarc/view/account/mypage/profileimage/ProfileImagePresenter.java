/*
 * Presenter contract for changing the profile image from the camera or the gallery. The host
 * screen forwards its activity and permission results here, and the check methods return true when
 * the matching open call may proceed.
 */
package com.torlevia.cmarc.view.account.mypage.profileimage;

import android.content.Context;
import android.content.Intent;

import app.ui.base.presenter.VersionChecker;

public interface ProfileImagePresenter extends VersionChecker {
    void handleActivityResult(Context context, int requestCode, int resultCode, Intent data);

    void handlePermissionResult(Context context, int requestCode, String[] permissions, int[] grantResults);

    void openGallery();

    boolean checkStoragePermissions(Context context);

    void openCamera(Context context);

    boolean checkCameraPermissions(Context context);

    void logout(Context context);

}
