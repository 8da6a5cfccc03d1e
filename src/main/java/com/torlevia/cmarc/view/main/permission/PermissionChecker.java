/*
 * Presenter that checks the camera and location permissions and, when they are needed, asks for
 * them through a PermissionDialog whose agree button makes the system request.
 * onRequestPermissionsResult takes the system's grant results and picks a view callback by request
 * code: 1 calls onGranted and 2 calls onLabelDetectGranted. In both checks the camera permission
 * alone is enough, so missing location permissions do not block.
 */
package com.torlevia.cmarc.view.main.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import app.dialog.PermissionDialog;
import app.ui.base.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class PermissionChecker extends BasePresenter implements PermissionCallback {

    String[] permissionList = {
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    String[] cameraPermissions = {
            Manifest.permission.CAMERA
    };

    PermissionActionListener listener;

    public PermissionChecker(PermissionActionListener view) {
        super(view);
        this.listener = view;
    }

    /**
     * Returns true without a dialog when every permission is held or when the camera alone is
     * held. Otherwise it shows the dialog with only the missing permissions and returns false, so
     * the outcome arrives later.
     */
    public boolean checkPermissions(Context context, int requestCode) {

        List<String> permissionsNeeded = new ArrayList<>();

        for (String permission : this.permissionList) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(permission);
            }
        }

        if(permissionsNeeded.isEmpty()) return true;

        // Example: camera granted and both location permissions denied gives two needed entries
        // but still returns true.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        PermissionDialog dialog = new PermissionDialog(context, 3);
        dialog.setListener(new PermissionRequestClickListener(this, dialog, context, permissionsNeeded, requestCode));
        dialog.show();

        return false;
    }

    public boolean onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {

        // An empty result, as when a request is cancelled, counts as not granted and notifies
        // nothing.
        if (grantResults.length <= 0) return false;
        boolean granted = true;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }

        // check if CAMERA permission is granted to allow not granting ACCESS_LOCATION.
        if (!granted && ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) granted = true;

        if(granted) {
            // Request codes other than 1 or 2 still return the granted flag but call no listener.
            switch (requestCode) {
                case 1:
                    notifyGranted(context);
                    break;

                case 2:
                    notifyLabelDetectGranted(context);
                    break;
            }
        }

        return granted;
    }

    @Override
    public void notifyLabelDetectGranted(Context context) {
        this.listener.onLabelDetectGranted();
    }

    @Override
    public void notifyGranted(Context context) {
        this.listener.onGranted();
    }
}
