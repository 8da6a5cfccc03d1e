/*
 * Holds the current version name and code, a force-update flag and an encrypted key on top of the
 * base result fields.
 */
package com.torlevia.cmarc.model;

public class AppInitialInfo extends BaseResponse {
    String currentVersionName;
    int currentVersionCode;
    int isForceUpdate;
    String encryptedKey;

    public int getCurrentVersionCode() {
        return currentVersionCode;
    }

    public String getCurrentVersionName() {
        return currentVersionName;
    }

    public String getEncryptedKey() {
        return encryptedKey;
    }

    /**
     * Any value of 1 or more counts as forced; 0 and negative values do not.
     */
    public boolean isForceUpdate() {
        return isForceUpdate >= 1;
    }
}
