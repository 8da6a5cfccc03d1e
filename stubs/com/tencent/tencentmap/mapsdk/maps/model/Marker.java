// Stand-in for Tencent's map SDK class com.tencent.tencentmap.mapsdk.maps.model.Marker: a marker added to the map. Own code.
package com.tencent.tencentmap.mapsdk.maps.model;

import android.graphics.Bitmap;

public class Marker {
    private final MarkerOptions options;

    /** Made by TencentMap.addMarker. */
    public Marker(MarkerOptions options) { this.options = options; }

    public LatLng getPosition() { return options.position; }

    /** For the stand-in's drawing. */
    public float getZIndex() { return options.zIndex; }

    /** For the stand-in's drawing; null when no icon was set. */
    public Bitmap getIconBitmap() { return options.icon != null ? options.icon.bitmap : null; }
}
