// Stand-in for Tencent's map SDK class com.tencent.tencentmap.mapsdk.maps.model.Polyline: a line added to the map. Own code.
package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.ArrayList;
import java.util.List;

public class Polyline {
    private final PolylineOptions options;

    /** Made by TencentMap.addPolyline. */
    public Polyline(PolylineOptions options) { this.options = options; }

    /** For the stand-in's drawing. */
    public List<LatLng> getPoints() { return new ArrayList<>(options.points); }

    public float getWidth() { return options.width; }

    public int getColor() { return options.color; }
}
