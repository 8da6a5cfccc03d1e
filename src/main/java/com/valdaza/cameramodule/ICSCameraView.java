/*
 * Hosts one camera view and routes its frames to detectors. initCamera, reached here only from
 * restartCamera, picks Camera2View or CameraSurfaceView, creates a new CameraDetector and
 * registers this view as the frame listener. processor and cameraDevice stay null until then, so
 * startScan, stopScan and setFlash rely on restartCamera having run first. onFrame records the
 * latest frame and calls each detector whose bit is set in detectMode, and postDetectResult hands
 * results to the listener on the main thread.
 */
package com.valdaza.cameramodule;

import android.content.Context;
import android.content.res.TypedArray;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;

import com.valdaza.cameramodule.natives.OpenCvLibrary;
import com.valdaza.cameramodule.rules.ScanResult;

public class ICSCameraView extends FrameLayout implements FrameListener {

    static {

        // Loads the native OpenCV library once per class load, before any detector can run
        // (a stand-in: the native library cannot be had).
        OpenCvLibrary.load("opencv_java3");
    }

    public interface DetectListener {

        void onDetected(ScanResult result);
    }

    public DetectListener detectListener;
    public boolean camera2Mode;
    public CameraDevice cameraDevice;
    public CameraDetector processor;
    public boolean scanning;
    /**
     * Bit mask read on every frame: 0x1, 0x2, 0x4 and 0x8 each select one detector, while 0x10 and
     * 0x20 select the barcode decoder; the default 0 runs nothing.
     */
    public int detectMode = 0;
    public byte[] lastImage;
    public boolean startFlash;
    public boolean analyzMode;

    public int frameWidth;
    public int frameHeight;

    @Override
    public void onFrame(byte[] data, int width, int height) {

        // Stores a reference to the caller's array, not a copy; getLastImage returns this same
        // array.
        this.lastImage = data;
        this.frameWidth = width;
        this.frameHeight = height;

        // Each bit is tested on its own, so several detectors can run on one frame in this fixed
        // order; for example, detectMode 0x31 calls detect1G3S and then decodeBarcode with true,
        // true.
        if ((this.detectMode & 0x1) == 0x1) {

            this.processor.detect1G3S(data, width, height);
        }
        if ((this.detectMode & 0x2) == 0x2) {

            this.processor.detectBarcodeWatermark(data, width, height);
        }
        if ((this.detectMode & 0x4) == 0x4) {

            this.processor.detect1G2S(data, width, height);
        }
        if ((this.detectMode & 0x8) == 0x8) {

            this.processor.detect2G(data, width, height);
        }
        // Bits 0x10 and 0x20 share one decodeBarcode call, and each is passed as its own boolean:
        // 0x20 alone gives false, true.
        if ((this.detectMode & 0x10) == 0x10 || (this.detectMode & 0x20) == 0x20) {

            this.processor.decodeBarcode(data, width, height, (this.detectMode & 0x10) == 0x10, (this.detectMode & 0x20) == 0x20);
        }
    }

    private int getHardwareLevel(Context context) throws CameraAccessException {

        CameraManager cameraManager = ((CameraManager) context.getSystemService(Context.CAMERA_SERVICE));
        // Checks only the first id in the camera list; a CameraAccessException from either call
        // lands in initCamera's fallback.
        return cameraManager.getCameraCharacteristics(cameraManager.getCameraIdList()[0]).get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
    }

