package com.valdaza.cameramodule;

import com.torlevia.cmarc.R;

/**
 * Styleable ids of the camera module's view attributes (res/values/attrs_detect_a.xml), mirroring
 * the generated R.styleable table.
 */
public final class StyleResources {
    public static final int[] ICSSettings = R.styleable.ICSSettings;
    public static final int ICSSettings_startFlash = R.styleable.ICSSettings_startFlash;
}
