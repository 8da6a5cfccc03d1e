/*
 * Lets the user take a photo or choose one from the gallery, sends it to a crop activity, then
 * scales the cropped result, Base64-encodes it and uploads it as the profile image. Control runs
 * from checkCameraPermission or checkStoragePermission to openCamera or openGallery.
 * onActivityResult then handles the capture or pick and calls startCrop. A second onActivityResult
 * handles the crop and calls uploadImage. The imageUri field carries the image between these
 * steps, so the same presenter instance must receive the results of the intents it launched.
 * onRequestPermissionsResult reopens the camera or gallery once every requested permission is
 * granted.
 */
package camera.picker;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.api.ConsumerApi;
import app.dialog.PermissionInfoDialog;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.torlevia.cmarc.util.AccountPrefs;
import com.torlevia.cmarc.util.BitmapUtil;
import app.util.GeoUtils;
import app.util.ServerConfig;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.app.AppController;
import com.torlevia.cmarc.model.BaseResponse;
import com.torlevia.cmarc.model.User;

import base.BasePresenter2;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Picks a profile image from the camera or the gallery, crops it and uploads it.
 * Activity request codes: 1 camera capture, 2 crop, 3 gallery.
 * Permission request codes: 4 camera, 5 storage.
 */
public class ImagePickerPresenter extends BasePresenter2 implements ImagePicker {
    /**
     * Current image location: the capture target after openCamera, the picked document after a
     * gallery result, and the crop output after startCrop. The crop-result branch reads it and
     * then deletes it.
     */
    private Uri imageUri;
    /**
     * Records whether the current image came from the gallery or the camera; it is set in
     * onActivityResult.
     */
    ImageSource source;
    ImagePickerView view;
    String[] cameraPermissions = {Manifest.permission.CAMERA};

    public enum ImageSource {
        CAMERA,
        GALLERY
    }

    public ImagePickerPresenter(ImagePickerView view) {
        super(view);
        this.view = view;
    }

    private String[] getStoragePermissions() {
        // Android 13 and later use the granular media permission
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        return new String[]{Manifest.permission.READ_MEDIA_IMAGES};
    }

    /**
     * Returns true only when every storage permission for this SDK level is already granted (0 is
     * PackageManager.PERMISSION_GRANTED). Otherwise it shows an explanation dialog and returns
     * false. Agreeing requests just the missing permissions with request code 5, which
     * onRequestPermissionsResult turns into openGallery. Rejecting only closes the dialog.
     */
    @Override
    public boolean checkStoragePermission(final Context context) {
        final List<String> listPermissionsNeeded = new ArrayList<>();
        String[] storagePermissions = getStoragePermissions();
        int count = storagePermissions.length;
        for (int index = 0; index < count; index++) {
            String permission = storagePermissions[index];
            if (ContextCompat.checkSelfPermission(context, permission) != 0) {
                listPermissionsNeeded.add(permission);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            final PermissionInfoDialog dialog = new PermissionInfoDialog(context, 4);
            dialog.setCallback(new PermissionInfoDialog.Callback() {
                @Override
                public void onReject() {
                    dialog.dismiss();
                }

                @Override
                public void onAgree() {
                    dialog.dismiss();
                    List list = listPermissionsNeeded;
                    // The context must be an Activity here, or this cast throws
                    // ClassCastException.
                    ActivityCompat.requestPermissions((Activity) context, (String[]) list.toArray(new String[list.size()]), 5);
                }
            });
            dialog.show();
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array, as when the permission request is interrupted, does nothing.
        if (grantResults.length > 0) {
            boolean allPermissionsGranted = true;
            int index = 0;
            // Stops at the first entry that is not granted, so any denial leaves
            // allPermissionsGranted false and neither picker opens.
            while (true) {
                if (index < grantResults.length) {
                    if (grantResults[index] == 0) {
                        index++;
                    } else {
                        allPermissionsGranted = false;
                        break;
                    }
                } else {
                    break;
                }
            }
            if (allPermissionsGranted) {
                // Code 4 comes from checkCameraPermission and code 5 from checkStoragePermission.
                if (requestCode == 4) {
                    openCamera(context);
                } else if (requestCode == 5) {
                    openGallery();
                }
            }
        }
    }

    /**
     * Creates an empty JPEG file, stores its URI in imageUri and launches the capture intent with
     * request code 1 so the camera writes the photo there. If the file cannot be created, the user
     * gets an error message and nothing is launched.
     */
    @Override
    public void openCamera(Context context) {
        File imageFile = null;
        try {
            imageFile = createImageFile(context);
        } catch (IOException e) {
            this.view.showMessage(context.getResources().getString(R.string.errorImageProcessing));
            e.printStackTrace();
        }
        if (imageFile != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                this.imageUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", imageFile);
            } else {
                this.imageUri = Uri.fromFile(imageFile);
            }
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, this.imageUri);
            this.view.launchIntent(intent, 1);
        }
    }