    private void initCamera(Context context) {

        try {

            int hwLevel = this.getHardwareLevel(context);

            // FULL or LEVEL_3 hardware uses Camera2View and sets camera2Mode to true; every other
            // level, and any CameraAccessException, falls back to CameraSurfaceView.
            if (hwLevel == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL ||
                    hwLevel == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_3) {

                this.camera2Mode = true;

                Camera2View surfaceView = new Camera2View(context, this.startFlash);
                this.addView(surfaceView);
                this.cameraDevice = surfaceView;
                // Only the Camera2 path calls start here; the surface path instead registers the
                // view as its own SurfaceHolder callback and calls no start.
                this.cameraDevice.start();
            }
            else {

                this.camera2Mode = false;

                CameraSurfaceView surfaceView = new CameraSurfaceView(context, this.startFlash);
                this.addView(surfaceView);

                SurfaceHolder holder = surfaceView.getHolder();
                holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                holder.addCallback(surfaceView);

                this.cameraDevice = surfaceView;
            }
        }
        catch (CameraAccessException e) {

            this.camera2Mode = false;

            // Same setup as the else branch, so a failed hardware query still leaves cameraDevice
            // set and camera2Mode false.
            CameraSurfaceView surfaceView = new CameraSurfaceView(context, this.startFlash);
            this.addView(surfaceView);

            SurfaceHolder holder = surfaceView.getHolder();
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            holder.addCallback(surfaceView);

            this.cameraDevice = surfaceView;
        }

        // A new detector is built on every init, after cameraDevice is set; registering the
        // listener last routes the chosen device's frames to onFrame.
        this.processor = new CameraDetector(this);
        this.cameraDevice.setFrameResultListener(this);
    }

    public void startScan() {

        this.processor.resetFlags();
        this.scanning = true;
    }

    public void postDetectResult(ScanResult result) {

        if (this.detectListener != null) {

            // The listener is checked now but called later on the main looper, through a
            // ResultDispatchTask holding this view and the result.
            new Handler(Looper.getMainLooper()).post(new ResultDispatchTask(this, result));
        }
    }

    public ICSCameraView(Context context, boolean startFlash) {

        super(context);

        this.startFlash = startFlash;
    }

    public ICSCameraView(Context context) {

        super(context);

        this.startFlash = false;
    }

    public ICSCameraView(Context context, AttributeSet attrs) {

        super(context, attrs);

        // Reads startFlash from the ICSSettings styleable, false when unset, and recycles the
        // TypedArray straight after.
        TypedArray arr = context.obtainStyledAttributes(attrs, StyleResources.ICSSettings);
        this.startFlash = arr.getBoolean(StyleResources.ICSSettings_startFlash, false);
        arr.recycle();
    }

    public ICSCameraView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        TypedArray arr = context.obtainStyledAttributes(attrs, StyleResources.ICSSettings);
        this.startFlash = arr.getBoolean(StyleResources.ICSSettings_startFlash, false);
        arr.recycle();
    }

    public void restartCamera() {

        // Shares this view's lock with setFlash, so a flash change cannot run while the old camera
        // view is removed and a new one built.
        synchronized (this) {

            this.scanning = true;
            // Removing old children first leaves exactly one camera view in this layout after
            // init, since each branch adds one.
            this.removeAllViews();
            this.initCamera(this.getContext());
        }
    }

    public void removeCameraViews() {

        this.removeAllViews();
    }

    public void stopScan() {

        this.processor.stopAll();
        this.scanning = false;
    }

    /**
     * Frame height and width come from the most recent onFrame call and stay 0 until the first
     * frame arrives.
     */
    public int getFrameHeight() {

        return this.frameHeight;
    }

    public int getFrameWidth() {

        return this.frameWidth;
    }

    public byte[] getLastImage() {

        return this.lastImage;
    }

    public void setCameraParamater(String[] cameraParamater) {

        // Parameters are ignored when camera2Mode is set, which is the Camera2 path.
        if (this.cameraDevice != null && !this.camera2Mode)
            this.cameraDevice.setCameraParameter(cameraParamater);
    }

    public void setDetectListener(DetectListener detectListener) {

        this.detectListener = detectListener;
    }

    public void setFlash(boolean flash) {

        synchronized (this) {

            this.cameraDevice.setFlash(flash);
        }
    }

    public void setSelectedDetectMode(int detectMode) {

        this.detectMode = detectMode;
    }

    /**
     * Affects only views built by a later restartCamera, because initCamera reads startFlash when
     * it constructs the camera view.
     */
    public void setStartFlash(boolean startFlash) {

        this.startFlash = startFlash;
    }

    public void setAnalyzMode(boolean analyzMode) {

        this.analyzMode = analyzMode;
    }
}
