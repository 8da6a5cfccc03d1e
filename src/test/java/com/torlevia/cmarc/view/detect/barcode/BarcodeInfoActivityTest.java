package com.torlevia.cmarc.view.detect.barcode;

import static com.torlevia.cmarc.support.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.model.DSTCompany;
import com.torlevia.cmarc.view.detect.barcode.distribution.BarcodeDstDetailActivity;
import com.torlevia.cmarc.view.detect.barcode.productinfo.BarcodeInfoActivity;
import com.torlevia.cmarc.view.detect.detect1g.all.DetectStickerActivity;
import com.torlevia.cmarc.view.detect.detect1g.qrbarcode.DetectQRStickerActivity;
import com.torlevia.cmarc.view.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BarcodeInfoActivityTest {

    @Before
    public void setUp() {
        backend();
    }

    /** The screen as a barcode scan opens it. */
    private static BarcodeInfoActivity scanned(String barcode) {
        Intent intent = new Intent(app(), BarcodeInfoActivity.class).putExtra("barcode", barcode);
        return Robolectric.buildActivity(BarcodeInfoActivity.class, intent).setup().get();
    }

    private static BarcodeDstDetailActivity trace(Intent intent) {
        return Robolectric.buildActivity(BarcodeDstDetailActivity.class, intent).setup().get();
    }

    /** The texts of each row of a list, laid out. */
    private static List<String> rows(Activity activity, int list, int... texts) {
        RecyclerView view = activity.findViewById(list);
        view.measure(0, 0);
        view.layout(0, 0, 1000, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            for (int id : texts) row.append(row.length() > 0 ? "|" : "").append(((TextView) view.getChildAt(i).findViewById(id)).getText());
            rows.add(row.toString());
        }
        return rows;
    }

    private static int shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void productShowsItsFieldsAndPicture() {
        BarcodeInfoActivity info = scanned("6920000000012");
        waitFor("the product", () -> shown(info, R.id.activity_barcoderesult_TV_Listitle) == View.VISIBLE);
        List<String> rows = rows(info, R.id.activity_barcoderesult_RV_Recyclerview, R.id.item_barcodeproduct_TV_Title, R.id.item_barcodeproduct_TV_Content);
        assertEquals(5, rows.size());
        assertTrue(rows.toString(), rows.contains("名称|Green tea 500 ml") && rows.contains("公司|Hill Tea Co."));
        assertEquals("6920000000012", ((TextView) info.findViewById(R.id.activity_barcoderesult_TV_BarcodeCode)).getText().toString());
        waitFor("the product picture", () -> shown(info, R.id.activity_barcoderesult_IV_ProductImage) == View.VISIBLE);
        assertEquals(View.GONE, shown(info, R.id.activity_barcoderesult_LL_NotexistProduct));
    }

    @Test
    public void withoutProductTheShippersListLeadsToTheTraceNewestFirst() {
        BarcodeInfoActivity info = scanned("SF1000000001");
        waitFor("the shippers", () -> ((RecyclerView) info.findViewById(R.id.activity_barcoderesult_RV_Recyclerview)).getAdapter() != null);
        assertEquals(View.VISIBLE, shown(info, R.id.activity_barcoderesult_LL_NotexistProduct));
        assertEquals(List.of("SF Express|SF1000000001", "YTO Express|SF1000000001"),
                rows(info, R.id.activity_barcoderesult_RV_Recyclerview, R.id.item_tracecompany_TV_Name, R.id.item_tracecompany_TV_Barcode));

        RecyclerView list = info.findViewById(R.id.activity_barcoderesult_RV_Recyclerview);
        list.getChildAt(0).findViewById(R.id.item_tracecompany_LL_Item).performClick();
        BarcodeDstDetailActivity detail = trace(shadowOf(info).getNextStartedActivity());
        assertEquals("SF Express", ((TextView) detail.findViewById(R.id.activity_barcodetrace_tv_barcodeCompanyName)).getText().toString());
        waitFor("the trace", () -> !rows(detail, R.id.activity_barcodetrace_rv_recyclerview, R.id.item_accept_TV_Station).isEmpty());
        assertEquals(List.of("Delivered in Guangzhou|2024-05-02 14:10:00", "Left the Shenzhen hub|2024-05-01 21:30:00", "Picked up in Shenzhen|2024-05-01 09:00:00"),
                rows(detail, R.id.activity_barcodetrace_rv_recyclerview, R.id.item_accept_TV_Station, R.id.item_accept_TV_Time));
    }

    @Test
    public void aShipperWithoutTraceShowsTheDisabledRow() {
        BarcodeDstDetailActivity detail = trace(new Intent(app(), BarcodeDstDetailActivity.class)
                .putExtra("item", new DSTCompany("YTO Express", "YTO", "SF1000000001")));
        waitFor("the trace", () -> !rows(detail, R.id.activity_barcodetrace_rv_recyclerview, R.id.item_accept_TV_Station).isEmpty());
        assertEquals(List.of(detail.getString(R.string.disableTrace) + "|"),
                rows(detail, R.id.activity_barcodetrace_rv_recyclerview, R.id.item_accept_TV_Station, R.id.item_accept_TV_Time));
    }

    @Test
    public void withoutProductOrShippersBothBlocksShow() {
        BarcodeInfoActivity info = scanned("4006381333931");
        waitFor("the shipper lookup", () -> shown(info, R.id.activity_barcoderesult_LL_NotexistDistribution) == View.VISIBLE);
        assertEquals(View.VISIBLE, shown(info, R.id.activity_barcoderesult_LL_NotexistProduct));
        assertEquals(View.GONE, shown(info, R.id.activity_barcoderesult_RV_Recyclerview));
    }

    @Test
    public void scanAnotherOpensTheBarcodeScannerAndClosesOnItsResult() {
        BarcodeInfoActivity info = scanned("6920000000012");
        info.findViewById(R.id.activity_barcoderesult_BT_GotoDetect).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(DetectQRStickerActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(DetectQRStickerActivity.DetectMode.BARCODE, scan.intent.getSerializableExtra("detectMode"));
        shadowOf(info).receiveResult(scan.intent, Activity.RESULT_CANCELED, null);
        assertFalse(info.isFinishing());
        shadowOf(info).receiveResult(scan.intent, Activity.RESULT_OK, null);
        assertTrue(info.isFinishing());
    }

    @Test
    public void backReopensTheScannerAndClosesAllButMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BarcodeDstDetailActivity other = trace(new Intent(app(), BarcodeDstDetailActivity.class)
                .putExtra("item", new DSTCompany("SF Express", "SF", "SF1000000001")));
        BarcodeInfoActivity info = scanned("6920000000012");
        info.onBackPressed();
        assertEquals(DetectStickerActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        assertTrue(info.isFinishing() && other.isFinishing());
        assertFalse(main.isFinishing());
    }
}
