package com.torlevia.cmarc.view.detect.failed;

import static com.torlevia.cmarc.support.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.tencent.map.geolocation.TencentLocation;
import com.torlevia.cmarc.R;
import com.torlevia.cmarc.model.GPS;
import com.torlevia.cmarc.model.User;
import com.torlevia.cmarc.util.AccountPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.util.Map;

import app.util.GeoUtils;
import backend.Backend;
import backend.ReportApi;

@RunWith(RobolectricTestRunner.class)
public class DetectFailedActivityTest {

    private Backend backend;
    private String image;

    @Before
    public void setUp() {
        backend = backend();
        Bitmap frame = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
        image = Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP);
    }

    @After
    public void tearDown() {
        backend.offline = false;
    }

    /** A position fix as the scan's location manager hands it out. */
    private static TencentLocation at(final double lat, final double lng, final String address) {
        return new TencentLocation() {
            public double getLatitude() { return lat; }
            public double getLongitude() { return lng; }
            public String getAddress() { return address; }
            public String getNation() { return "China"; }
            public String getProvince() { return "Hong Kong"; }
            public String getCity() { return "Hong Kong"; }
            public String getDistrict() { return "Wan Chai"; }
        };
    }

    /** The failed screen as a 1G scan's timeout opens it (DetectActivity.onLocationResult). */
    private Intent failure() {
        return new Intent(app(), DetectFailedActivity.class)
                .putExtra("img", image).putExtra("fulltime", "2024-05-06 07:08:09")
                .putExtra("step", 3).putExtra("generation", 1);
    }

    private DetectFailedActivity failed(TencentLocation location) {
        DetectFailedActivity.location = location;
        DetectFailedActivity screen = launch(failure());
        awaitStartData();
        return screen;
    }

    private static void sendReport(DetectFailedActivity screen) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        screen.findViewById(R.id.activity_detectfailed_BT_Report).performClick();
        latestDialog().findViewById(R.id.dialog_report_TV_SendReport).performClick();
    }

    @Test
    public void aSignedInUserReportsTheFailedFrameWithItsPlace() throws Exception {
        User user = signedIn(backend, "report@example.com");
        int before = ReportApi.reports.size();
        DetectFailedActivity screen = failed(at(22.2793, 114.1628, "18 Harbour Road, Wan Chai"));
        View report = screen.findViewById(R.id.activity_detectfailed_BT_Report);
        assertEquals(View.VISIBLE, report.getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        report.performClick();
        assertEquals("report@example.com", ((TextView) latestDialog().findViewById(R.id.dialog_report_TV_ID)).getText().toString());
        assertEquals("2024-05-06 07:08:09", ((TextView) latestDialog().findViewById(R.id.dialog_report_TV_DetectTime)).getText().toString());
        latestDialog().findViewById(R.id.dialog_report_TV_SendReport).performClick();

        waitFor("the report", () -> ReportApi.reports.size() > before);
        Map<String, String> sent = ReportApi.reports.get(ReportApi.reports.size() - 1);
        assertEquals(String.valueOf(user.getAppUserId()), sent.get("appUserId"));
        assertEquals("20240506", sent.get("rgstDt"));
        assertEquals("070809", sent.get("rgstTm"));
        assertEquals(image, sent.get("img"));
        assertEquals("100", sent.get("printKind"));
        assertEquals("Wan Chai", sent.get("district"));
        assertEquals("18 Harbour Road, Wan Chai", backend.decrypt(sent.get("fullAddress")));
        // The geocode host places it in Hong Kong, whose positions are sent converted.
        GPS converted = GeoUtils.gcjToWgs(22.2793, 114.1628);
        assertEquals(String.valueOf(converted.getLat()), backend.decrypt(sent.get("latitude")));
        assertEquals(String.valueOf(converted.getLng()), backend.decrypt(sent.get("longitude")));

        waitFor("the success message", () -> screen.getString(R.string.SendReport_successSend).equals(dialogMessage()));
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.GONE, report.getVisibility());
        screen.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void placesOutsideHongKongMacaoAndTaiwanAreSentAsFound() throws Exception {
        signedIn(backend, "report-cn@example.com");
        int before = ReportApi.reports.size();
        sendReport(failed(at(31.2304, 121.4737, "People's Square")));
        waitFor("the report", () -> ReportApi.reports.size() > before);
        assertEquals("31.2304", backend.decrypt(ReportApi.reports.get(ReportApi.reports.size() - 1).get("latitude")));
    }

    @Test
    public void aLaterFailureWithoutAFixIsSentWithoutAPlace() {
        signedIn(backend, "report-later@example.com");
        DetectFailedActivity.location = at(31.2304, 121.4737, "People's Square");
        ActivityController<DetectFailedActivity> first = Robolectric.buildActivity(DetectFailedActivity.class, failure()).setup();
        first.get().onBackPressed();
        first.pause().stop().destroy();

        // The next scan has no fix and hands none over.
        int before = ReportApi.reports.size();
        DetectFailedActivity second = launch(failure());
        awaitStartData();
        sendReport(second);
        waitFor("the report", () -> ReportApi.reports.size() > before);
        assertEquals("", ReportApi.reports.get(ReportApi.reports.size() - 1).get("latitude"));
    }

    @Test
    public void onlySignedInUsersCanReport() {
        AccountPrefs.logout(app());
        DetectFailedActivity screen = failed(null);
        assertEquals(View.GONE, screen.findViewById(R.id.activity_detectfailed_BT_Report).getVisibility());
    }

    @Test
    public void aReportFromAnUnknownUserSignsOut() {
        signedIn("{\"loginId\":\"gone@example.com\",\"appUserId\":990001,\"token\":\"old\",\"loginTypeCd\":\"E\"}");
        DetectFailedActivity screen = failed(null);
        sendReport(screen);
        waitFor("the refusal", () -> "unknown user".equals(dialogMessage()));
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        assertFalse(AccountPrefs.isLoggedIn());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aFailedSendSaysSoAndKeepsTheButton() {
        signedIn(backend, "report-off@example.com");
        DetectFailedActivity screen = failed(null);
        backend.offline = true;
        sendReport(screen);
        waitFor("the error", () -> screen.getString(R.string.errorConnectionServer).equals(dialogMessage()));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.activity_detectfailed_BT_Report).getVisibility());
    }
}
