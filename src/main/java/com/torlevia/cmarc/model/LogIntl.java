/*
 * Carries one log record as 21 strings: sender and success flag, OS and device, app user,
 * coordinates and address parts, sequence, country and location codes, WeChat id, gender, birth
 * date and timestamp. Unlike Log it has no version code, QR flag, generation or step, and adds
 * gender and birth date.
 */
package com.torlevia.cmarc.model;

public class LogIntl {
    String id;
    String sender;
    String isSuccess;
    String osType;
    String osVersion;
    String manufacture;
    String device;
    String appUserId;
    String latitude;
    String longitude;
    String province;
    String city;
    String district;
    String fullAddress;
    String sequence;
    String countryCode;
    String locationCd;
    String wechatId;
    String gender;
    String birthDt;
    String currentDatetime;

    /**
     * Order differs from Log: appUserId comes after device here, so code that builds both must not
     * reuse one argument order.
     */
    public LogIntl(String id, String sender, String isSuccess, String osType, String osVersion,
                   String manufacture, String device, String appUserId, String latitude, String longitude,
                   String province, String city, String district, String fullAddress, String sequence,
                   String countryCode, String locationCd, String wechatId, String gender, String birthDt,
                   String currentDatetime) {
        this.id = id;
        this.sender = sender;
        this.isSuccess = isSuccess;
        this.osType = osType;
        this.osVersion = osVersion;
        this.manufacture = manufacture;
        this.device = device;
        this.appUserId = appUserId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = province;
        this.city = city;
        this.district = district;
        this.fullAddress = fullAddress;
        this.sequence = sequence;
        this.countryCode = countryCode;
        this.locationCd = locationCd;
        this.wechatId = wechatId;
        this.gender = gender;
        this.birthDt = birthDt;
        this.currentDatetime = currentDatetime;
    }

    /**
     * Only getter; the other fields are read directly within the package.
     */
    public String getId() {
        return id;
    }
}
