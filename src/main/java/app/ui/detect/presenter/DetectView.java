package app.ui.detect.presenter;

import location.LocationView;

/**
 * View side of the scan screens' presenters (detect.ui.DetectActivity and its subclasses).
 */
public interface DetectView extends LocationView {

    /**
     * The scanned code was refused: tell the user and scan again.
     */
    void showDetectError();

    /**
     * Stops the screen's countdown before a result screen opens.
     */
    void resetDetect();

    /**
     * Opens the genuine-product screen for the code's serial (sequence); the scan screens do this
     * in onStatusChanged.
     */
    default void openOriginScreen(long sequence, int generation, int step) {
        onStatusChanged(sequence, generation, step);
    }
}
