package com.valdaza.cameramodule;

import com.valdaza.cameramodule.rules.ScanResult;

/**
 * Runs on the main looper: hands one detection result to the view's listener.
 */
public class ResultDispatchTask implements Runnable {
    public final ICSCameraView owner;
    public final ScanResult result;

    public ResultDispatchTask(ICSCameraView owner, ScanResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        if (owner.detectListener != null) {
            owner.detectListener.onDetected(result);
        }
    }
}
