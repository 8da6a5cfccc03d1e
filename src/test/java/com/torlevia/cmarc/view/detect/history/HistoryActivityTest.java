package com.torlevia.cmarc.view.detect.history;

import static com.torlevia.cmarc.support.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.PieDataSet;
import com.torlevia.cmarc.R;
import com.torlevia.cmarc.util.AccountPrefs;
import com.torlevia.cmarc.view.productinfo.info.ProductInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    Backend backend;
    final List<Map<String, String>> added = new ArrayList<>();

    @Before
    public void setUp() {
        backend = backend();
    }

    @After
    public void removeLogs() {
        synchronized (backend.logs) {
            backend.logs.removeIf(log -> added.stream().anyMatch(mine -> mine == log));
        }
    }

    /** A verification log as the back-end received it from the app, recorded the given days ago. */
    private void log(int appUserId, long sequence, boolean success, int daysAgo) {
        SimpleDateFormat shanghai = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        shanghai.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        Map<String, String> log = new HashMap<>();
        log.put("isSuccess", success ? "1" : "0");
        log.put("appUserId", String.valueOf(appUserId));
        log.put("sequence", String.valueOf(sequence));
        log.put("generation", "1");
        log.put("step", "0");
        log.put("currentDatetime", shanghai.format(new Date(System.currentTimeMillis() - daysAgo * 86400000L)));
        added.add(log);
        synchronized (backend.logs) {
            backend.logs.add(log);
        }
    }

    private static float[] bars(BarChart chart, int set) {
        BarDataSet data = (BarDataSet) chart.getBarData().getDataSets().get(set);
        float[] counts = new float[data.getEntryCount()];
        for (int i = 0; i < counts.length; i++) counts[i] = data.getEntryForIndex(i).getY();
        return counts;
    }

    @Test
    public void showsTheMonthInWeeklyBarsTopCategoriesAndNewestFirst() {
        int me = signedIn(backend, "history-a@example.com").getAppUserId();
        log(me, 1000110, true, 0);
        log(me, 2000110, true, 2);    // a product of the other server: the international list
        log(me, 1000111, true, 3);
        log(me, 1000210, true, 8);
        log(me, 1000310, true, 9);
        log(me, 1000410, true, 15);
        log(me, 1000510, true, 16);
        log(me, 1000610, true, 25);
        log(me, 0, false, 1);
        log(me, 0, false, 22);
        log(me, 1000110, true, 40);   // before the month
        log(me, 1000999, true, 1);    // no product enrolled
        log(me + 1000, 1000110, true, 0);

        HistoryActivity history = launch(new Intent(app(), HistoryActivity.class));
        RecyclerView list = history.findViewById(R.id.activity_history_RV_RecyclerView);
        waitFor("the histories", () -> list.getAdapter() != null);

        assertEquals("Success : 8 Failure : 2", ((TextView) history.findViewById(R.id.activity_history_TV_MonthlyCount)).getText().toString());
        BarChart bars = history.findViewById(R.id.activity_histroy_BC_MonthlyChart);
        assertArrayEquals(new float[]{1, 2, 2, 3}, bars(bars, 0), 0);
        assertArrayEquals(new float[]{1, 0, 0, 1}, bars(bars, 1), 0);

        // Seven categories: the five largest get slices and legend rows, the other two one slice.
        PieDataSet pie = ((PieChart) history.findViewById(R.id.activity_histroy_PC_CategoryChart)).getData().getDataSet();
        assertEquals(6, pie.getEntryCount());
        assertEquals("燕麦", pie.getEntryForIndex(0).getLabel());
        assertEquals("Others", pie.getEntryForIndex(5).getLabel());
        assertEquals(2, pie.getEntryForIndex(5).getValue(), 0);
        LinearLayout ranking = history.findViewById(R.id.activity_history_LL_Ranking);
        assertEquals(5, ranking.getChildCount());
        assertEquals("燕麦(2)", ((TextView) ranking.getChildAt(0).findViewById(R.id.layout_ranking_TV_Category)).getText().toString());

        // A header row, then the eight verified products, newest first.
        assertEquals(9, list.getAdapter().getItemCount());
        assertEquals("有机燕麦片", ((TextView) list.getChildAt(1).findViewById(R.id.item_history_TV_ProductName)).getText().toString());
        assertEquals("乌龙茶", ((TextView) list.getChildAt(2).findViewById(R.id.item_history_TV_ProductName)).getText().toString());
        assertEquals("奶粉", ((TextView) list.getChildAt(8).findViewById(R.id.item_history_TV_ProductName)).getText().toString());

        list.getChildAt(2).performClick();
        Intent product = shadowOf(history).getNextStartedActivity();
        assertEquals(ProductInfoActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(2000110, product.getLongExtra("sequence", 0));
    }

    @Test
    public void aRejectedTokenSignsOut() {
        signedIn("{\"loginId\":\"history-b@example.com\",\"appUserId\":9001,\"token\":\"stale\",\"loginTypeCd\":\"E\",\"tmpPwYn\":\"N\"}");
        HistoryActivity history = launch(new Intent(app(), HistoryActivity.class));
        waitFor("the sign-out notice", () -> dialogMessage() != null);
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        assertFalse(AccountPrefs.isLoggedIn());
        assertTrue(history.isFinishing());
    }
}