    /**
     * Creates a file in a folder named after the app at the external storage root. At 14:30:15 the
     * name is the app name plus "143015_", random digits from createTempFile, and ".jpg". The time
     * alone repeats daily, so uniqueness comes from the random part. Throws IOException when the
     * file cannot be created.
     */
    private File createImageFile(Context context) throws IOException {
        String timeStamp = new SimpleDateFormat("HHmmss").format(new Date());
        String imageFileName = context.getResources().getString(R.string.app_name) + timeStamp + "_";
        File directory = new File(Environment.getExternalStorageDirectory() + "/" + context.getResources().getString(R.string.app_name) + "/");
        if (!directory.exists()) {
            directory.mkdirs();
        }
        File imageFile = File.createTempFile(imageFileName, ".jpg", directory);
        return imageFile;
    }

    /**
     * Same flow as checkStoragePermission, for the camera permission. It returns true when the
     * permission is already granted. Otherwise the explanation dialog's agree button requests it
     * with code 4, which leads to openCamera once granted.
     */
    @Override
    public boolean checkCameraPermission(final Context context) {
        final List<String> listPermissionsNeeded = new ArrayList<>();
        for (String permission : this.cameraPermissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != 0) {
                listPermissionsNeeded.add(permission);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            final PermissionInfoDialog dialog = new PermissionInfoDialog(context, 1);
            dialog.setCallback(new PermissionInfoDialog.Callback() {
                @Override
                public void onReject() {
                    dialog.dismiss();
                }

                @Override
                public void onAgree() {
                    dialog.dismiss();
                    List list = listPermissionsNeeded;
                    ActivityCompat.requestPermissions((Activity) context, (String[]) list.toArray(new String[list.size()]), 4);
                }
            });
            dialog.show();
            return false;
        }
        return true;
    }

    /**
     * Sends the memberLogout request asynchronously with the current user's token, upper-cased
     * country code and app user ID. Both callbacks are empty, so the outcome is ignored.
     */
    @Override
    public void notifyServer(final Context context) {
        String token = AppController.getInstance().getCurrentUser().getToken();
        String countryCode = GeoUtils.getDefaultCountry(context).toUpperCase();
        Call<Void> call = ServerConfig.getService(context).create(ConsumerApi.class).memberLogout("101", token, countryCode, AppController.getInstance().getCurrentUser().getAppUserId());
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
            }

