package location;

import android.content.Context;

import base.BasePresenter;

/**
 * LocationPresenterBase implements all of these except onScanTimeout, which its subclasses
 * supply.
 */
public interface LocationCapturePresenter extends BasePresenter {

    void setPreviewSize(int w, int h);
    void startLocation(Context context);
    void stopLocation();
    void resumeLocation();
    void setSendingEnabled(boolean enabled);
    void onScanTimeout(Context context, byte[] data, int width, int height);
    void setFrontCamera(boolean front);
}
