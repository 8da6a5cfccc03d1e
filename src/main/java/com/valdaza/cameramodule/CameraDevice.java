/*
 * Abstracts a camera source with a frame listener, start, string parameters and flash control.
 */
package com.valdaza.cameramodule;

public interface CameraDevice {

    void setFrameResultListener(FrameListener frameListener);

    void start();

    void setCameraParameter(String[] paramaters);

    void setFlash(boolean flash);
}
