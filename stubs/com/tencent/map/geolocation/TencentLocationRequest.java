// Stand-in for the Tencent location SDK's com.tencent.map.geolocation.TencentLocationRequest: the settings of a
// location request. Own code; only the members the app calls. TencentLocationManager (stand-in) uses the interval,
// the request level (0 = position only, above 0 = with address parts) and allowGPS; the other settings are kept only.
package com.tencent.map.geolocation;

public final class TencentLocationRequest {

    long interval = 5000;
    int requestLevel = 3;
    boolean allowGPS = true;
    boolean allowDirection;
    boolean indoorLocationMode;
    int locMode;
    boolean gpsFirst;
    int gpsFirstTimeOut;

    private TencentLocationRequest() { }

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public TencentLocationRequest setRequestLevel(int requestLevel) {
        this.requestLevel = requestLevel;
        return this;
    }

    public TencentLocationRequest setAllowGPS(boolean allowGPS) {
        this.allowGPS = allowGPS;
        return this;
    }

    public TencentLocationRequest setAllowDirection(boolean allowDirection) {
        this.allowDirection = allowDirection;
        return this;
    }

    public TencentLocationRequest setIndoorLocationMode(boolean indoorLocationMode) {
        this.indoorLocationMode = indoorLocationMode;
        return this;
    }

    public TencentLocationRequest setLocMode(int locMode) {
        this.locMode = locMode;
        return this;
    }

    public TencentLocationRequest setGpsFirst(boolean gpsFirst) {
        this.gpsFirst = gpsFirst;
        return this;
    }

    public TencentLocationRequest setGpsFirstTimeOut(int gpsFirstTimeOut) {
        this.gpsFirstTimeOut = gpsFirstTimeOut;
        return this;
    }
}
