package app.camera;

import com.torlevia.cmarc.R;

/**
 * Layout ids of the camera module's screens, mirroring R.layout.
 */
public final class LayoutIds {
    public static final int cameraActivity = R.layout.activity_icscamera;
    public static final int previewLayout = R.layout.layout_icspreview;
}
