// Stand-in for Tencent's map SDK class com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor: holds a marker icon bitmap. Own code.
package com.tencent.tencentmap.mapsdk.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {
    final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) { this.bitmap = bitmap; }
}
