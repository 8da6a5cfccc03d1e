/*
 * Reads the device model, manufacturer and Android release from Build when constructed, with the
 * OS fixed to "Android"; getInstance creates one instance on first call and caches it for later
 * calls.
 */
package com.torlevia.cmarc.model;

import android.os.Build;

public class DeviceInfo {

    String OS;
    String device;
    String manufacture;
    String osVersion;

    static DeviceInfo instance = null;

    public static DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    /**
     * Public, so callers can still build extra instances beside the cached one.
     */
    public DeviceInfo() {
        OS = "Android";
        this.device = Build.MODEL; //String   #모델
        this.manufacture = Build.MANUFACTURER; //String #제조업체
        this.osVersion = Build.VERSION.RELEASE;
    }

    public String getDevice() {
        return device;
    }

    public String getManufacture() {
        return manufacture;
    }

    public String getOS() {
        return OS;
    }

    public String getOsVersion() {
        return osVersion;
    }
}
