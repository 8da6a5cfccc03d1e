package com.torlevia.cmarc.view.moremenu;

import static com.torlevia.cmarc.support.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.util.AccountPrefs;
import com.torlevia.cmarc.view.account.mypage.MyPageActivity;
import com.torlevia.cmarc.view.account.signin.SignInActivity;
import com.torlevia.cmarc.view.detect.history.HistoryActivity;
import com.torlevia.cmarc.view.moremenu.admin.AdminActivity;
import com.torlevia.cmarc.view.moremenu.appinfo.AppInfoActivity;
import com.torlevia.cmarc.view.moremenu.appversion.AppVersionInfoActivity;
import com.torlevia.cmarc.view.moremenu.guide.GuideSelectActivity;
import com.torlevia.cmarc.view.moremenu.hybrid.HybridActivity;
import com.torlevia.cmarc.view.moremenu.more.MoreActivity;
import com.torlevia.cmarc.view.moremenu.openlicense.OpenLicenseActivity;
import com.torlevia.cmarc.view.moremenu.privacy.PrivacyActivity;
import com.torlevia.cmarc.view.moremenu.setting.SettingsActivity;
import com.torlevia.cmarc.view.splash.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import app.util.ServerConfig;
import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class MoreMenuTest {

    Backend backend;

    @Before
    public void setUp() {
        backend = backend();
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    private static Intent tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static MoreActivity more() {
        return Robolectric.buildActivity(MoreActivity.class).setup().get();
    }

    @Test
    public void signedOutMoreOffersSignInAndOpensEachRow() {
        MoreActivity more = more();
        assertEquals(View.VISIBLE, more.findViewById(R.id.activity_more_LL_Login).getVisibility());
        assertEquals(View.GONE, more.findViewById(R.id.activity_more_LL_MyPage).getVisibility());
        assertEquals(View.GONE, more.findViewById(R.id.activity_more_LL_AdminMenuParent).getVisibility());
        assertEquals(SignInActivity.class, classOf(tap(more, R.id.activity_more_LL_Login)));
        assertEquals(SettingsActivity.class, classOf(tap(more, R.id.activity_more_LL_Settings)));
        assertEquals(AppInfoActivity.class, classOf(tap(more, R.id.activity_more_LL_AppInfo)));
        assertEquals(PrivacyActivity.class, classOf(tap(more, R.id.activity_more_LL_privacy)));
        assertEquals(GuideSelectActivity.class, classOf(tap(more, R.id.activity_more_LL_Guide)));
        assertEquals(HybridActivity.PageMode.HELP, tap(more, R.id.activity_more_LL_Helps).getSerializableExtra("mode"));
        assertEquals(HybridActivity.PageMode.NOTICE, tap(more, R.id.activity_more_LL_Notices).getSerializableExtra("mode"));
        assertEquals(HybridActivity.PageMode.FAQ, tap(more, R.id.activity_more_LL_FAQ).getSerializableExtra("mode"));

        // History (and My questions) ask to sign in first; the dialog leads to Sign in.
        assertNull(tap(more, R.id.activity_more_LL_History));
        assertEquals(more.getString(R.string.needToLogin), dialogMessage());
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(SignInActivity.class, classOf(shadowOf(more).getNextStartedActivity()));
    }

    @Test
    public void signedInMoreShowsTheUserAndOpensHistory() {
        signedIn(backend, "more-user@example.com");
        MoreActivity more = more();
        assertEquals(View.GONE, more.findViewById(R.id.activity_more_LL_Login).getVisibility());
        assertEquals("more-user@example.com", ((TextView) more.findViewById(R.id.activity_more_TV_EmailId)).getText().toString());
        assertEquals(View.GONE, more.findViewById(R.id.activity_more_LL_AdminMenuParent).getVisibility());
        assertEquals(HistoryActivity.class, classOf(tap(more, R.id.activity_more_LL_History)));
        assertEquals(MyPageActivity.class, classOf(tap(more, R.id.activity_more_LL_MyPage)));
    }

    @Test
    public void weChatUsersSeeTheWeChatLabel() {
        signedIn("{\"loginId\":\"wx-1\",\"appUserId\":9,\"token\":\"t\",\"loginTypeCd\":\"W\"}");
        MoreActivity more = more();
        assertEquals(more.getString(R.string.loginWithWechat), ((TextView) more.findViewById(R.id.activity_more_TV_EmailId)).getText().toString());
    }

    @Test
    public void au00UsersGetTheAdminRow() {
        backend.addUser("admin-more@example.com", "pass1234", "E").addProperty("authCd", "AU00");
        signedIn(backend, "admin-more@example.com");
        MoreActivity more = more();
        assertEquals(View.VISIBLE, more.findViewById(R.id.activity_more_LL_AdminMenuParent).getVisibility());
        assertEquals(AdminActivity.class, classOf(tap(more, R.id.activity_more_LL_AdminMenu)));
    }

    @Test
    public void shareWithoutWeChatOffersItsStorePage() {
        MoreActivity more = more();
        more.findViewById(R.id.activity_more_LL_ShareApp).performClick();
        assertEquals("没有微信要安装微信吗？", dialogMessage());
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.tencent.mm", shadowOf(more).getNextStartedActivity().getDataString());
    }

    @Test
    public void settingsAreKeptAndResetRestoresTheBannerOrder() {
        AccountPrefs.saveBannerList(app(), new ArrayList<>(Arrays.asList(2, 1)));
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity settings = controller.get();
        ((Switch) settings.findViewById(R.id.activity_settings_SW_Sound)).setChecked(false);
        ((Switch) settings.findViewById(R.id.activity_settings_sw_lefthand)).setChecked(true);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.activity_settings_LL_LeftLayout).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.activity_settings_LL_RightLayout).getVisibility());
        assertFalse(((Switch) settings.findViewById(R.id.activity_settings_SW_Sound2)).isChecked());

        settings.findViewById(R.id.btn_reset_leftHand).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(0, 1, 2), AccountPrefs.loadBannerList(app()));

        controller.pause();
        assertFalse(AccountPrefs.getSettingWithDefault(app(), "settings", "sound", true));
        assertTrue(AccountPrefs.getSettingWithDefault(app(), "settings", "vibrate", false));
        assertTrue(AccountPrefs.getSetting(app(), "settings", "lefthand"));

        // The next screen puts its back button on the left.
        AppInfoActivity info = Robolectric.buildActivity(AppInfoActivity.class).setup().get();
        assertEquals(View.VISIBLE, info.findViewById(R.id.IV_Back).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.TV_RightBack).getVisibility());
    }

    @Test
    public void appInfoShowsTheVersionAndOpensVersionAndLicences() {
        AppInfoActivity info = Robolectric.buildActivity(AppInfoActivity.class).setup().get();
        assertEquals("1.0", ((TextView) info.findViewById(R.id.activity_appinfo_TV_Version)).getText().toString());
        assertEquals(AppVersionInfoActivity.class, classOf(tap(info, R.id.activity_appinfo_LL_Version)));
        assertEquals(OpenLicenseActivity.class, classOf(tap(info, R.id.activity_appinfo_LL_Lisence)));
    }

    @Test
    public void newerServerVersionEnablesUpdateToTheStore() {
        backend.data.getAsJsonObject("version").addProperty("name", "1.1");
        backend.data.getAsJsonObject("version").addProperty("code", 2);
        try {
            AppVersionInfoActivity version = Robolectric.buildActivity(AppVersionInfoActivity.class).setup().get();
            TextView last = version.findViewById(R.id.activity_appversioninfo_TV_LastVersion);
            waitFor("the server's version", () -> last.getText().toString().equals("1.1"));
            assertEquals("1.0", ((TextView) version.findViewById(R.id.activity_appversioninfo_TV_CurrentVersion)).getText().toString());
            assertTrue(version.findViewById(R.id.activity_appversioninfo_BT_Update).isEnabled());
            assertEquals("market://details?id=com.torlevia.cmarc", tap(version, R.id.activity_appversioninfo_BT_Update).getDataString());
        } finally {
            backend.data.getAsJsonObject("version").addProperty("name", "1.0");
            backend.data.getAsJsonObject("version").addProperty("code", 1);
        }
    }

    @Test
    public void sameVersionLeavesUpdateOff() {
        AppVersionInfoActivity version = Robolectric.buildActivity(AppVersionInfoActivity.class).setup().get();
        awaitStartData();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1.0", ((TextView) version.findViewById(R.id.activity_appversioninfo_TV_LastVersion)).getText().toString());
        assertFalse(version.findViewById(R.id.activity_appversioninfo_BT_Update).isEnabled());
        assertNull(tap(version, R.id.activity_appversioninfo_BT_Update));
    }

    @Test
    public void licenceLinksOpenInTheBrowser() {
        OpenLicenseActivity licences = Robolectric.buildActivity(OpenLicenseActivity.class).setup().get();
        RecyclerView list = licences.findViewById(R.id.activity_openliecense_RV_RecyclerView);
        assertEquals(13, list.getAdapter().getItemCount());
        list.getChildAt(1).findViewById(R.id.item_openliecense_TV_Link).performClick();
        Intent browser = shadowOf(licences).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://github.com/square/retrofit", browser.getDataString());
    }

    @Test
    public void eachHybridModeLoadsItsPageFromTheServer() throws Exception {
        Object[][] modes = {{HybridActivity.PageMode.NOTICE, "notice", R.string.notice},
                {HybridActivity.PageMode.HELP, "help", R.string.helps}, {HybridActivity.PageMode.FAQ, "faq", R.string.FAQ}};
        for (Object[] mode : modes) {
            Intent intent = new Intent(app(), HybridActivity.class).putExtra("mode", (HybridActivity.PageMode) mode[0]);
            HybridActivity page = Robolectric.buildActivity(HybridActivity.class, intent).setup().get();
            assertEquals(page.getString((Integer) mode[2]), ((TextView) page.findViewById(R.id.TV_Title)).getText().toString());
            String url = shadowOf((WebView) page.findViewById(R.id.activity_hybrid_WV_WebView)).getLastLoadedUrl();
            assertEquals(backend.urlFor("order.vendor.example", "webview/webviewpage.php?countrycode=CN&pagecode=" + mode[1]), url);
            assertTrue(fetch(url).contains("<title>" + page.getString((Integer) mode[2])));
        }
    }

    @Test
    public void privacyShowsTheServersPageOrFallsBack() throws Exception {
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        WebView view = privacy.findViewById(R.id.webView_privacy);
        String url = shadowOf(view).getLastLoadedUrl();
        assertEquals(backend.urlFor("terms.provider.example", "terms/CN/privacy.html"), url);
        assertEquals(url, loadPage(view));
        // Another page (an error page) is replaced by the bundled copy.
        shadowOf(view).getWebViewClient().onPageFinished(titled(privacy, "404 Not Found"), url);
        assertEquals("file:///android_asset/CN/privacy.html", shadowOf(view).getLastLoadedUrl());

        // So is a page that takes longer than 4 s.
        PrivacyActivity slow = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        WebView slowView = slow.findViewById(R.id.webView_privacy);
        shadowOf(slowView).getWebViewClient().onPageStarted(slowView, url, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("file:///android_asset/CN/privacy.html", shadowOf(slowView).getLastLoadedUrl());
    }

    @Test
    public void adminSwitchesServerSignsOutAndRestarts() {
        backend.addUser("admin-switch@example.com", "pass1234", "E").addProperty("authCd", "AU00");
        signedIn(backend, "admin-switch@example.com");
        AdminActivity admin = Robolectric.buildActivity(AdminActivity.class).setup().get();
        assertTrue(((RadioButton) admin.findViewById(R.id.activity_admin_RB_Operation)).isChecked());
        admin.findViewById(R.id.activity_admin_RB_Test).performClick();
        admin.findViewById(R.id.activity_admin_BT_Change).performClick();
        assertEquals(admin.getString(R.string.changeServer), dialogMessage());
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(ServerConfig.ServerType.TEST, ServerConfig.getServer(admin));
        assertFalse(AccountPrefs.isLoggedIn());
        assertEquals(SplashActivity.class, classOf(shadowOf(admin).getNextStartedActivity()));
        assertTrue(admin.isFinishing());
    }
}
