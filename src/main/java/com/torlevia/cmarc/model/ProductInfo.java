/*
 * Product details response: display paths and colors, counts, an expiry flag, a list of detail
 * contents, and the last detection's address and time. The last address is stored encrypted and
 * decrypted lazily by getDecryptedLastAddress, which caches the plaintext in decLastAddress. The
 * last detect time is exposed through two GeoUtils conversions.
 */
package com.torlevia.cmarc.model;

import android.content.Context;

import com.torlevia.cmarc.util.AesUtil;
import app.util.GeoUtils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class ProductInfo extends BaseResponse {
    String rawMaterialPath;
    String paramColor;
    String bizLogoPath;
    String foodNutritionPath;
    String lastAddress;
    /**
     * Cache for the decrypted lastAddress; null or empty means it has not been filled yet.
     */
    private String decLastAddress;
    private String lastDetectTime;
    boolean expireFlag;
    int detectCount;
    private int logisticsCount;
    int textColor;
    ArrayList<ProductInfoContents> detail;

    public String getFormattedLastDetectTime() {
        return GeoUtils.shanghaiToLocalSafe(lastDetectTime);
    }

    /**
     * Reads the same lastDetectTime as getFormattedLastDetectTime but through
     * GeoUtils.shanghaiToLocal instead of the Safe variant.
     */
    public String getLastDetectDate() {
        return GeoUtils.shanghaiToLocal(lastDetectTime);
    }

    public String getBizLogoPath() {
        return bizLogoPath;
    }

    public ArrayList<ProductInfoContents> getDetail() {
        // Returns the list itself, so changes made by a caller show in this object.
        return detail;
    }

    public int getDetectCount() {
        return detectCount;
    }

    public String getFoodNutritionPath() {
        return foodNutritionPath;
    }

    public String getLastAddress() {
        return lastAddress;
    }

    public int getLogisticsCount() {
        return logisticsCount;
    }

    public String getParamColor() {
        return paramColor;
    }

    public String getRawMaterialPath() {
        return rawMaterialPath;
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * Decryption runs whenever the cache is null or empty, so an address decrypting to an empty
     * string is decrypted on each call; encoding and crypto failures propagate as the declared
     * checked exceptions.
     */
    public String getDecryptedLastAddress(Context context) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        if (decLastAddress == null || decLastAddress.isEmpty())
            decLastAddress = AesUtil.decryptWithConfigKey(lastAddress);
        return decLastAddress;
    }

    public boolean isExpireFlag() {
        return expireFlag;
    }
}
