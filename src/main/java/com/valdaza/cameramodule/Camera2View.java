package com.valdaza.cameramodule;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * The camera device ICSCameraView uses on devices with FULL or LEVEL_3 camera2 support: the back
 * camera previews into this TextureView, and every frame of a YUV_420_888 ImageReader is handed
 * to the frame listener as NV21 (the format the legacy preview delivers), on a camera thread.
 * The torch follows setFlash. Camera parameters are not applied on this path (ICSCameraView does
 * not pass them on in legacyMode).
 */
public class Camera2View extends TextureView implements CameraDevice, TextureView.SurfaceTextureListener {
    private static final String TAG = "Camera2View";
    private static final int MAX_WIDTH = 1920;
    private static final int MAX_HEIGHT = 1080;

    private boolean flashOn;
    private FrameListener frameListener;

    private HandlerThread cameraThread;
    private HandlerThread openingThread;
    private Handler cameraHandler;
    private android.hardware.camera2.CameraDevice camera;
    private CameraCaptureSession session;
    private CaptureRequest.Builder requestBuilder;
    private ImageReader imageReader;
    private Size frameSize;

    public Camera2View(Context context, boolean startFlash) {
        super(context);
        this.flashOn = startFlash;
        setSurfaceTextureListener(this);
    }

    @Override
    public void setFrameResultListener(FrameListener frameListener) {
        this.frameListener = frameListener;
    }

    @Override
    public void start() {
        // The camera opens once the texture exists; start only opens it now when it already does.
        if (isAvailable()) {
            openCamera();
        }
    }

    @Override
    public void setCameraParameter(String[] paramaters) {
        // Not applied on the camera2 path (see the class comment).
    }

    @Override
    public void setFlash(boolean flash) {
        this.flashOn = flash;
        if (session == null || requestBuilder == null) return;
        try {
            requestBuilder.set(CaptureRequest.FLASH_MODE, flash ? CaptureRequest.FLASH_MODE_TORCH : CaptureRequest.FLASH_MODE_OFF);
            session.setRepeatingRequest(requestBuilder.build(), null, cameraHandler);
        } catch (Exception e) {
            Log.d(TAG, "flash: " + e.getMessage());
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        openCamera();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        closeCamera();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    protected void onDetachedFromWindow() {
        closeCamera();
        super.onDetachedFromWindow();
    }

    @SuppressLint("MissingPermission")
    private synchronized void openCamera() {
        if (camera != null || cameraThread != null) return;
        cameraThread = new HandlerThread("Camera2Thread");
        cameraThread.start();
        cameraHandler = new Handler(cameraThread.getLooper());
        try {
            CameraManager manager = (CameraManager) getContext().getSystemService(Context.CAMERA_SERVICE);
            String cameraId = chooseBackCamera(manager);
            frameSize = chooseFrameSize(manager.getCameraCharacteristics(cameraId));
            imageReader = ImageReader.newInstance(frameSize.getWidth(), frameSize.getHeight(), ImageFormat.YUV_420_888, 2);
            imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
                @Override
                public void onImageAvailable(ImageReader reader) {
                    deliverFrame(reader);
                }
            }, cameraHandler);
            final HandlerThread thread = cameraThread;
            openingThread = thread;
            manager.openCamera(cameraId, new android.hardware.camera2.CameraDevice.StateCallback() {
                @Override
                public void onOpened(android.hardware.camera2.CameraDevice device) {
                    synchronized (Camera2View.this) {
                        if (!finishOpen(thread, device)) return;
                        camera = device;
                    }
                    startPreview();
                }

                @Override
                public void onDisconnected(android.hardware.camera2.CameraDevice device) {
                    device.close();
                    synchronized (Camera2View.this) {
                        if (finishOpen(thread, device)) closeCamera();
                    }
                }

                @Override
                public void onError(android.hardware.camera2.CameraDevice device, int error) {
                    Log.d(TAG, "camera error " + error);
                    device.close();
                    synchronized (Camera2View.this) {
                        if (finishOpen(thread, device)) closeCamera();
                    }
                }
            }, cameraHandler);
        } catch (CameraAccessException | RuntimeException e) {
            openingThread = null;
            Log.d(TAG, "Error opening camera: " + e.getMessage());
        }
    }

    /** Ends a pending open; false when the view was closed meanwhile (the device and its thread are then released). */
    private synchronized boolean finishOpen(HandlerThread thread, android.hardware.camera2.CameraDevice device) {
        if (openingThread == thread) openingThread = null;
        if (cameraThread == thread) return true;
        device.close();
        thread.quitSafely();
        return false;
    }

