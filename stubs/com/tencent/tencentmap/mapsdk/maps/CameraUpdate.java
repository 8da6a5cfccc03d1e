// Stand-in for Tencent's map SDK class com.tencent.tencentmap.mapsdk.maps.CameraUpdate: a camera target and zoom. Own code.
package com.tencent.tencentmap.mapsdk.maps;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
