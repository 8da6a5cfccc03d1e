package location;

import android.app.Activity;
import android.content.Context;

import app.model.StickerItem;

import base.BasePresenter;

/**
 * LocationPresenterBase implements all of these except processFrame and bindCamera, which its
 * subclasses supply.
 */
public interface LocationCapturePresenter extends BasePresenter {

    void setPreviewSize(int w, int h);
    void startLocation(Context context);
    void stopLocation();
    void resumeLocation();
    void setSendingEnabled(boolean enabled);
    void processFrame(Context context, byte[] data, int width, int height);
    void bindCamera(Activity context, StickerItem sticker);
    void setFrontCamera(boolean front);
}
