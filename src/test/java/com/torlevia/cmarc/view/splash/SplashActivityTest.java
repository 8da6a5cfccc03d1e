package com.torlevia.cmarc.view.splash;

import static com.torlevia.cmarc.support.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.torlevia.cmarc.R;
import com.torlevia.cmarc.app.AppController;
import com.torlevia.cmarc.util.AesUtil;
import com.torlevia.cmarc.view.autority.AuthorityActivity;
import com.torlevia.cmarc.service.LogService;
import com.torlevia.cmarc.view.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    Backend backend;

    @Before
    public void setUp() {
        backend = backend();
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Starts the launcher; on a first run the consent screen is answered with the given button. */
    private SplashActivity start(boolean firstRun, int consentButton) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        if (firstRun) {
            Intent authority = nextStarted(splash);
            assertEquals(AuthorityActivity.class.getName(), authority.getComponent().getClassName());
            AuthorityActivity consent = launch(authority);
            consent.findViewById(consentButton).performClick();
            assertTrue(consent.isFinishing());
            shadowOf(splash).receiveResult(authority, shadowOf(consent).getResultCode(), null);
        }
        return splash;
    }

    @Test
    public void firstRunGoesThroughAuthorityToMainWithTheServersStartData() throws Exception {
        SplashActivity splash = start(true, R.id.activity_authoritycheck_tv_Agree);

        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertEquals(2, AppController.getInstance().getSequenceInfos().size());
        // The config key arrived encrypted and is what the app now encrypts fields with.
        assertEquals("cmarc-config-k16", AesUtil.decryptConfigKey());
    }

    @Test
    public void declinedAuthorityClosesTheApp() {
        SplashActivity splash = start(true, R.id.tv_activity_authoritycheck_finish);

        assertTrue(splash.isFinishing());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void secondRunGoesStraightToMainWithTheSavedSequenceInfoWhenTheServerIsDown() {
        SplashActivity first = start(true, R.id.activity_authoritycheck_tv_Agree);
        nextStarted(first);
        AppController.getInstance().setSequenceInfos(null);

        backend.offline = true;
        SplashActivity second = start(false, 0);
        assertEquals(MainActivity.class.getName(), nextStarted(second).getComponent().getClassName());
        assertEquals(1000000, AppController.getInstance().getSequenceInfos().get(0).getStartSeq());
    }

    @Test
    public void serverDownWithNothingSavedOffersRetryThenStarts() {
        backend.offline = true;
        SplashActivity splash = start(true, R.id.activity_authoritycheck_tv_Agree);
        String retry = splash.getString(R.string.errorInitApp);
        waitFor("the retry dialog", () -> retry.equals(dialogMessage()));

        backend.offline = false;
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void forcedUpdateShowsTheUpdateDialog() {
        JsonObject version = backend.data.getAsJsonObject("version");
        version.addProperty("minimumCode", 2);
        try {
            SplashActivity splash = start(true, R.id.activity_authoritycheck_tv_Agree);
            String update = splash.getString(R.string.needToUpdate);
            waitFor("the update dialog", () -> update.equals(dialogMessage()));
            pressDialog(DialogInterface.BUTTON_POSITIVE);
            Intent store = shadowOf(splash).getNextStartedActivity();
            assertEquals("market://details?id=com.torlevia.cmarc", store.getDataString());
        } finally {
            version.addProperty("minimumCode", 1);
        }
    }

    @Test
    public void logsWaitingFromAnEarlierRunRestartTheLogService() {
        AppController.getInstance().getLogDatabase().insertLog("TE", 1, 1, 7, "Android", "15", "maker", "phone",
                "lat", "lng", "province", "city", "district", "address", 0, 1000001, 1, 1, "CN", "CN", "");
        SplashActivity splash = start(true, R.id.activity_authoritycheck_tv_Agree);
        nextStarted(splash);

        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals(LogService.class.getName(), service.getComponent().getClassName());
    }
}
