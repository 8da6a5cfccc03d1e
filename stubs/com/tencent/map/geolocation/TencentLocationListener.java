// Stand-in for the Tencent location SDK's com.tencent.map.geolocation.TencentLocationListener: callbacks of
// TencentLocationManager.requestLocationUpdates. Own code; only the members the app calls.
package com.tencent.map.geolocation;

public interface TencentLocationListener {

    /** error is 0 when the fix is good; reason is a short word on it. */
    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
