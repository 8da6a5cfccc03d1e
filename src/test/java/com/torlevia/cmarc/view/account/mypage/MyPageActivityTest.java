package com.torlevia.cmarc.view.account.mypage;

import static com.torlevia.cmarc.support.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.app.AppController;
import com.torlevia.cmarc.util.AccountPrefs;
import com.torlevia.cmarc.view.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class MyPageActivityTest {

    Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = backend();
        // FileProvider keeps the roots it resolved in a static map; each test here has its own
        // external storage directory.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    @Test
    public void myAccountOpensMyPageAndLogoutLeavesMainSignedOut() {
        signedIn(backend, "13900000501");
        String token = backend.users.get("13900000501").get("token").getAsString();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.activity_main_LL_MyAccount).performClick();
        MyPageActivity myPage = launch(nextStarted(main.get()));
        assertEquals("13900000501", ((TextView) myPage.findViewById(R.id.activity_mypage_TV_EmailID)).getText().toString());

        myPage.findViewById(R.id.activity_mypage_LL_Logout).performClick();
        assertTrue(myPage.isFinishing());
        assertFalse(AccountPrefs.isLoggedIn());
        // The server was told: the token no longer opens anything.
        waitFor("the logout call", () -> backend.userByToken(token) == null);
        main.pause().resume();
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.activity_main_LL_Login).getVisibility());
    }

    @Test
    public void aCameraPhotoIsCroppedAndSavedAsTheProfileImage() throws Exception {
        signedIn(backend, "13900000502");
        grant(Manifest.permission.CAMERA);
        cropAppInstalled();
        MyPageActivity myPage = Robolectric.buildActivity(MyPageActivity.class).setup().get();
        myPage.findViewById(R.id.activity_mypage_CIV_Profile).performClick();
        latestDialog().findViewById(R.id.dialog_userprofileimage_LL_Camera).performClick();

        // The camera app writes its photo where the app's FileProvider URI points.
        Intent capture = nextStarted(myPage);
        assertEquals("android.media.action.IMAGE_CAPTURE", capture.getAction());
        writePicture((Uri) capture.getParcelableExtra("output"));
        shadowOf(myPage).receiveResult(capture, Activity.RESULT_OK, null);

        // The crop app reads the photo and writes the cut into the file it was handed.
        Intent crop = nextStarted(myPage);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(capture.getParcelableExtra("output"), crop.getData());
        writePicture((Uri) crop.getParcelableExtra("output"));
        shadowOf(myPage).receiveResult(crop, Activity.RESULT_OK, new Intent());

        waitFor("the upload", () -> backend.users.get("13900000502").has("img"));
        String sent = backend.users.get("13900000502").get("img").getAsString();
        waitFor("the saved image", () -> sent.equals(AppController.getInstance().getCurrentUser().getImage()));
        assertFalse(sent.isEmpty());
    }

    @Test
    public void theGalleryAsksForStorageFirstThenCropsThePickedPicture() throws Exception {
        signedIn(backend, "13900000503");
        cropAppInstalled();
        MyPageActivity myPage = Robolectric.buildActivity(MyPageActivity.class).setup().get();
        myPage.findViewById(R.id.activity_mypage_CIV_Profile).performClick();
        latestDialog().findViewById(R.id.dialog_userprofileimage_LL_Gallery).performClick();
        latestDialog().findViewById(R.id.dialog_permissioninfo_tv_Agree).performClick();
        assertEquals(5, shadowOf(myPage).getLastRequestedPermission().requestCode);
        shadowOf(myPage).getNextStartedActivity();

        grant(Manifest.permission.READ_MEDIA_IMAGES);
        myPage.onRequestPermissionsResult(5, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent chooser = nextStarted(myPage);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("android.intent.action.OPEN_DOCUMENT", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        Uri picked = Uri.parse("content://com.android.providers.media.documents/document/image%3A7");
        shadowOf(myPage).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = nextStarted(myPage);
        assertEquals(picked, crop.getData());
        assertNotEquals(picked, crop.getParcelableExtra("output"));
    }

    /** The device's crop app, which answers the crop action. */
    private static void cropAppInstalled() {
        ComponentName cropper = new ComponentName("com.android.camera", "com.android.camera.CropActivity");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(cropper);
        android.content.IntentFilter filter = new android.content.IntentFilter("com.android.camera.action.CROP");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("image/*");
        } catch (android.content.IntentFilter.MalformedMimeTypeException e) {
            throw new RuntimeException(e);
        }
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(cropper, filter);
    }

    private static void writePicture(Uri uri) throws Exception {
        Bitmap picture = Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888);
        try (OutputStream out = app().getContentResolver().openOutputStream(uri)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
