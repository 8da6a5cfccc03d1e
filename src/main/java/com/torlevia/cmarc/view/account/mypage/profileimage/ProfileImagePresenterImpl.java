/*
 * Takes a picture from the camera or the gallery, passes it to a system crop activity, then
 * scales, Base64-encodes and uploads the cropped image. Results return through
 * handleActivityResult by request code: 3 for a gallery pick, 1 for a camera capture and 2 for a
 * finished crop. Permission requests use 4 for the camera and 5 for the gallery. imageUri carries
 * the image between these steps and each step overwrites it, so every result must reach the
 * presenter instance that launched the step.
 */
package com.torlevia.cmarc.view.account.mypage.profileimage;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.api.ConsumerApi;
import app.dialog.PermissionDialog;
import app.ui.base.presenter.BasePresenter;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.app.AppController;
import com.torlevia.cmarc.model.BaseResponse;
import com.torlevia.cmarc.util.BitmapUtil;
import com.torlevia.cmarc.util.GeoUtils;
import com.torlevia.cmarc.util.ServerConfig;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION;
import static android.content.Intent.FLAG_GRANT_WRITE_URI_PERMISSION;

public class ProfileImagePresenterImpl extends BasePresenter implements ProfileImagePresenter {

    ProfileImageView view;

    public ProfileImagePresenterImpl(ProfileImageView view) {
        super(view);
        this.view = view;
    }

    public enum ImageSource {CAMERA, GALLERY}

    ImageSource pendingSource;
    /**
     * Holds in turn the camera target or the picked image, then the crop output; it is kept only
     * in memory.
     */
    private Uri imageUri;

    String[] cameraPermissions = new String[]{Manifest.permission.CAMERA};
    String[] storagePermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Makes a new empty JPEG in a folder named after the app at the external storage root. The
     * prefix is the app name, the time as HHmmss and an underscore; at 14:05:09 it ends in
     * 140509_. createTempFile adds a generated part, so calls within the same second still get
     * distinct files.
     */
    private File createImageFile(Context context) throws IOException {
        String timeStamp = new SimpleDateFormat("HHmmss").format(new Date());
        String imageFileName = context.getResources().getString(R.string.app_name) + timeStamp + "_";

        File storageDir = new File(Environment.getExternalStorageDirectory() + "/" + context.getResources().getString(R.string.app_name) + "/");


        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }

