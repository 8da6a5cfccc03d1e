/*
 * One distribution record whose address and coordinates are stored as encrypted strings. Each
 * getDec method decrypts its field through AesUtil.decryptWithConfigKey on first use and keeps the
 * result in a companion field, so later calls skip decryption; the coordinates are also parsed to
 * double. The raw time is read only through GeoUtils conversions.
 */
package com.torlevia.cmarc.model;

import com.torlevia.cmarc.util.AesUtil;
import app.util.GeoUtils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class Distribution {
    public enum Menu {
        WH,
        RL,
        SL,
        TB
    }

    String locationCd;
    String latitude;
    String longitude;
    String fullAddress;
    String enterpriseName;
    String enterpriseUserName;
    String time;
    /**
     * Null until set, so getProductDistributionType can return null.
     */
    Menu productDistributionType = null;

    public String getDecFullAddress() throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // A null or empty cached value triggers decryption, so an address that decrypts to an
        // empty string is decrypted again on every call.
        if (DecFullAddress == null || DecFullAddress.isEmpty())
            DecFullAddress = AesUtil.decryptWithConfigKey(fullAddress);
        return DecFullAddress;
    }

    String DecFullAddress;

    public double getDecLatitude() throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // 0 marks a coordinate not yet decrypted, so a value of exactly 0 is decrypted and parsed
        // again each time; a non-numeric plaintext makes parseDouble throw NumberFormatException.
        if (DecLatitude == 0)
            DecLatitude = Double.parseDouble(AesUtil.decryptWithConfigKey(getLatitude()));
        return DecLatitude;
    }

    double DecLatitude;

    public double getDecLongitude() throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        if (DecLongitude == 0)
            DecLongitude = Double.parseDouble(AesUtil.decryptWithConfigKey(getLongitude()));
        return DecLongitude;
    }

    double DecLongitude;

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public String getEnterpriseUserName() {
        return enterpriseUserName;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLocationCode() {
        return locationCd;
    }

    public String getLongitude() {
        return longitude;
    }

    public Menu getProductDistributionType() {
        return productDistributionType;
    }

    public String getFormattedTime() {
        return GeoUtils.shanghaiToLocalSafe(time);
    }

    /**
     * Reads the same raw time string as getFormattedTime, but through GeoUtils.shanghaiToLocal
     * instead of the Safe variant.
     */
    public String getFormattedDate() {
        return GeoUtils.shanghaiToLocal(time);
    }
}
