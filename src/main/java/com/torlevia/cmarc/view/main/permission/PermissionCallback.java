/*
 * Contract for the permission presenter: checking and requesting permissions, handling the system
 * result, and passing each granted request kind on to the view.
 */
package com.torlevia.cmarc.view.main.permission;

import android.content.Context;

import app.ui.base.presenter.VersionChecker;

public interface PermissionCallback extends VersionChecker {

    boolean checkPermissions(Context context, int requestCode);
    boolean onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults);

    void notifyLabelDetectGranted(Context context);
    void notifyGranted(Context context);

}