        return File.createTempFile(
                imageFileName, ".jpg",
                storageDir
        );
    }


    /**
     * Moves the flow on by request code; results other than RESULT_OK, such as a cancelled picker
     * or crop, are ignored.
     */
    @Override
    public void handleActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) return;
        Bitmap bitmap;
        File mFileTemp;
        if (requestCode == 3) {
            if (data == null) return;
            imageUri = data.getData();
            pendingSource = ImageSource.GALLERY;
            cropImage(context);

        } else if (requestCode == 1) {
            // The camera wrote to the imageUri set in openCamera, so cropping starts from that
            // file without reading the result intent.
            cropImage(context);
            pendingSource = ImageSource.CAMERA;

        } else if (requestCode == 2) {
            try {
                Bundle extras = data != null ? data.getExtras() : null;
                // imageUri now names the crop output file made by cropImage.
                bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), imageUri);
                if (bitmap == null) return;
                Bitmap scaledBitmap = BitmapUtil.scaleBitmap(context, bitmap, 240);

                String profileImage = BitmapUtil.bitmapToBase64(scaledBitmap);

                scaledBitmap.recycle();
                uploadProfileImage(context, profileImage);

            } catch (IOException e) {
                e.printStackTrace();
                view.showToast(context.getResources().getString(R.string.errorImageProcessing));
                // Returning here skips the deletion below, leaving the crop output on disk.
                return;
            }

            //imageUri to temp file delete
            try {
                // Removes the crop output once it is encoded. Content URIs, which FileProvider
                // gives from Android N on, go through the ContentResolver, and file URIs are
                // deleted by path. Errors are swallowed because the upload has already started.
                if ("content".equals(imageUri.getScheme())) {
                    context.getContentResolver().delete(imageUri, null, null);
                } else {
                    String selectedImagePath = imageUri.getPath();
                    mFileTemp = new File(selectedImagePath);

                    mFileTemp.delete();
                }
            } catch (Exception e) {
            }

        }

    }

    @Override
    public void handlePermissionResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
        // Set only when the loop reaches the last entry without a denial: [GRANTED, DENIED] breaks
        // at index 1 and stays false, while [GRANTED, GRANTED] sets it at index 1. An empty array
        // does nothing.
        boolean allAccept = false;

        if (grantResults.length > 0) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    break;
                } else {
                    if ((i == grantResults.length - 1)) {
                        allAccept = true;
                    }
                }
            }

            if (!allAccept) {
                return;
            }

            // 4 and 5 are the codes the camera and gallery dialog listeners request with; other
            // codes are ignored.
            switch (requestCode) {
                case 4:
                    openCamera(context);
                    break;

                case 5:
                    openGallery();
                    break;
            }
        }
    }

    @Override
    public void openGallery() {
        Intent intent;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
        } else {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
            intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        }

        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("image/*");

        Intent chooserIntent = Intent.createChooser(intent, "Pictures");
        view.launchForResult(chooserIntent, 3);
    }

    /**
     * Returns true when both storage permissions are granted. Otherwise it shows a
     * PermissionDialog whose listener requests only the missing ones with code 5, and returns
     * false so the caller waits for handlePermissionResult to open the gallery.
     */
    @Override
    public boolean checkStoragePermissions(Context context) {
        List<String> permissions = new ArrayList<>();
        for (String s : storagePermissions) {
            if (ContextCompat.checkSelfPermission(context, s) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(s);
            }
        }

        if (!permissions.isEmpty()) {
            PermissionDialog dialog = new PermissionDialog(context, 4);
            dialog.setListener(new GalleryPermissionDialogListener(this, dialog, context, permissions));

            dialog.show();

            return false;
        } else
            return true;
    }

    /**
     * Progress shown here is hidden by ProfileUpdateCallback, which also stores the image on the
     * user after code 200.
     */
    public void uploadProfileImage(Context context, String profileImage) {
        view.showProgress();

        ConsumerApi consumerApi;

        // A current user must be set, since its token and app user id are read without a check.
        String token = AppController.getInstance().getCurrentUser().getToken();

        consumerApi = ServerConfig.getRetrofit(context).create(ConsumerApi.class);

        retrofit2.Call<BaseResponse> result = consumerApi.modifyUserInfo("101", token, GeoUtils.getCountryCode(context).toUpperCase(), AppController.getInstance().getCurrentUser().getAppUserId(), null, null, null, profileImage);

        result.enqueue(new ProfileUpdateCallback(this, profileImage, context));
    }

    /**
     * Creates the target file, points imageUri at it and launches the capture with code 1, so the
     * photo is written to that file. If the file cannot be made, a toast is shown and nothing is
     * launched.
     */
    @Override
    public void openCamera(Context context) {
        File mFileTemp = null;

        try {
            mFileTemp = createImageFile(context);
        } catch (IOException ex) {
            view.showToast(context.getResources().getString(R.string.errorImageProcessing));
            ex.printStackTrace();
        }
        if (mFileTemp != null) {
            // From Android N on, a file URI handed to another app throws FileUriExposedException,
            // so a FileProvider URI whose authority is the package name plus .provider is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", mFileTemp);
            } else {
                imageUri = Uri.fromFile(mFileTemp);
            }

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

            view.launchForResult(intent, 1);
        }
    }

    /**
     * Same pattern as checkStoragePermissions, applied to the camera, with code 4 leading to
     * openCamera.
     */
    @Override
    public boolean checkCameraPermissions(Context context) {
        List<String> permissions = new ArrayList<>();
        for (String s : cameraPermissions) {
            if (ContextCompat.checkSelfPermission(context, s) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(s);
            }
        }

        if (!permissions.isEmpty()) {
            PermissionDialog dialog = new PermissionDialog(context, 1);
            dialog.setListener(new CameraPermissionDialogListener(this, dialog, context, permissions));
            dialog.show();
            return false;

        } else
            return true;
    }

    /**
     * LogoutCallback ignores the reply, so this changes no local state.
     */
    @Override
    public void logout(Context context) {
        String token = AppController.getInstance().getCurrentUser().getToken();
        ConsumerApi consumerApi;


        consumerApi = ServerConfig.getRetrofit(context).create(ConsumerApi.class);

        retrofit2.Call<Void> result = consumerApi.memberLogout("101", token, GeoUtils.getCountryCode(context).toUpperCase(), AppController.getInstance().getCurrentUser().getAppUserId());

        result.enqueue(new LogoutCallback(this));
    }

    /**
     * Sends imageUri to the first activity resolving com.android.camera.action.CROP for a square
     * JPEG crop, and moves imageUri to a fresh output file that the code 2 result reads. With no
     * crop activity it shows a toast and leaves imageUri unchanged.
     */
    public void cropImage(Context context) {

        // Read and write access to the source is granted to com.android.camera and to the first
        // resolved package before launch.
        context.grantUriPermission("com.android.camera", imageUri, FLAG_GRANT_WRITE_URI_PERMISSION | FLAG_GRANT_READ_URI_PERMISSION);

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(imageUri, "image/*");

        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);

        // no crop activity may be installed
        if (!list.isEmpty()) {
            context.grantUriPermission(list.get(0).activityInfo.packageName, imageUri, FLAG_GRANT_WRITE_URI_PERMISSION | FLAG_GRANT_READ_URI_PERMISSION);
        }

        int size = list.size();

        if (size == 0) {
            view.showToast(context.getResources().getString(R.string.MyPage_cancel));
            return;
        } else {
            view.showToast(context.getResources().getString(R.string.longWaitTimeBigFile));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("scale", true);

            File mFileTemp;
            File mFile = null;
            try {
                mFileTemp = createImageFile(context);

                mFile = mFileTemp;

            } catch (IOException ex) {
                ex.printStackTrace();
                view.showToast(context.getResources().getString(R.string.errorImageProcessing));
                return;
            }

            File f = new File(Environment.getExternalStorageDirectory() + "/" + context.getResources().getString(R.string.app_name) + "/");

            File tempFile = null;
            tempFile = new File(f.toString(), mFile.getName());


            // The source URI is already the intent data, so replacing imageUri here gives the crop
            // activity one URI to read and another to write.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", tempFile);

            } else {
                imageUri = Uri.fromFile(tempFile);
            }


            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // return-data false asks for the result in EXTRA_OUTPUT, not as a bitmap in the result
            // intent.
            intent.putExtra("return-data", false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

            Intent i = new Intent(intent);
            ResolveInfo res = list.get(0);

            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            context.grantUriPermission(res.activityInfo.packageName, imageUri,
                    FLAG_GRANT_WRITE_URI_PERMISSION | FLAG_GRANT_READ_URI_PERMISSION);

            // The explicit component pins the launch to the first resolved activity, the one
            // granted access to both URIs.
            i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));

            view.launchForResult(i, 2);

        }

    }
}
