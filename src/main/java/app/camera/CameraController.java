/*
 * Camera operations a preview exposes: preparation, frame listener, zoom, flash and raw parameter
 * strings.
 */
package app.camera;

public interface CameraController {
    public void prepare();

    public void setFrameResultListener(FrameListener listener);

    public void setZoomFactor(float zoom);

    public void setFlash(boolean flash);

    public void setCameraParameter(String[] cameraParameter);
}
