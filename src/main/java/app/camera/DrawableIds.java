package app.camera;

import com.torlevia.cmarc.R;

/**
 * Drawable ids of the camera module's flash button, mirroring R.drawable.
 */
public final class DrawableIds {
    public static final int flashOn = R.drawable.ics_flash_on;
    public static final int flashOff = R.drawable.ics_flash_off;
}
