// Stand-in for Tencent's map SDK class com.tencent.tencentmap.mapsdk.maps.TencentMap (the real map renders through
// native code that cannot run here). It keeps the markers, lines and camera position and draws them on a plain view
// (MapCanvasView). Own code.
package com.tencent.tencentmap.mapsdk.maps;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class TencentMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    final List<Marker> markers = new ArrayList<>();
    final List<Polyline> polylines = new ArrayList<>();
    LatLng cameraTarget = new LatLng(0, 0);
    float cameraZoom = 3f;
    int mapType = 1000;
    boolean indoorEnabled;
    OnMarkerClickListener markerClickListener;
    private final UiSettings uiSettings = new UiSettings();
    private MapCanvasView view;

    TencentMap() {}

    void attach(MapCanvasView view) {
        this.view = view;
        refresh();
    }

    private void refresh() {
        if (view != null) view.invalidate();
    }

    public void setMapType(int type) {
        mapType = type;
        refresh();
    }

    public void setIndoorEnabled(boolean enabled) { indoorEnabled = enabled; }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) { markerClickListener = listener; }

    public UiSettings getUiSettings() { return uiSettings; }

    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
        cameraZoom = update.zoom;
        refresh();
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        refresh();
        return polyline;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        refresh();
        return marker;
    }

    public void clearAllOverlays() {
        markers.clear();
        polylines.clear();
        refresh();
    }
}
