/*
 * Carries one log record as 23 strings: sender and success flag, app version and user, OS and
 * device, coordinates and address parts, QR flag, sequence, generation, step, country and location
 * codes, a WeChat id and a timestamp. Every value, numbers and flags included, is a String, so
 * callers format them before building.
 */
package com.torlevia.cmarc.model;

public class Log {
    String id;
    String sender;
    String isSuccess;
    String currentVersionCode;
    String appUserId;
    String osType;
    String osVersion;
    String manufacture;
    String device;
    String latitude;
    String longitude;
    String province;
    String city;
    String district;
    String fullAddress;
    String isQR;
    String sequence;
    String generation;
    String step;
    String countryCode;
    String locationCd;
    String wechatId;
    String currentDatetime;

    /**
     * Parameters map one to one onto fields in declaration order; since all are String, swapping
     * two arguments still compiles, so match positions carefully.
     */
    public Log(String id, String sender, String isSuccess, String currentVersionCode, String appUserId,
               String osType, String osVersion, String manufacture, String device, String latitude, String longitude,
               String province, String city, String district, String fullAddress, String isQR, String sequence,
               String generation, String step, String countryCode, String locationCd, String wechatId, String currentDatetime) {
        this.id = id;
        this.sender = sender;
        this.isSuccess = isSuccess;
        this.currentVersionCode = currentVersionCode;
        this.appUserId = appUserId;
        this.osType = osType;
        this.osVersion = osVersion;
        this.manufacture = manufacture;
        this.device = device;
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = province;
        this.city = city;
        this.district = district;
        this.fullAddress = fullAddress;
        this.isQR = isQR;
        this.sequence = sequence;
        this.generation = generation;
        this.step = step;
        this.countryCode = countryCode;
        this.locationCd = locationCd;
        this.wechatId = wechatId;
        this.currentDatetime = currentDatetime;
    }

    /**
     * Only getter; the other fields are read directly within the package.
     */
    public String getId() {
        return id;
    }
}
