package com.valdaza.cameramodule;

import android.content.Context;

import app.camera.CameraPreview;

/**
 * The camera device ICSCameraView uses on devices without full camera2 support: the legacy
 * android.hardware.Camera preview of app.camera.CameraPreview under the camera module's device
 * type. The camera opens when the surface is created (ICSCameraView registers this view as its
 * holder's callback), so start() only runs CameraPreview.prepare().
 */
public class CameraSurfaceView extends CameraPreview implements CameraDevice {

    public CameraSurfaceView(Context context, boolean flashOn) {
        super(context, flashOn);
    }

    @Override
    public void start() {
        prepare();
    }

    @Override
    public void setFrameResultListener(final FrameListener frameListener) {
        super.setFrameResultListener(frameListener == null ? null : new app.camera.FrameListener() {
            @Override
            public void onFrame(byte[] data, int width, int height) {
                frameListener.onFrame(data, width, height);
            }
        });
    }

    /**
     * Lets go of the view's camera, as when its surface is destroyed.
     */
    public static void release(CameraSurfaceView surfaceView) {
        surfaceView.surfaceDestroyed(surfaceView.getHolder());
    }

    /**
     * Work to run after a surface view's camera has been released (see CleanupTask).
     */
    public abstract static class ResultCallback {
        public final CameraSurfaceView surfaceView;

        public ResultCallback(CameraSurfaceView surfaceView) {
            this.surfaceView = surfaceView;
        }

        public abstract void onDone();
    }
}
