/*
 * Shows the device camera's live preview through the legacy Camera API and passes preview frames
 * to a FrameListener. The surface callbacks drive it: surfaceCreated and surfaceChanged open the
 * camera when it is null, by posting to a background HandlerThread and blocking until that
 * finishes. They then set orientation, preview size, focus, flash and the custom parameters and
 * start the preview. surfaceDestroyed turns the torch off, releases the camera and quits the
 * thread, so the next callbacks open both anew. Flash state and custom parameters are stored
 * before use, so values set while no camera is open apply after the next open.
 */
package app.camera;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CameraPreview extends SurfaceView implements Camera.PreviewCallback, SurfaceHolder.Callback, CameraController {
    private Camera camera = null;
    private CameraHandlerThread handlerThread = null;
    public boolean flashOn = false;
    public FrameListener frameListener;
    /**
     * Frame size reported to the listener; surfaceChanged sets it, onPreviewFrame fetches it only
     * while still null, and surfaceDestroyed leaves it set.
     */
    private Camera.Size previewSize;

    public String[] cameraParameters;

    public CameraPreview(Context context, boolean flashOn) {
        super(context);
        this.flashOn = flashOn;
    }

    @Override
    public void prepare() {
    }

    /**
     * Applies focus mode and the given "key=value" parameters to the camera.
     */
    public Camera.Parameters applyCustomParameters(String[] cameraParameters, Camera.Parameters param) {

        // Each later supported mode overrides the earlier one, so the result is the last supported
        // mode in the order fixed, infinity, auto, continuous video, continuous picture; a camera
        // supporting auto and continuous picture ends in continuous picture.
        List<String> focusModes = param.getSupportedFocusModes();
        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_FIXED))
            param.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_INFINITY))
            param.setFocusMode(Camera.Parameters.FOCUS_MODE_INFINITY);
        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO))
            param.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        //add for continuously focus.
        try {
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO))
                param.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
                param.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } catch (Exception e) {
        }

        String content = "";
        for (int i = 0; i < cameraParameters.length; i++) {
            content += cameraParameters[i];
        }
        for (String value : cameraParameters) {
            // An entry such as "iso=100" splits into key and value; an entry without "=" has no
            // second element, so reading it throws and the catch below skips it, and text after a
            // second "=" is dropped.
            String[] keyAndValue = value.split("=");
            try {
                if (keyAndValue[0] == null || keyAndValue[1] == null)
                    continue;
                // A key starting with "defaultset" carries "saturation,contrast". Both are applied
                // only if the current and requested saturation are of the same kind, both letters
                // only or both not: current "5" with requested "6" is applied, current "5" with
                // requested "high" is skipped.
                if (keyAndValue[0].startsWith("defaultset")) {
                    Pattern p = Pattern.compile("^[a-zA-Z]*$");

                    String[] saturationAndContrast = keyAndValue[1].split(",");
                    Camera.Parameters storedParameter = camera.getParameters();
                    String currentSaturation = storedParameter.get("saturation");
                    if (currentSaturation == null) {
                        // If "saturation-values" is missing too, get returns null and split
                        // throws, so the catch skips the entry.
                        currentSaturation = storedParameter.get("saturation-values").split(",")[0];
                    }
                    if (currentSaturation == null) {
                        currentSaturation = storedParameter.get("saturation-step");
                    }
                    Matcher m1 = p.matcher(currentSaturation);
                    Matcher m2 = p.matcher(saturationAndContrast[0]);
                    if ((m1.matches() && m2.matches()) || (!m1.matches() && !m2.matches())) {
                        // Values go to the live camera at once and also into param, so the final
                        // setParameters(param) keeps them; without a contrast part, index 1 throws
                        // before anything is sent.
                        storedParameter.set("saturation", saturationAndContrast[0]);
                        storedParameter.set("contrast", saturationAndContrast[1]);
                        camera.setParameters(storedParameter);
                        param.set("saturation", saturationAndContrast[0]);
                        param.set("contrast", saturationAndContrast[1]);
                    }
                } else if (keyAndValue[0].equalsIgnoreCase("auto-exposure")) {
                    param.set(keyAndValue[0], keyAndValue[1]);
                } else if (keyAndValue[0].equalsIgnoreCase("metering-mode")) {
                    param.set(keyAndValue[0], keyAndValue[1]);
                } else if (keyAndValue[0].equalsIgnoreCase("metering")) {
                    param.set(keyAndValue[0], keyAndValue[1]);
                } else {
                    param.set(keyAndValue[0], keyAndValue[1]);
                }

            } catch (Exception e) {
            }
        }

        // Denoise is forced off after the custom entries, so an entry for "denoise" is overridden;
        // if the camera rejects the combined parameters, the failure is swallowed and param is
        // still returned.
        try {
            param.set("denoise", "denoise-off");
            camera.setParameters(param);
        } catch (Throwable t) {
        }

        return param;
    }

    /**
     * A 1920x1080 preview size is taken as soon as it is reached. Otherwise, among preview sizes
     * whose aspect ratio is within 0.01 of some picture size, the one whose short side over long
     * side is closest to 1 wins, if that offset is below 0.15: 1280x720 gives 0.5625, offset
     * 0.4375, rejected; 1024x960 gives 0.9375, offset 0.0625, accepted. With no match the preview
     * size stays as it was.
     */
    private static Camera.Parameters chooseOptimalParameters(Camera camera, int screenWidth, int screenHeight) {

        Camera.Parameters param = camera.getParameters();
        List<Camera.Size> previewSizes = param.getSupportedPreviewSizes();
        List<Camera.Size> pictureSizes = param.getSupportedPictureSizes();

        Camera.Size optimalPreviewSize = null;
        double minOffset = 0.15;
        for (Camera.Size size : previewSizes) {
            int pW = size.width;
            int pH = size.height;
            float proportion = (float) pW / pH;

            if (pW == 1920 && pH == 1080) {
                param.setPreviewSize(pW, pH);
                return param;
            }

            for (Camera.Size pictureSize : pictureSizes) {

                float p = (float) pictureSize.width / pictureSize.height;

                if (Math.abs(proportion - p) < 0.01f) {
                    // w is always the short side and h the long one, so w/h is at most 1 and its
                    // distance from 1 measures how far from square the size is.
                    boolean isPortrait = size.width < size.height;

                    int w = isPortrait ? size.width : size.height;
                    int h = isPortrait ? size.height : size.width;

                    double proportionalOffset = Math.abs(((double) w) / h - 1);
                    if (proportionalOffset < minOffset) {
                        minOffset = proportionalOffset;
                        optimalPreviewSize = size;
                    }
                }
            }
        }

        if (optimalPreviewSize != null) {
            param.setPreviewSize(optimalPreviewSize.width, optimalPreviewSize.height);
        }
        return param;
    }

    private void ensureHandlerThread() {

        // The thread is created when missing. surfaceDestroyed quits it, so a later reopen makes a new one.
        if (handlerThread == null)
        {
            handlerThread = new CameraHandlerThread();
        }

        // The caller holds the thread's monitor, as wait() in postAndWait requires; wakeUp needs
        // the same monitor, so its notify cannot run before wait() releases it and cannot be
        // missed.
        synchronized (handlerThread) {
            handlerThread.postAndWait();
        }
    }

    /**
     * Camera.open() returns null when there is no back-facing camera; an exception, such as the
     * camera being held elsewhere, is swallowed and leaves camera null.
     */
    private void openCamera() {
        try {
            // Because open runs on the handler thread, the camera delivers its callbacks,
            // onPreviewFrame included, on that thread's Looper rather than the UI thread.
            camera = Camera.open();
            if (camera != null) {
                camera.setPreviewCallback(this);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Get the suggested width & height.
        int width = getSuggestedMinimumWidth();
        int height = getSuggestedMinimumHeight();
        // Make sure the suggested size fits within the actual confines of the screen
        // & the given measure spec parameters.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (previewSize == null) {
            previewSize = camera.getParameters().getPreviewSize();
        }

        if (frameListener != null) {
            // data is the raw frame in the camera's preview format; frames are dropped while no
            // listener is set.
            frameListener.onFrame(data, previewSize.width, previewSize.height);
        }
    }

    @Override
    public void setCameraParameter(String[] cameraParameter) {
        this.cameraParameters = cameraParameter;
        applyCameraParameters();
    }

    private void applyCameraParameters() {
        try {
            if (camera != null) {
                if (cameraParameters != null) {
                    Camera.Parameters param = camera.getParameters();
                    param = applyCustomParameters(cameraParameters, param);
                    camera.setParameters(param);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void setFlash(boolean flash) {
        this.flashOn = flash;

        if (camera == null) return;
        Camera.Parameters param = camera.getParameters();
        if (flash) {
            param.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        } else {
            param.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        }

        // An exception from setParameters, such as for a mode the camera does not support, is not
        // caught here; the surface callbacks call this inside their own catch.
        camera.setParameters(param);
    }

    @Override
    public void setFrameResultListener(FrameListener listener) {
        frameListener = listener;
    }

    public void setZoomFactor(float zoom) {
    }

    // ------------------------------ Callback Override ------------------------------//
    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int surfaceWidth, int surfaceHeight) {
        // Opens the camera when it is not open yet; if that fails, camera is still null and the
        // check below returns early.
        if (camera == null) {
            ensureHandlerThread();
        }
        // If your preview can change or rotate, take care of those events here.
        // 프리뷰가 바뀌거나 rotate되더라도 관여할 일이 없는 경우
        if (camera == null || surfaceHolder.getSurface() == null) {
            // preview surface does not exist
            return;
        }

        // stop preview before making changes
        try {
            camera.stopPreview();
        } catch (Exception e) {
            // Preview 를 제거할때 에러가 발생 하면 무시해도된다.
        }

        // make any resize, rotate or reformatting changes here

        // start preview with new settings
        try {

            camera.setPreviewDisplay(surfaceHolder);

            Camera.Parameters param = camera.getParameters();
            List<String> focusModes = param.getSupportedFocusModes();
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
                param.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(param);

            this.previewSize = param.getPreviewSize();

            // Screen size comes from the activity's display, so the view's context must be an
            // Activity; otherwise the cast throws and the catch below logs it with the preview
            // stopped.
            Display display = ((Activity) getContext()).getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);

            int width = size.x;
            int height = size.y;

            Camera.Parameters bestParam = chooseOptimalParameters(camera, width, height);
            Log.e("param", bestParam.flatten());
            this.previewSize = bestParam.getPreviewSize();

            camera.setParameters(bestParam);
            setFlash(flashOn);

            camera.setPreviewCallback(this);
            // Custom parameters are applied after the preview starts, so they can override the
            // focus and other settings chosen above.
            camera.startPreview();

            // set Camera params
            applyCameraParameters();

        } catch (Exception e) {
            Log.d("ContentValues", "Error starting camera preview: " + e.getMessage());
        }
    }

    public void surfaceCreated(SurfaceHolder surfaceHolder) {


        // The Surface has been created, now tell the camera where to draw the preview.
        try {

            if (camera == null) {

                ensureHandlerThread();
            }
            //카메라 설정
            Camera.Parameters param = camera.getParameters();

            // Any orientation other than landscape, portrait included, rotates the preview and the
            // JPEG rotation by 90 degrees; landscape uses 0 for both.
            if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                param.set("orientation", "portrait");
                camera.setDisplayOrientation(90);
                param.setRotation(90);
            } else {
                param.set("orientation", "landscape");
                camera.setDisplayOrientation(0);
                param.setRotation(0);
            }
            camera.setParameters(param);

            setFlash(flashOn);

            camera.setPreviewDisplay(surfaceHolder);

            camera.startPreview();

            applyCameraParameters();

        } catch (Exception e) {
            Log.d("ContentValues", "Error setting camera preview: " + e.getMessage());
        }
    }

    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        if (camera != null) {
            setFlash(false);
            camera.setPreviewCallback(null);
            camera.stopPreview();

            // Call stopPreview() to stop updating the preview surface.
            // Important: Call release() to release the camera for use by other applications.
            // Applications should release the camera immediately during onPause()
            // and re-open() it during onResume()).
            // 프리뷰 surface 업데이트를 중지한다
            // 중요: 다른 어플리케이션에서 사용될수 있기 때문에 release()를 호출해야한다.
            // Camera리소스를 즉시 해제하고 다시 할당받아야함.
            camera.release();
            camera = null;
        }
        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
        }
    }

    /**
     * Camera controll class
     */
    public class CameraHandlerThread extends HandlerThread {
        public Handler handler = null;

        public CameraHandlerThread() {
            super("CameraHandlerThread");
            start();
            handler = new Handler(getLooper());
        }

        public synchronized void wakeUp() {
            notify();
        }

        /**
         * Posts openCamera to this thread and waits for wakeUp; the caller must already hold this
         * object's monitor, as ensureHandlerThread does. An interruption ends the wait and is
         * ignored.
         */
        public void postAndWait() {

            handler.post(new Runnable() {

                @Override
                public void run() {

                    CameraPreview.openCameraOnThread(CameraPreview.this);// 여기서 Camera 할당, Camera 오픈

                    wakeUp();//openCameraOnThread가 끝나면 대기하고 있는 Thread를 깨워준다
                }
            });

            try {
                wait();
            } catch (Exception e) {
            }
        }
    }

    public static void openCameraOnThread(CameraPreview view) {
        view.openCamera();
    }
}
