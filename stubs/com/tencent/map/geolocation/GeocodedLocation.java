// Part of the stand-in for the Tencent location SDK (com.tencent.map.geolocation): the TencentLocation that
// TencentLocationManager (stand-in) hands out, made from an android.location.Location and, when found, the
// android.location.Address that android.location.Geocoder gives for it. Own code.
package com.tencent.map.geolocation;

import android.location.Address;
import android.location.Location;

final class GeocodedLocation implements TencentLocation {

    private final double latitude;
    private final double longitude;
    private final String address;
    private final String nation;
    private final String province;
    private final String city;
    private final String district;

    GeocodedLocation(Location location, Address geo) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        if (geo == null) {
            address = nation = province = city = district = null;
            return;
        }
        nation = geo.getCountryName();
        province = geo.getAdminArea();
        city = geo.getLocality() != null ? geo.getLocality() : geo.getSubAdminArea();
        district = geo.getSubLocality();
        StringBuilder line = new StringBuilder();
        for (int i = 0; i <= geo.getMaxAddressLineIndex(); i++) {
            if (line.length() > 0) line.append(' ');
            line.append(geo.getAddressLine(i));
        }
        address = line.length() > 0 ? line.toString() : null;
    }

    @Override public double getLatitude() { return latitude; }
    @Override public double getLongitude() { return longitude; }
    @Override public String getAddress() { return address; }
    @Override public String getNation() { return nation; }
    @Override public String getProvince() { return province; }
    @Override public String getCity() { return city; }
    @Override public String getDistrict() { return district; }

    @Override
    public String toString() {
        return "TencentLocation[" + latitude + "," + longitude + " " + address + "]";
    }
}
