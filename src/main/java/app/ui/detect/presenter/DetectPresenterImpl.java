package app.ui.detect.presenter;

import android.content.Context;

import location.LocationPresenterBase;

/**
 * Base of the scan screens' presenters: keeps the generation and step the screen scans for, and
 * sends the last frame of a scan that timed out to onPreviewFrame. Location and frame encoding
 * come from LocationPresenterBase.
 */
public abstract class DetectPresenterImpl extends LocationPresenterBase implements DetectPresenter {
    protected int generation;
    protected int step;

    public DetectPresenterImpl(DetectView view) {
        super(view);
    }

    @Override
    public void init(int generation, int step) {
        this.generation = generation;
        this.step = step;
    }

    @Override
    public void onScanTimeout(Context context, byte[] data, int width, int height) {
        onPreviewFrame(context, data, width, height);
    }
}
