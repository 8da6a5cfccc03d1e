// Stand-in for the Tencent location SDK's com.tencent.map.geolocation.TencentLocation (not served with the members
// the app calls): one position fix with the address parts found for it. Own code; only the members the app calls.
package com.tencent.map.geolocation;

public interface TencentLocation {

    double getLatitude();

    double getLongitude();

    /** Full address line, or null when none was found. */
    String getAddress();

    /** Country name, or null when none was found. */
    String getNation();

    String getProvince();

    String getCity();

    String getDistrict();
}
