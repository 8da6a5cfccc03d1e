package app.camera;

import com.torlevia.cmarc.R;

/**
 * View ids of the camera module's screens (layout activity_icscamera and layout_icspreview),
 * mirroring R.id.
 */
public final class CameraIds {
    public static final int previewView = R.id.icsPreview;
    public static final int cameraView = R.id.icsCameraView;
    public static final int closeButton = R.id.iv_backArrow;
    public static final int flashButton = R.id.iv_flash;
    public static final int timeText = R.id.ics_timeText;
    public static final int resultImage = R.id.ics_resultImage;
    public static final int showImageCheck = R.id.ics_showImageCheck;
    public static final int aimLayout = R.id.ics_aimLayout;
    public static final int progressBar = R.id.ics_progressBar;
}