            @Override
            public void onFailure(Call<Void> call, Throwable e) {
            }
        });
    }

    /**
     * Handles the three launched activities; any result other than RESULT_OK (-1), such as a
     * cancel, is ignored.
     */
    @Override
    public void onActivityResult(final Context context, int requestCode, int resultCode, Intent data) {
        if (resultCode != -1) {
            return;
        }
        // Gallery pick: the returned document URI becomes imageUri and goes straight to cropping.
        // A null intent means nothing was chosen.
        if (requestCode == 3) {
            if (data == null) {
                return;
            }
            this.imageUri = data.getData();
            this.source = ImageSource.GALLERY;
            startCrop(context);
            return;
        }
        // Camera capture: the photo is already at imageUri from openCamera, so it is cropped
        // directly.
        if ((requestCode == 1) && resultCode == -1) {
            startCrop(context);
            this.source = ImageSource.CAMERA;
        } else if (requestCode == 2) {
            try {
                if (data != null) {
                    data.getExtras();
                }
                // Reads the cropped image. An IOException, such as a missing output file, is
                // printed and returns before both upload and deletion.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), this.imageUri);
                if (bitmap == null) {
                    return;
                }
                // Shrinks the image through BitmapUtil.scaleBitmap with a target argument of 240
                // before Base64 encoding. The scaled copy is recycled once its string exists.
                Bitmap temp = BitmapUtil.scaleBitmap(context, bitmap, 240);
                String encodedString = BitmapUtil.bitmapToBase64(temp);
                temp.recycle();
                uploadImage(context, encodedString);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            // After the upload is queued, the crop output is removed: content URIs through the
            // content resolver, anything else by deleting the file at its path. Any failure here
            // is swallowed.
            try {
                if ("content".equals(this.imageUri.getScheme())) {
                    context.getContentResolver().delete(this.imageUri, null, null);
                } else {
                    File filePicture = new File(this.imageUri.getPath().toString());
                    filePicture.delete();
                }
            } catch (Exception e2) {
            }
        }
    }

    @Override
    public void openGallery() {
        // Opens the system document picker for a single local image through a chooser, with
        // request code 3, which onActivityResult treats as a gallery pick.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        // onActivityResult reads only data.getData().
        intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("image/*");
        this.view.launchIntent(Intent.createChooser(intent, "Pictures"), 3);
    }

    /**
     * Hands imageUri to the first activity that answers com.android.camera.action.CROP, asking for
     * a square 1:1 crop written to a new file, and launches it with request code 2. If no activity
     * handles the action, a message is shown and imageUri stays the source image.
     */
    public void startCrop(Context context) {
        // Mode 3 combines the read and write grant flags, so the camera package can reach the
        // source image.
        context.grantUriPermission("com.android.camera", this.imageUri, 3);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(this.imageUri, "image/*");
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
        int size = list.size();
        if (size == 0) {
            this.view.showMessage(context.getResources().getString(R.string.MyPage_cancel));
            return;
        }
        // Grants the same access to the crop activity that will actually be launched, the first
        // match from queryIntentActivities.
        context.grantUriPermission(list.get(0).activityInfo.packageName, this.imageUri, 3);
        this.view.showMessage(context.getResources().getString(R.string.longWaitTimeBigFile));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true);
        // The temp file only supplies a unique name; the output path below is rebuilt from that
        // name in the same folder.
        File myCaptureFile = null;
        try {
            myCaptureFile = createImageFile(context);
        } catch (IOException e) {
            this.view.showMessage(context.getResources().getString(R.string.errorImageProcessing));
            e.printStackTrace();
            return;
        }
        File fileCrop = new File(Environment.getExternalStorageDirectory() + "/" + context.getResources().getString(R.string.app_name) + "/");
        File fileWithinMyDir = new File(fileCrop.toString(), myCaptureFile.getName());
        // imageUri is replaced by the output URI here. The source image stays reachable only
        // through the intent data set above, and the crop-result branch reads this output.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.imageUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", fileWithinMyDir);
        } else {
            this.imageUri = Uri.fromFile(fileWithinMyDir);
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, this.imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // Copies the intent and pins it to the resolved component, so the package that was granted
        // URI access is the one that runs.
        Intent i = new Intent(intent);
        ResolveInfo res = list.get(0);
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        context.grantUriPermission(res.activityInfo.packageName, this.imageUri, 3);
        i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
        this.view.launchIntent(i, 2);
    }

    /**
     * Shows progress and sends the Base64 image with the user's token, country code and app user
     * ID, leaving the other profile fields null. Every callback path hides the progress indicator
     * again.
     */
    public void uploadImage(final Context context, final String image) {
        this.view.showProgress();
        String currentUserToken = AppController.getInstance().getCurrentUser().getToken();
        String countryCode = GeoUtils.getDefaultCountry(context).toUpperCase();
        ConsumerApi consumerApi = (ConsumerApi) ServerConfig.getService(context).create(ConsumerApi.class);
        Call<BaseResponse> updateProfile = consumerApi.modifyUserInfo("101", currentUserToken, countryCode, AppController.getInstance().getCurrentUser().getAppUserId(), null, null, null, image);
        updateProfile.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Result code 200: the image string is stored on the cached user and saved to
                // preferences and to the user file, then the view is told the profile changed.
                if (response.body() != null && response.body().getResultCode() == 200) {
                    User currentUser = AppController.getInstance().getCurrentUser();
                    currentUser.setImage(image);
                    AccountPrefs.saveUser(context, currentUser);
                    AccountPrefs.saveUserFile(true, context, AppController.getInstance().getCurrentUser());
                    ImagePickerPresenter.this.view.onProfileUpdated();
                } else if (response.body() != null) {
                    if (response.body().getInvalidParameter() != null) {
                        Log.e("InvalidParam", "invalidParameter : " + response.body().getInvalidParameter());
                    }
                    // For 403, the alert's OK button logs the user out and finishes the view.
                    // Other codes with a body show the server's message, and a null body shows a
                    // generic unknown error.
                    if (response.body() != null && response.body().getResultCode() == 403) {
                        String message = response.body().getResultMessage(context);
                        DialogInterface.OnClickListener onOk = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                AccountPrefs.logout(context);
                                ImagePickerPresenter.this.view.finishView();
                            }
                        };
                        ImagePickerPresenter.this.view.showAlert(message, onOk, null, false);
                    } else {
                        ImagePickerPresenter.this.view.showAlert(response.body().getResultMessage(context), null, null, false);
                    }
                } else {
                    ImagePickerPresenter.this.view.showAlert(context.getResources().getString(R.string.errorUnknown), null, null, false);
                }
                ImagePickerPresenter.this.view.hideProgress();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable e) {
                ImagePickerPresenter.this.view.hideProgress();
                ImagePickerPresenter.this.view.showAlert(context.getResources().getString(R.string.errorConnectionServer), null, null, false);
            }
        });
    }
}
