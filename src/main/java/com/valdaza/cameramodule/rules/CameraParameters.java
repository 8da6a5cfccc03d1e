/*
 * Carries an action's parameters as the raw strings read from JSON; width and height are parsed to
 * int only when read, so a missing or non-numeric value never fails at load time.
 */
package com.valdaza.cameramodule.rules;

public class CameraParameters {
    public String height;
    public String width;
    public String postProcessing;
    public String limited;
    public String settings;

    public CameraParameters() {
    }

    public String getSettings() {
        return settings;
    }

    public void setSettings(String settings) {
        this.settings = settings;
    }

    /**
     * Falls back to 1080 when height is null or not an integer, since parseInt throws for both;
     * "720" gives 720, while "720px" gives 1080.
     */
    public int getHeight() {
        try {
            return Integer.parseInt(height);
        } catch (Exception ex) {
            return 1080;
        }
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getLimited() {
        return limited;
    }

    public void setPostProcessing(String postProcessing) {
        this.postProcessing = postProcessing;
    }

    public String getPostProcessing() {
        return postProcessing;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    /**
     * Same fallback as getHeight with 1920: "1280" gives 1280, while null or "1280.0" gives 1920.
     */
    public int getWidth() {
        try {
            return Integer.parseInt(width);
        } catch (Exception ex) {
            return 1920;
        }
    }

    public void setLimited(String limited) {
        this.limited = limited;
    }
}
