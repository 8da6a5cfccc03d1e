package com.torlevia.cmarc.view.productinfo;

import static com.torlevia.cmarc.support.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.torlevia.cmarc.R;
import com.torlevia.cmarc.model.ProductInfoContents;
import com.torlevia.cmarc.util.AccountPrefs;
import com.torlevia.cmarc.view.main.MainActivity;
import com.torlevia.cmarc.view.productinfo.distribution.DistributionActivity;
import com.torlevia.cmarc.view.productinfo.info.ProductInfoActivity;
import com.torlevia.cmarc.view.productinfo.infoimage.ProductImageInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

import app.dialog.DownloadSelectDialog;
import app.dialog.QrDialog;
import backend.Backend;
import productinfo.ProductInfoAdapter;

@RunWith(RobolectricTestRunner.class)
public class ProductInfoActivityTest {

    Backend backend;
    Map<String, String> log;

    @Before
    public void setUp() {
        backend = backend();
    }

    @After
    public void cleanUp() {
        synchronized (backend.logs) {
            backend.logs.removeIf(entry -> entry == log);
        }
        forgetFileRoots();
    }

    /** FileProvider keeps the folders it maps in a static; each test has its own, so none is kept past a test. */
    private static void forgetFileRoots() {
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /** Opens the product screen for a signed-in user once the start-up data (the key fields are decrypted with) is in. */
    private ProductInfoActivity open(String loginId, long sequence) {
        signedIn(backend, loginId);
        Robolectric.buildActivity(MainActivity.class).setup();
        awaitStartData();
        return launch(new Intent(app(), ProductInfoActivity.class).putExtra("sequence", sequence));
    }

    private static ProductInfoActivity shown(ProductInfoActivity info) {
        TextView name = info.findViewById(R.id.activity_productInfo_TV_ProductName);
        waitFor("the product", () -> name.getText().length() > 0);
        return info;
    }

    /** The detail rows as the list holds them: title -> content. */
    private static Map<String, String> rows(ProductInfoActivity info) {
        RecyclerView list = info.findViewById(R.id.activity_productInfo_RV_RecyclerView);
        ProductInfoAdapter adapter = (ProductInfoAdapter) list.getAdapter();
        Map<String, String> rows = new LinkedHashMap<>();
        for (ProductInfoContents row : adapter.getItems()) rows.put(row.getTitle(), row.getContent());
        return rows;
    }

    /** The bound row of the list with the given title, scrolled into view. */
    private static View row(ProductInfoActivity info, String title) {
        RecyclerView list = info.findViewById(R.id.activity_productInfo_RV_RecyclerView);
        int position = new java.util.ArrayList<>(rows(info).keySet()).indexOf(title);
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private Intent next(ProductInfoActivity info, int view) {
        info.findViewById(view).performClick();
        return shadowOf(info).getNextStartedActivity();
    }

    @Test
    public void showsTheProductWithItsLastVerification() throws Exception {
        SimpleDateFormat shanghai = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        shanghai.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        log = new HashMap<>();
        log.put("isSuccess", "1");
        log.put("appUserId", "1");
        log.put("sequence", "1000137");
        log.put("currentDatetime", "2026-03-01 10:20:30");
        log.put("fullAddress", backend.encrypt("上海市静安区南京西路4号"));
        synchronized (backend.logs) {
            backend.logs.add(log);
        }

        ProductInfoActivity info = shown(open("info-a@example.com", 1000137));
        assertEquals("有机燕麦片", ((TextView) info.findViewById(R.id.activity_productInfo_TV_ProductName)).getText().toString());
        assertEquals("335天", ((TextView) info.findViewById(R.id.activity_productInfo_TV_ExpiredDate)).getText().toString());
        assertEquals(0xff00796b, ((ColorDrawable) info.findViewById(R.id.activity_productInfo_IV_Background).getBackground()).getColor());
        Map<String, String> rows = rows(info);
        assertEquals("1", rows.get("验证次数"));
        assertEquals("上海市静安区南京西路4号", rows.get("最近验证位置"));
        shanghai.setTimeZone(TimeZone.getDefault());
        assertEquals(shanghai.format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ").parse("2026-03-01 10:20:30+0800")), rows.get("最近验证时间"));
        assertEquals(View.VISIBLE, info.findViewById(R.id.activity_productInfo_LL_Distribution).getVisibility());

        // Glide brings the logo from the back-end.
        ImageView logo = info.findViewById(R.id.activity_productInfo_CIV_CompanyLogo);
        waitFor("the logo", () -> logo.getDrawable() instanceof BitmapDrawable);
        assertEquals(0xff00796b, ((BitmapDrawable) logo.getDrawable()).getBitmap().getPixel(10, 10));
    }

    @Test
    public void aProductOfAnotherServerIsAskedForThere() {
        ProductInfoActivity info = shown(open("info-b@example.com", 2000137));
        assertEquals("乌龙茶", ((TextView) info.findViewById(R.id.activity_productInfo_TV_ProductName)).getText().toString());
        // No shelf life: the expiry rows go and the header shows X.
        assertEquals("X", ((TextView) info.findViewById(R.id.activity_productInfo_TV_ExpiredDate)).getText().toString());
        assertFalse(rows(info).containsKey("产品保质期"));
        assertEquals(View.GONE, info.findViewById(R.id.activity_productInfo_LL_MaterialList).getVisibility());
    }

    @Test
    public void aProductNotEnrolledOnEitherServerClosesTheScreen() {
        for (long sequence : new long[]{1000999, 2000999}) {
            ProductInfoActivity info = open("info-c@example.com", sequence);
            waitFor("the notice", () -> dialogMessage() != null);
            assertEquals(info.getString(R.string.notEnrolledProduct), dialogMessage());
            pressDialog(DialogInterface.BUTTON_POSITIVE);
            assertTrue(info.isFinishing());
        }
    }

    @Test
    public void aRejectedTokenSignsOut() {
        signedIn("{\"loginId\":\"info-d@example.com\",\"appUserId\":9002,\"token\":\"stale\",\"loginTypeCd\":\"E\",\"tmpPwYn\":\"N\"}");
        ProductInfoActivity info = launch(new Intent(app(), ProductInfoActivity.class).putExtra("sequence", 1000137L));
        waitFor("the sign-out notice", () -> dialogMessage() != null);
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        assertFalse(AccountPrefs.isLoggedIn());
        assertTrue(info.isFinishing());
    }

    @Test
    public void itsEntriesOpenTheMapTheImagesTheLinksAndTheQrCode() throws Exception {
        ProductInfoActivity info = shown(open("info-e@example.com", 1000138));

        Intent map = next(info, R.id.activity_productInfo_LL_Distribution);
        assertEquals(DistributionActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(1000138, map.getLongExtra("sequence", 0));
        Intent material = next(info, R.id.activity_productInfo_LL_MaterialList);
        assertEquals(ProductImageInfoActivity.InfoMode.MATERIAL, material.getSerializableExtra("initMode"));
        assertEquals(backend.urlFor("img.vendor.example", "product/oats-material.png"), material.getStringExtra("imageURL"));
        Intent dietetic = next(info, R.id.activity_productInfo_IV_HeaderDieteticList);
        assertEquals(ProductImageInfoActivity.InfoMode.DIETETIC, dietetic.getSerializableExtra("initMode"));
        assertEquals(backend.urlFor("img.vendor.example", "product/oats-nutrition.png"), dietetic.getStringExtra("imageURL"));
        assertEquals("https://www.oats.example/", next(info, R.id.activity_productInfo_LL_Homepage).getDataString());

        row(info, "溯源查询").findViewById(R.id.item_productinfo_TV_Content).performClick();
        assertEquals("https://trace.oats.example/1000100", shadowOf(info).getNextStartedActivity().getDataString());

        // The QR code holds the homepage; Save puts it in the gallery.
        info.findViewById(R.id.activity_productInfo_CIV_CompanyLogo).performClick();
        QrDialog qr = (QrDialog) ShadowDialog.getLatestDialog();
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.dialog_qr_IV_QRCode)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        assertEquals("https://www.oats.example/", text);
        qr.findViewById(R.id.dialog_qr_TV_Save).performClick();
        assertEquals(info.getString(R.string.successSave), ShadowToast.getTextOfLatestToast());
        File[] saved = new File(Environment.getExternalStorageDirectory(), info.getString(R.string.app_name)).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().startsWith("有机燕麦片"));
    }

    @Test
    public void aDownloadRowFetchesTheFileIntoDownloadsAndOpensIt() throws Exception {
        // Storage as on a device: Downloads inside the shared storage, and a viewer for text files.
        java.nio.file.Path storage = RuntimeEnvironment.getTempDirectory().create("storage");
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        forgetFileRoots();
        ComponentName viewer = new ComponentName("org.example.viewer", "org.example.viewer.ViewActivity");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(viewer, filter);
        ProductInfoActivity info = shown(open("info-f@example.com", 1000139));

        row(info, "产品说明").findViewById(R.id.item_productinfo_TV_showFile).performClick();
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "oats-guide.txt");
        Intent[] opened = new Intent[1];
        waitFor("the file to open", () -> (opened[0] = shadowOf(info).getNextStartedActivity()) != null);
        assertEquals("有机燕麦片 产品说明\n每日一份，冲泡三分钟。\n", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        assertEquals(Intent.ACTION_VIEW, opened[0].getAction());
        assertEquals("content", opened[0].getData().getScheme());
        assertEquals("text/plain", opened[0].getType());

        // Once it is there, the row offers to open it again or fetch it anew.
        row(info, "产品说明").findViewById(R.id.item_productinfo_TV_showFile).performClick();
        DownloadSelectDialog select = (DownloadSelectDialog) ShadowDialog.getLatestDialog();
        select.findViewById(R.id.dialog_downloadselect_tv_excute).performClick();
        assertEquals(opened[0].getData(), shadowOf(info).getNextStartedActivity().getData());
    }
}
