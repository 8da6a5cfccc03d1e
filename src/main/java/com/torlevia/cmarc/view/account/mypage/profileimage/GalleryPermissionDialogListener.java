/*
 * Permission-rationale dialog listener for the gallery. Declining only closes the dialog. Agreeing
 * closes it and asks the system for the still-missing storage permissions with request code 5,
 * which handlePermissionResult maps to openGallery.
 */
package com.torlevia.cmarc.view.account.mypage.profileimage;

import android.app.Activity;
import android.content.Context;

import androidx.core.app.ActivityCompat;

import app.dialog.PermissionDialog;

import java.util.List;

class GalleryPermissionDialogListener implements PermissionDialog.Listener {
    final ProfileImagePresenterImpl presenter;
    final PermissionDialog dialog;
    final Context context;
    final List<String> permissions;

    GalleryPermissionDialogListener(ProfileImagePresenterImpl presenter, PermissionDialog dialog, Context context, List<String> permissions) {
        this.presenter = presenter;
        this.dialog = dialog;
        this.context = context;
        this.permissions = permissions;
    }

    @Override
    public void onReject() {
        dialog.dismiss();
    }

    @Override
    public void onAgree() {
        dialog.dismiss();
        // Code 5 must stay in step with the case in handlePermissionResult that opens the gallery.
        ActivityCompat.requestPermissions((Activity) context, permissions.toArray(new String[permissions.size()]), 5);
    }
}
