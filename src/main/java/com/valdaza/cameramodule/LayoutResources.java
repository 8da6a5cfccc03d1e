package com.valdaza.cameramodule;

import com.torlevia.cmarc.R;

/**
 * Layout ids of the camera module's own screens, mirroring R.layout. The module's start screen
 * (MainActivity) has its own layout name here, as the app's main screen already uses activity_main.
 */
public final class LayoutResources {
    public static final int activity_main = R.layout.activity_icsmain;
}
