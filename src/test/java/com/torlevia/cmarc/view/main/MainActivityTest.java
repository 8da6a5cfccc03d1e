package com.torlevia.cmarc.view.main;

import static com.torlevia.cmarc.support.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.util.AccountPrefs;
import com.torlevia.cmarc.view.account.chagepasswd.ChangePwActivity;
import com.torlevia.cmarc.view.account.mypage.MyPageActivity;
import com.torlevia.cmarc.view.account.signin.SignInActivity;
import com.torlevia.cmarc.view.detect.detect1g.all.DetectStickerActivity;
import com.torlevia.cmarc.view.detect.detect2g.DetectLabelActivity;
import com.torlevia.cmarc.view.detect.history.HistoryActivity;
import com.torlevia.cmarc.view.moremenu.guide.GuideSelectActivity;
import com.torlevia.cmarc.view.moremenu.hybrid.HybridActivity;
import com.torlevia.cmarc.view.moremenu.more.MoreActivity;
import com.torlevia.cmarc.view.moremenu.setting.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import android.os.Looper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static final String USER = "{\"loginId\":\"13800000000\",\"appUserId\":7,\"token\":\"t\",\"loginTypeCd\":\"E\",\"tmpPwYn\":\"N\"}";

    @Before
    public void setUp() {
        backend();
    }

    private MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Class<?> opens(MainActivity main, int button) {
        main.findViewById(button).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClass() == null ? null : classOf(next);
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void eachButtonStartsItsScreen() {
        grant(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = main();
        assertEquals(SignInActivity.class, opens(main, R.id.activity_main_LL_Login));
        assertEquals(DetectStickerActivity.class, opens(main, R.id.activity_main_LL_1G));
        assertEquals(DetectLabelActivity.class, opens(main, R.id.activity_main_LL_2G));
        assertEquals(MoreActivity.class, opens(main, R.id.activity_main_LL_More));
        assertEquals(SettingsActivity.class, opens(main, R.id.activity_main_LL_Settings));
        assertEquals(GuideSelectActivity.class, opens(main, R.id.activity_main_RL_Guide));
        main.findViewById(R.id.activity_main_LL_Notices).performClick();
        Intent notices = shadowOf(main).getNextStartedActivity();
        assertEquals(HybridActivity.class, classOf(notices));
        assertEquals(HybridActivity.PageMode.NOTICE, notices.getSerializableExtra("mode"));

        // The start-up check of Main's own resume brought the server's version for this dialog.
        waitFor("the version check", () -> com.torlevia.cmarc.app.AppController.getInstance().isLoading());
        main.findViewById(R.id.activity_main_LL_Version).performClick();
        assertEquals("current : 1.0\nlast : 1.0", dialogMessage());
    }

    @Test
    public void signedInUsersGetMyPageAndHistoryInsteadOfSignIn() {
        signedIn(USER);
        MainActivity main = main();
        assertEquals(android.view.View.GONE, main.findViewById(R.id.activity_main_LL_Login).getVisibility());
        assertEquals(MyPageActivity.class, opens(main, R.id.activity_main_LL_MyAccount));
        assertEquals(HistoryActivity.class, opens(main, R.id.activity_main_LL_History));
    }

    @Test
    public void scanButtonsAskForTheCameraFirst() {
        MainActivity main = main();
        main.findViewById(R.id.activity_main_LL_2G).performClick();
        latestDialog().findViewById(R.id.dialog_permissioninfo_tv_Agree).performClick();
        assertEquals(2, shadowOf(main).getLastRequestedPermission().requestCode);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());

        grant(Manifest.permission.CAMERA);
        main.onRequestPermissionsResult(2, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(DetectLabelActivity.class, classOf(shadowOf(main).getNextStartedActivity()));
    }

    @Test
    public void bannersFollowTheSavedOrderAndScrollByThemselves() {
        AccountPrefs.saveBannerList(app(), new ArrayList<>(Arrays.asList(2, 0)));
        MainActivity main = main();
        ViewPager2 pager = main.findViewById(R.id.vp_mainBanner);
        assertEquals(2, pager.getAdapter().getItemCount());
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        ImageView first = pages.getChildAt(0).findViewById(R.id.item_banner_IV_Image);
        assertEquals(R.drawable.ad3, shadowOf(first.getDrawable()).getCreatedFromResId());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void temporaryPasswordLeadsToChangePassword() {
        signedIn(USER.replace("\"tmpPwYn\":\"N\"", "\"tmpPwYn\":\"Y\""));
        MainActivity main = main();
        assertEquals(main.getString(R.string.loginFromTempPassword), dialogMessage());
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(ChangePwActivity.class, classOf(shadowOf(main).getNextStartedActivity()));
    }

    @Test
    public void backAsksBeforeQuitting() {
        MainActivity main = main();
        main.onBackPressed();
        assertEquals(main.getString(R.string.AdvertiseMent_confirmQuit), dialogMessage());
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }
}
