/*
 * Receives each camera frame as raw bytes with its width and height.
 */
package com.valdaza.cameramodule;

public interface FrameListener {

    void onFrame(byte[] data, int width, int height);
}
