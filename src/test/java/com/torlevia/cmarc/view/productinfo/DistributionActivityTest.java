package com.torlevia.cmarc.view.productinfo;

import static com.torlevia.cmarc.support.AppRun.*;
import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;
import com.torlevia.cmarc.R;
import com.torlevia.cmarc.view.main.MainActivity;
import com.torlevia.cmarc.view.productinfo.distribution.DistributionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class DistributionActivityTest {

    Backend backend;

    @Before
    public void setUp() {
        backend = backend();
    }

    /** Opens the map for a signed-in user once the start-up data (the key the locations are decrypted with) is in. */
    private DistributionActivity open(String loginId, long sequence) {
        signedIn(backend, loginId);
        Robolectric.buildActivity(MainActivity.class).setup();
        awaitStartData();
        return launch(new Intent(app(), DistributionActivity.class).putExtra("sequence", sequence));
    }

    private static RecyclerView shown(DistributionActivity screen) {
        RecyclerView list = screen.findViewById(R.id.activity_distribution_RV_RecyclerView);
        waitFor("the records", () -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** What the map stand-in holds: its markers, lines or camera target. */
    private static <T> T onMap(DistributionActivity screen, String what) {
        return ReflectionHelpers.getField(ReflectionHelpers.<TencentMap>getField(screen, "map"), what);
    }

    private static void assertAt(double latitude, double longitude, LatLng point) {
        assertEquals(latitude, point.latitude, 1e-9);
        assertEquals(longitude, point.longitude, 1e-9);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheRecordsNumberedOnTheMapAndInTheList() throws Exception {
        DistributionActivity screen = open("map-a@example.com", 1000140);
        RecyclerView list = shown(screen);

        // Newest first, numbered down to 1, joined by one line; the camera on the newest.
        List<Marker> markers = onMap(screen, "markers");
        assertEquals(3, markers.size());
        assertEquals(3, markers.get(0).getZIndex(), 0);
        assertAt(32.0603, 118.7969, markers.get(0).getPosition());
        assertEquals(3, ReflectionHelpers.<List<Polyline>>getField(ReflectionHelpers.getField(screen, "map"), "polylines").get(0).getPoints().size());
        assertAt(32.0603, 118.7969, onMap(screen, "cameraTarget"));
        assertEquals(9.2f, (float) onMap(screen, "cameraZoom"), 0);

        View newest = list.getChildAt(0);
        assertEquals("3", text(newest, R.id.item_distribution_TV_Number));
        assertEquals(screen.getString(R.string.sell), text(newest, R.id.item_distribution_TV_Event));
        assertEquals("好邻居超市", text(newest, R.id.item_distribution_TV_CompanyName));
        assertEquals("张敏", text(newest, R.id.item_distribution_TV_StaffName));
        assertEquals("江苏省南京市鼓楼区中山路3号", text(newest, R.id.item_distribution_TV_Location));
        SimpleDateFormat local = new SimpleDateFormat("yyyy-MM-dd \nHH:mm:ss");
        local.setTimeZone(TimeZone.getDefault());
        assertEquals(local.format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ").parse("2026-10-09 18:45:00+0800")), text(newest, R.id.item_distribution_TV_Time));

        // A row or a marker moves the camera to its place.
        list.getChildAt(2).performClick();
        assertAt(31.2304, 121.4737, onMap(screen, "cameraTarget"));
        ReflectionHelpers.<TencentMap.OnMarkerClickListener>getField(ReflectionHelpers.getField(screen, "map"), "markerClickListener").onMarkerClick(markers.get(1));
        assertAt(30.2741, 120.1551, onMap(screen, "cameraTarget"));
    }

    @Test
    public void recordsOfAnotherServerAreAskedForThere() {
        DistributionActivity screen = open("map-b@example.com", 2000140);
        assertEquals(2, shown(screen).getAdapter().getItemCount());
        assertEquals(2, ReflectionHelpers.<List<Marker>>getField(ReflectionHelpers.getField(screen, "map"), "markers").size());
    }

    @Test
    public void noRecordsClosesTheScreen() {
        DistributionActivity screen = open("map-c@example.com", 1000240);
        waitFor("the notice", () -> dialogMessage() != null);
        assertEquals(screen.getString(R.string.noExistDistribution), dialogMessage());
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());
    }
}
