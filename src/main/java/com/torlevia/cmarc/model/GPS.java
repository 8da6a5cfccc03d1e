/*
 * Holds one latitude and longitude pair as doubles, set by the constructor.
 */
package com.torlevia.cmarc.model;

public class GPS {
    double lat;
    double lng;

    public GPS(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
