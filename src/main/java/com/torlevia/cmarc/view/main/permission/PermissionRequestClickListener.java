/*
 * Agree and reject handler for the permission dialog. Reject only closes it, while agree closes it
 * and starts the system permission request for the missing permissions with the caller's request
 * code.
 */
package com.torlevia.cmarc.view.main.permission;

import android.app.Activity;
import android.content.Context;

import androidx.core.app.ActivityCompat;

import app.dialog.PermissionDialog;

import java.util.List;

class PermissionRequestClickListener implements PermissionDialog.Listener {

    final PermissionChecker checker;
    final PermissionDialog dialog;
    final Context context;
    /**
     * Holds only permission name strings, so the String[] cast in onAgree holds.
     */
    final List<String> permissions;
    final int requestCode;

    PermissionRequestClickListener(PermissionChecker checker, PermissionDialog dialog, Context context, List<String> permissions, int requestCode) {
        this.checker = checker;
        this.dialog = dialog;
        this.context = context;
        this.permissions = permissions;
        this.requestCode = requestCode;
    }

    @Override
    public void onReject() {
        dialog.dismiss();
    }

    @Override
    public void onAgree() {
        this.dialog.dismiss();
        // The context must be an Activity, or this cast throws. The result comes back to that
        // activity under requestCode.
        ActivityCompat.requestPermissions((Activity)this.context, this.permissions.toArray(new String[this.permissions.size()]), this.requestCode);
    }
}
