package com.valdaza.cameramodule.natives;

/**
 * Stand-in for the native OpenCV library (libopencv_java3) that the camera module's native sticker
 * and label recognisers are built on. Neither that library nor the recognisers can be had (the
 * JVM and Robolectric cannot load them), and the Java stand-in recognisers in CameraDetector need
 * no native code, so loading does nothing and ICSCameraView's class initialisation succeeds.
 */
public final class OpenCvLibrary {
    private OpenCvLibrary() {
    }

    public static void load(String libraryName) {
    }
}
