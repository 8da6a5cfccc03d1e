// Stand-in for Tencent's map SDK class com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory. Own code.
package com.tencent.tencentmap.mapsdk.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {}

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) { return new BitmapDescriptor(bitmap); }
}
