/*
 * A failed detection record exposing only its detect time, passed through
 * GeoUtils.shanghaiToLocalSafe.
 */
package com.torlevia.cmarc.model;

import app.util.GeoUtils;

public class FailedHistory {
    String detectTime;

    public String getDetectTime() {
        return GeoUtils.shanghaiToLocalSafe(detectTime);
    }
}
