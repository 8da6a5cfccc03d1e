/*
 * A successful detection record: sequence number, product name, class and type, logo path and
 * detect time. The fields are package-private, which lets SuccessIntlHistory read detectTime
 * directly and format it differently.
 */
package com.torlevia.cmarc.model;

import app.util.GeoUtils;

public class SuccessHistory {
    long sequence;
    String prodNm;
    String prodCl;
    int prodTypeCd;
    String prodTypeNm;
    String bizLogoPath;
    String detectTime;

    public String getBizLogoPath() {
        return bizLogoPath;
    }

    /**
     * Overridden in SuccessIntlHistory, which uses GeoUtils.shanghaiToLocal on the same field.
     */
    public String getFormattedDetectTime() {
        return GeoUtils.shanghaiToLocalSafe(detectTime);
    }

    public String getProductClass() {
        return prodCl;
    }

    public String getProductName() {
        return prodNm;
    }

    public int getProductTypeCode() {
        return prodTypeCd;
    }

    public String getProductTypeName() {
        return prodTypeNm;
    }

    public long getSequence() {
        return sequence;
    }
}
