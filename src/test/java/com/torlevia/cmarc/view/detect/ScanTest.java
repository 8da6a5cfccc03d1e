package com.torlevia.cmarc.view.detect;

import static com.torlevia.cmarc.support.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.tencent.map.geolocation.TencentLocationManager;
import com.torlevia.cmarc.R;
import com.torlevia.cmarc.app.AppController;
import com.torlevia.cmarc.model.User;
import com.torlevia.cmarc.service.LogService;
import com.torlevia.cmarc.service.LogServiceIntl;
import com.torlevia.cmarc.util.AesUtil;
import com.torlevia.cmarc.util.LogManager;
import com.torlevia.cmarc.view.detect.barcode.productinfo.BarcodeInfoActivity;
import com.torlevia.cmarc.view.detect.detect1g.qrbarcode.DetectQRStickerActivity;
import com.torlevia.cmarc.view.detect.detect2g.DetectLabelActivity;
import com.torlevia.cmarc.view.detect.failed.DetectFailedActivity;
import com.torlevia.cmarc.view.detect.success.OriginActivity;
import com.torlevia.cmarc.view.detect.successqr.detecticsqr.DetectICSQRActivity;
import com.torlevia.cmarc.view.main.MainActivity;
import com.valdaza.cameramodule.ICSCameraActivity;
import com.valdaza.cameramodule.ICSCameraView;
import com.valdaza.cameramodule.rules.ScanResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.camera.SettingsLoader;
import backend.Backend;
import detect.ui.DetectActivity;

