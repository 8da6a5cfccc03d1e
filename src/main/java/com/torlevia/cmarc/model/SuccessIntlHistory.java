/*
 * Same record as SuccessHistory, differing only in converting detectTime with
 * GeoUtils.shanghaiToLocal instead of the Safe variant.
 */
package com.torlevia.cmarc.model;

import app.util.GeoUtils;

public class SuccessIntlHistory extends SuccessHistory {
    @Override
    public String getFormattedDetectTime() {
        return GeoUtils.shanghaiToLocal(detectTime);
    }
}
