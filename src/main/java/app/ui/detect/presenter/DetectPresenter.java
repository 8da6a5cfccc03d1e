package app.ui.detect.presenter;

import android.app.Activity;
import android.content.Context;

import com.valdaza.cameramodule.rules.ScanResult;

import location.LocationCapturePresenter;

/**
 * Presenter of a scan screen: told the code generation and scan step once, then handed each
 * final scan result and, when the screen's countdown runs out, the last camera frame
 * (LocationCapturePresenter.onScanTimeout).
 */
public interface DetectPresenter extends LocationCapturePresenter {

    void init(int generation, int step);

    void onScanResult(Activity activity, ScanResult result);

    /**
     * The last preview frame (NV21) after a scan that found nothing: logged and sent on as the
     * failure picture.
     */
    void onPreviewFrame(Context context, byte[] data, int width, int height);
}