/** The scans: frames made here go through Robolectric's camera into the screens, as a device's camera would. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    static final int W = 1280, H = 720;

    Backend backend;
    /** The logs the back-end had before this test. */
    int logsBefore;

    @Before
    public void setUp() {
        backend = backend();
        logsBefore = backend.logs.size();
        grant(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // A device whose camera has only legacy camera2 support, so the android.hardware.Camera path runs.
        CameraCharacteristics legacy = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(legacy).set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY);
        shadowOf((CameraManager) app().getSystemService(Context.CAMERA_SERVICE)).addCamera("0", legacy);
        // What the start (Splash) does before Main.
        SettingsLoader.getInstance().load(app(), false, null);
    }

    // ---- the device: camera, frames, location ----

    /** The camera behind a camera view, once the system has made the preview's surface; its preview runs at W x H. */
    private static Camera camera(ICSCameraView view) {
        SurfaceView preview = (SurfaceView) view.getChildAt(0);
        SurfaceHolder holder = preview.getHolder();
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) callback.surfaceCreated(holder);
        Camera camera = ReflectionHelpers.getField(preview, "camera");
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(W, H);
        camera.setParameters(parameters);
        return camera;
    }

    private static Camera camera(DetectActivity screen) {
        return camera((ICSCameraView) screen.findViewById(R.id.layout_detect_CSV_CameraView));
    }

    /** An NV21 preview frame showing the code (Data Matrix for the sticker marks, QR code, EAN-13) centred on white. */
    private static byte[] frame(String text, BarcodeFormat format) throws Exception {
        byte[] nv21 = new byte[W * H * 3 / 2];
        Arrays.fill(nv21, (byte) 0xf0);
        Arrays.fill(nv21, W * H, nv21.length, (byte) 128);
        if (text == null) return nv21;
        BitMatrix code = new MultiFormatWriter().encode(text, format, 0, 0, Collections.singletonMap(EncodeHintType.MARGIN, 0));
        int scale = format == BarcodeFormat.EAN_13 ? 4 : 8;
        int height = format == BarcodeFormat.EAN_13 ? 200 : code.getHeight() * scale;
        int left = (W - code.getWidth() * scale) / 2, top = (H - height) / 2;
        for (int y = 0; y < height; y++)
            for (int x = 0; x < code.getWidth() * scale; x++)
                if (code.get(x / scale, format == BarcodeFormat.EAN_13 ? 0 : y / scale)) nv21[(top + y) * W + left + x] = 16;
        return nv21;
    }

    private static void show(Camera camera, String text, BarcodeFormat format) throws Exception {
        shadowOf(camera).invokePreviewCallback(frame(text, format));
    }

    /** A product QR code as the maker prints it: the pattern's URL with the encrypted "prefix&suffix". */
    private static String productQr(String value) throws Exception {
        String payload = AesUtil.encryptCbc(value, app()).replace("+", "-").replace("/", "_");
        return "https://qr.cmarc.example/q?c=" + payload;
    }

    /** The device reports a fix near Shanghai with its address. */
    private static void placeDevice() {
        Address address = new Address(Locale.CHINA);
        address.setCountryName("中国");
        address.setCountryCode("CN");
        address.setAdminArea("上海市");
        address.setLocality("上海市");
        address.setSubLocality("黄浦区");
        address.setAddressLine(0, "中国上海市黄浦区人民大道200号");
        Geocoder geocoder = ReflectionHelpers.getField(TencentLocationManager.getInstance(app()), "geocoder");
        shadowOf(geocoder).setFromLocation(Collections.singletonList(address));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        waitFor("the located address", () -> TencentLocationManager.getInstance(app()).getLastKnownLocation() != null
                && TencentLocationManager.getInstance(app()).getLastKnownLocation().getAddress() != null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- the app ----

    /** Main, with the start data the screens' resume fetches, then the scan its tile opens. */
    private static <T extends android.app.Activity> T openFromMain(int tile) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitStartData();
        waitFor("the sequence ranges", () -> AppController.getInstance().getSequenceInfos() != null);
        main.findViewById(tile).performClick();
        return launch(nextStarted(main));
    }

    private Map<String, String> awaitLog(String sequence) {
        final Map<String, String>[] found = new Map[1];
        waitFor("the log of " + sequence, () -> {
            synchronized (backend.logs) {
                for (Map<String, String> log : backend.logs.subList(logsBefore, backend.logs.size()))
                    if (sequence.equals(log.get("sequence"))) found[0] = log;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static String started(Intent intent) {
        return intent.getComponent().getClassName();
    }

    // ---- the jobs ----

    @Test
    public void stickerScanLogsWhereAndOpensOrigin() throws Exception {
        User user = signedIn(backend, "scan-sticker");
        DetectActivity screen = openFromMain(R.id.activity_main_LL_1G);
        placeDevice();
        show(camera(screen), "STICKER:07&2000123", BarcodeFormat.DATA_MATRIX);

        Intent origin = nextStarted(screen);
        assertEquals(OriginActivity.class.getName(), started(origin));
        assertEquals(2000123L, origin.getLongExtra("sequence", 0));
        Map<String, String> log = awaitLog("2000123");
        assertEquals(Arrays.asList("1", "0", "1", "3", "7", String.valueOf(user.getAppUserId()), "上海市"),
                Arrays.asList(log.get("isSuccess"), log.get("isQR"), log.get("generation"), log.get("step"),
                        log.get("currentVersionCode"), log.get("appUserId"), log.get("province")));
        assertEquals(31.23, Double.parseDouble(backend.decrypt(log.get("latitude"))), 0.01);
        assertEquals("中国上海市黄浦区人民大道200号", backend.decrypt(log.get("fullAddress")));
        assertEquals("CN", log.get("countryCode"));
    }

    @Test
    public void productQrAndBarcodeFramesOpenTheirScreens() throws Exception {
        DetectActivity screen = openFromMain(R.id.activity_main_LL_1G);
        String qr = productQr("7&2000456");
        show(camera(screen), qr, BarcodeFormat.QR_CODE);
        Intent product = nextStarted(screen);
        assertEquals(DetectICSQRActivity.class.getName(), started(product));
        assertEquals(qr, product.getStringExtra("url"));
        assertEquals("07&2000456", product.getStringExtra("versionSeq"));
        assertEquals("1", awaitLog("2000456").get("isQR"));

        screen = openFromMain(R.id.activity_main_LL_1G);
        show(camera(screen), "6920000000012", BarcodeFormat.EAN_13);
        Intent barcode = nextStarted(screen);
        assertEquals(BarcodeInfoActivity.class.getName(), started(barcode));
        BarcodeInfoActivity info = launch(barcode);
        TextView name = info.findViewById(R.id.activity_barcoderesult_TV_Listitle);
        waitFor("the sample product", () -> name.getVisibility() == View.VISIBLE);
        assertEquals("6920000000012", ((TextView) info.findViewById(R.id.activity_barcoderesult_TV_BarcodeCode)).getText().toString());
    }

    @Test
    public void labelScanWithoutALabelLogsTheFailureAndEndsOnTheFailedScreen() throws Exception {
        DetectActivity screen = openFromMain(R.id.activity_main_LL_2G);
        Camera camera = camera(screen);
        show(camera, "STICKER:07&2000123", BarcodeFormat.DATA_MATRIX);

        final Intent[] next = new Intent[1];
        waitFor("the label screen's 15 s", 30000, () -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(DetectFailedActivity.class.getName(), started(next[0]));
        assertEquals(2, next[0].getIntExtra("generation", 0));
        assertEquals(1, next[0].getIntExtra("step", 0));
        // The frame goes along as "img"; it stays empty here, where YuvImage's JPEG encoder (native) does not run.
        assertTrue(next[0].hasExtra("img"));
        Map<String, String> log = awaitLog("0");
        assertEquals(Arrays.asList("0", "2", "1"), Arrays.asList(log.get("isSuccess"), log.get("generation"), log.get("step")));
    }

    @Test
    public void theLabelScansCountdownRunsAgainWhenTheScreenComesBack() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitStartData();
        main.findViewById(R.id.activity_main_LL_2G).performClick();
        ActivityController<DetectLabelActivity> label = Robolectric.buildActivity(DetectLabelActivity.class, nextStarted(main)).setup();
        label.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, label.get().getFinderView().getProgress().getVisibility());
    }

    @Test
    public void qrStickerMustMatchTheProductQr() throws Exception {
        Intent product = new Intent(app(), DetectICSQRActivity.class)
                .putExtra("url", productQr("7&2000789")).putExtra("versionSeq", "07&2000789");
        DetectICSQRActivity qrScreen = launch(product);
        qrScreen.findViewById(R.id.activity_detectqr_BT_GoToDetect).performClick();
        DetectActivity screen = launch(nextStarted(qrScreen));
        assertTrue(screen instanceof DetectQRStickerActivity);
        Camera camera = camera(screen);

        show(camera, "QRSTICKER:07&2000790", BarcodeFormat.DATA_MATRIX);
        waitFor("the mismatch", () -> screen.getString(R.string.detectError).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(screen).getNextStartedActivity());

        show(camera, "QRSTICKER:07&2000789", BarcodeFormat.DATA_MATRIX);
        Intent origin = nextStarted(screen);
        assertEquals(OriginActivity.class.getName(), started(origin));
        assertEquals(2, origin.getIntExtra("step", 0));
    }

    @Test
    public void logsThatCannotBeSentAreStoredAndUploadedByLogService() throws Exception {
        signedIn(backend, "scan-offline");
        DetectActivity screen = openFromMain(R.id.activity_main_LL_1G);
        placeDevice();
        backend.offline = true;
        try {
            show(camera(screen), "STICKER:07&2000321", BarcodeFormat.DATA_MATRIX);
            final Intent[] service = new Intent[1];
            waitFor("the log service", () -> (service[0] = shadowOf(app()).getNextStartedService()) != null);
            assertEquals(LogService.class.getName(), started(service[0]));
            assertEquals(1, AppController.getInstance().getLogDatabase().countLogs("TE"));
            // A newer row kept for the other server is not part of the batch and stays.
            AppController.getInstance().getLogDatabase().insertLog("OP", 1, 1, 0, "Android", "15", "m", "d", "", "",
                    "", "", "", "", 0, 2000322, 1, 1, "CN", "CN", "");

            backend.offline = false;
            LogService uploader = Robolectric.buildService(LogService.class, service[0]).create().get();
            Map<String, String> log = awaitLog("2000321");
            assertEquals("中国上海市黄浦区人民大道200号", backend.decrypt(log.get("fullAddress")));
            waitFor("the service to stop", () -> shadowOf(uploader).isStoppedBySelf());
            assertEquals(0, AppController.getInstance().getLogDatabase().countLogs("TE"));
            assertEquals(1, AppController.getInstance().getLogDatabase().countLogs("OP"));
        } finally {
            backend.offline = false;
        }
    }

    @Test
    public void cameraModuleScreensScanOnTheSameCamera() throws Exception {
        com.valdaza.cameramodule.MainActivity start = Robolectric.buildActivity(com.valdaza.cameramodule.MainActivity.class).setup().get();
        start.stickerCheck.setChecked(true);
        start.startButton.performClick();
        Intent intent = nextStarted(start);
        assertEquals(1, intent.getIntExtra("detectTarget", 0));
        ICSCameraActivity scanner = launch(intent);
        show(camera(scanner.cameraView), "STICKER:07&2000555", BarcodeFormat.DATA_MATRIX);
        TextView time = scanner.timeText;
        waitFor("the sticker's serial", () -> "2000555".equals(time.getText().toString()));
    }

    // ---- what the jobs rest on ----

    @Test
    public void theServersAnswersToALogAreFollowed() throws Exception {
        // A code verified three times before: the answer's rule message shows once a result screen is in front.
        List<Map<String, String>> earlier = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Map<String, String> log = new java.util.HashMap<>();
            log.put("isSuccess", "1");
            log.put("sequence", "2000999");
            earlier.add(log);
        }
        synchronized (backend.logs) {
            backend.logs.addAll(earlier);
        }
        try {
            DetectActivity screen = openFromMain(R.id.activity_main_LL_1G);
            show(camera(screen), "STICKER:07&2000999", BarcodeFormat.DATA_MATRIX);
            launch(nextStarted(screen));
            String message = String.format(backend.data.getAsJsonObject("logRules").get("repeatMessage").getAsString(), 3);
            waitFor("the rule message", () -> message.equals(dialogMessage()));
        } finally {
            synchronized (backend.logs) {
                backend.logs.removeAll(earlier);
            }
        }

        // A code of a range another log server keeps: 999, and the app posts it again to the URL given.
        LogManager.resolveCountryAndLog(0, 1, 3, true, 7, 1500123L, null, app());
        Map<String, String> forwarded = awaitLog("1500123");
        assertEquals("1", forwarded.get("isSuccess"));
        assertFalse(forwarded.containsKey("generation"));
    }

    @Test
    public void intlLogsRestartTheirOwnServiceWhileTheOtherRunsAndGoToTheIntlServer() throws Exception {
        signedIn(backend, "scan-intl");
        AppController.getInstance().getLogDatabase().insertLogIntl(1, "Android", "15", "maker", "phone", 9, "31.2", "121.4",
                "上海市", "上海市", "黄浦区", "", 1500777, "CN", "CN", "", "", "");
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app(), LogService.class);
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));

        Robolectric.buildActivity(MainActivity.class).setup();
        final Intent[] service = new Intent[1];
        waitFor("the intl log service", () -> (service[0] = shadowOf(app()).getNextStartedService()) != null);
        assertEquals(LogServiceIntl.class.getName(), started(service[0]));

        LogServiceIntl uploader = Robolectric.buildService(LogServiceIntl.class, service[0]).create().get();
        assertEquals("31.2", backend.decrypt(awaitLog("1500777").get("latitude")));
        waitFor("the service to stop", () -> shadowOf(uploader).isStoppedBySelf());
    }

    @Test
    public void scanResultParseReadsOnlyTheProductPattern() throws Exception {
        ScanResult product = new ScanResult(1, ScanResult.CodeType.QRCODE);
        product.parse(productQr("7&2000123"), app());
        assertEquals(Arrays.asList(true, 7, 2000123L, "07&2000123"),
                Arrays.<Object>asList(product.isMatched(), product.getPrefix(), product.getSuffix(), product.getKey()));

        ScanResult serialOnly = new ScanResult(1, ScanResult.CodeType.QRCODE);
        serialOnly.parse(productQr("2000123"), app());
        assertEquals(Arrays.asList(true, 0, 2000123L, null),
                Arrays.<Object>asList(serialOnly.isMatched(), serialOnly.getPrefix(), serialOnly.getSuffix(), serialOnly.getKey()));

        ScanResult other = new ScanResult(1, ScanResult.CodeType.QRCODE);
        other.parse("https://qr.cmarc.example/page?c=abc", app());
        assertEquals(Arrays.asList(false, "https://qr.cmarc.example/page?c=abc", null),
                Arrays.<Object>asList(other.isMatched(), other.getContent(), other.getKey()));
    }

    @Test
    public void theDetectorRunsTheRecognisersItsModeBitsName() throws Exception {
        ICSCameraView view = new ICSCameraView(app());
        view.restartCamera();
        List<ScanResult> found = new ArrayList<>();
        view.setDetectListener(found::add);
        String[][] cases = {
                // mode, shown kind, code text -> what is found ("" for nothing)
                {"8", "DATA_MATRIX", "STICKER:07&2000123", ""},
                {"8", "DATA_MATRIX", "PACKAGE:07&2000123", "1 PACKAGE 07&2000123"},
                {"4", "DATA_MATRIX", "STICKER:07&2000123", ""},
                {"4", "DATA_MATRIX", "QRSTICKER:7&2000123", "1 QRSTICKER 07&2000123"},
                {"2", "DATA_MATRIX", "WIDESTICKER:07&2000123", "1 WIDESTICKER 07&2000123"},
                {"16", "EAN_13", "6901234567892", ""},
                {"32", "EAN_13", "6901234567892", "1 BARCODE 6901234567892"},
                {"32", "QR_CODE", "hello", ""},
                {"16", "QR_CODE", "hello", "1 QRCODE hello"},
                {"1", "DATA_MATRIX", "STICKER:07&x", "2 STICKER null"},
        };
        for (String[] c : cases) {
            found.clear();
            view.setSelectedDetectMode(Integer.parseInt(c[0]));
            view.startScan();
            byte[] frame = frame(c[2], BarcodeFormat.valueOf(c[1]));
            view.onFrame(frame, W, H);
            view.onFrame(frame, W, H);
            shadowOf(Looper.getMainLooper()).idle();
            List<String> seen = new ArrayList<>();
            for (ScanResult r : found) seen.add(r.getId() + " " + r.getFormat() + " " + r.getValue());
            // At most one result per arming: the second frame adds nothing.
            assertEquals(Arrays.toString(c), c[3].isEmpty() ? Collections.emptyList() : Collections.singletonList(c[3]), seen);
            view.stopScan();
        }
        found.clear();
        view.setSelectedDetectMode(1);
        view.onFrame(frame("STICKER:07&2000123", BarcodeFormat.DATA_MATRIX), W, H);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("stopped: no frame is looked at", found.isEmpty());
    }
}
