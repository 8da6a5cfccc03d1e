// Stand-in for Tencent's map SDK class com.tencent.tencentmap.mapsdk.maps.model.LatLng: a latitude/longitude pair. Own code.
package com.tencent.tencentmap.mapsdk.maps.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
