/*
 * Callback receiving raw preview frame bytes plus the frame's width and height.
 */
package app.camera;

public interface FrameListener {
    void onFrame(byte[] data, int width, int height);
}