    private static String chooseBackCamera(CameraManager manager) throws CameraAccessException {
        String[] ids = manager.getCameraIdList();
        for (String id : ids) {
            Integer facing = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
            if (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
                return id;
            }
        }
        return ids[0];
    }

    /**
     * 1920x1080 when offered (as the legacy preview prefers), else the largest size within it.
     */
    private static Size chooseFrameSize(CameraCharacteristics characteristics) {
        StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        Size best = new Size(1280, 720);
        if (map == null) return best;
        Size[] sizes = map.getOutputSizes(ImageFormat.YUV_420_888);
        if (sizes == null) return best;
        long bestArea = 0;
        for (Size size : sizes) {
            if (size.getWidth() == MAX_WIDTH && size.getHeight() == MAX_HEIGHT) return size;
            long area = (long) size.getWidth() * size.getHeight();
            if (size.getWidth() <= MAX_WIDTH && size.getHeight() <= MAX_HEIGHT && area > bestArea) {
                best = size;
                bestArea = area;
            }
        }
        return best;
    }

    private void startPreview() {
        try {
            SurfaceTexture texture = getSurfaceTexture();
            texture.setDefaultBufferSize(frameSize.getWidth(), frameSize.getHeight());
            Surface previewSurface = new Surface(texture);
            Surface frameSurface = imageReader.getSurface();

            requestBuilder = camera.createCaptureRequest(android.hardware.camera2.CameraDevice.TEMPLATE_PREVIEW);
            requestBuilder.addTarget(previewSurface);
            requestBuilder.addTarget(frameSurface);
            requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            requestBuilder.set(CaptureRequest.FLASH_MODE, flashOn ? CaptureRequest.FLASH_MODE_TORCH : CaptureRequest.FLASH_MODE_OFF);

            camera.createCaptureSession(Arrays.asList(previewSurface, frameSurface), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession captureSession) {
                    if (camera == null) return;
                    session = captureSession;
                    try {
                        session.setRepeatingRequest(requestBuilder.build(), null, cameraHandler);
                    } catch (Exception e) {
                        Log.d(TAG, "Error starting preview: " + e.getMessage());
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession captureSession) {
                    Log.d(TAG, "preview session failed");
                }
            }, cameraHandler);
        } catch (Exception e) {
            Log.d(TAG, "Error starting preview: " + e.getMessage());
        }
    }

    private void deliverFrame(ImageReader reader) {
        Image image = reader.acquireLatestImage();
        if (image == null) return;
        try {
            byte[] nv21 = toNv21(image);
            if (frameListener != null) {
                frameListener.onFrame(nv21, image.getWidth(), image.getHeight());
            }
        } finally {
            image.close();
        }
    }

    /**
     * YUV_420_888 to NV21: the Y plane row by row, then V and U interleaved at quarter size.
     */
    private static byte[] toNv21(Image image) {
        int width = image.getWidth();
        int height = image.getHeight();
        byte[] nv21 = new byte[width * height * 3 / 2];
        Image.Plane[] planes = image.getPlanes();

        ByteBuffer y = planes[0].getBuffer();
        int yRowStride = planes[0].getRowStride();
        int yPixelStride = planes[0].getPixelStride();
        int out = 0;
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                nv21[out++] = y.get(row * yRowStride + col * yPixelStride);
            }
        }

        ByteBuffer u = planes[1].getBuffer();
        ByteBuffer v = planes[2].getBuffer();
        int uvRowStride = planes[1].getRowStride();
        int uvPixelStride = planes[1].getPixelStride();
        for (int row = 0; row < height / 2; row++) {
            for (int col = 0; col < width / 2; col++) {
                int index = row * uvRowStride + col * uvPixelStride;
                nv21[out++] = v.get(index);
                nv21[out++] = u.get(index);
            }
        }
        return nv21;
    }

    private synchronized void closeCamera() {
        if (session != null) {
            session.close();
            session = null;
        }
        if (camera != null) {
            camera.close();
            camera = null;
        }
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
        if (cameraThread != null) {
            // A thread whose open is still pending is quit once the device arrives.
            if (cameraThread != openingThread) cameraThread.quitSafely();
            cameraThread = null;
            cameraHandler = null;
        }
        requestBuilder = null;
    }
}
