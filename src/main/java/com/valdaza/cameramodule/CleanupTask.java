/*
 * Runnable that releases the callback's surface view through CameraSurfaceView.release and then
 * calls onDone on that same callback, in that order.
 */
package com.valdaza.cameramodule;

public class CleanupTask implements Runnable {

    public final CameraSurfaceView.ResultCallback callback;

    public CleanupTask(CameraSurfaceView.ResultCallback cb) {

        this.callback = cb;
    }

    @Override
    public void run() {

        CameraSurfaceView.release(this.callback.surfaceView);
        this.callback.onDone();
    }
}
