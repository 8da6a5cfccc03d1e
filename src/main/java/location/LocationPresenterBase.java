/*
 * Tracks the device position through the Tencent location SDK and turns a raw NV21 camera frame
 * into a small Base64 image, which it hands to the view with the latest position. The constructor
 * configures the manager and request. startLocation and resumeLocation register this object for
 * updates, onLocationChanged keeps lastLocation current, and stopLocation unregisters. encodeFrame
 * reads lastLocation when it runs, so it reports the last good fix or else the cached last-known
 * position. Preview size and the sending and front-camera flags go into protected fields that this
 * class does not read.
 */
package location;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.util.Log;

import com.torlevia.cmarc.app.AppController;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import com.torlevia.cmarc.util.BitmapUtil;

import base.BasePresenter2;

import java.io.ByteArrayOutputStream;

public abstract class LocationPresenterBase extends BasePresenter2 implements LocationCapturePresenter, TencentLocationListener {
    // Side of the square cut from the centre of the preview frame
    private static final int CAPTURE_SIZE = 720;
    // Size the cropped square is scaled to before encoding
    private static final int BASE_SIZE = 240;

    LocationView view;

    TencentLocationRequest locationRequest = null;

    protected int previewWidth, previewHeight;
    protected boolean sendingEnabled, frontCamera;
    protected TencentLocation lastLocation;
    TencentLocationManager locationManager;

    public LocationPresenterBase(LocationView v) {
        super(v);
        this.view = v;
        configureLocation();
    }

    public void encodeFrame(Context context, byte[] data, int width, int height) {
        // This stays empty if any step below throws, so the view is still called back, with an
        // empty image string.
        String imageData = "";

        view.onCaptureStart();

        try
        {
            YuvImage yuvimage = new YuvImage(data, ImageFormat.NV21, width, height, null);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The whole frame is encoded as a JPEG at quality 100 and decoded back into a Bitmap
            // so that it can be cropped.
            yuvimage.compressToJpeg(new Rect(0, 0, width, height), 100, baos);

            byte[] rawImage = baos.toByteArray();
            Bitmap bitmap = BitmapFactory.decodeByteArray(rawImage, 0, rawImage.length);
            // The crop is a CAPTURE_SIZE square centred on the frame. A 1280x960 frame gives the
            // rect (280,120)-(1000,840). A frame shorter than 720 on either side gives a negative
            // origin, so createBitmap throws and the image stays empty.
            Rect mRect = new Rect(bitmap.getWidth() / 2 - CAPTURE_SIZE / 2,
                    bitmap.getHeight() / 2 - CAPTURE_SIZE / 2,
                    bitmap.getWidth() / 2 + CAPTURE_SIZE / 2,
                    bitmap.getHeight() / 2 + CAPTURE_SIZE / 2);

            Bitmap cropped = Bitmap.createBitmap(bitmap, mRect.left, mRect.top, mRect.width(), mRect.height());
            cropped = BitmapUtil.scaleBitmap(context, cropped, BASE_SIZE);
            cropped = BitmapUtil.rotateBitmap(cropped, 90);
            imageData = BitmapUtil.bitmapToBase64(cropped);
            cropped.recycle();
        }
        catch(Exception ignored) { }

        // This runs after the try block, so every onCaptureStart is followed by onLocationResult
        // even when encoding fails.
        view.onLocationResult(imageData, lastLocation);
    }

    public void configureLocation() {
        // Called from the constructor, so the manager and request exist before any start, stop or
        // resume call; those methods use locationManager without a null check.
        locationManager = TencentLocationManager.getInstance(AppController.instance.getApplicationContext());
        locationManager.setCoordinateType(1);
        locationManager.setMockEnable(true);

        // Seeds lastLocation with the SDK's cached position, so encodeFrame has something to
        // report before the first callback arrives.
        lastLocation = locationManager.getLastKnownLocation();

        locationRequest = TencentLocationRequest.create();

        // Requests an update every 5000 ms, allows GPS and sets GPS-first with a 1000 ms GPS-first
        // timeout.
        locationRequest.setInterval(5000);
        locationRequest.setRequestLevel(3);
        locationRequest.setAllowGPS(true);
        locationRequest.setAllowDirection(false);
        locationRequest.setIndoorLocationMode(false);
        locationRequest.setLocMode(10);
        locationRequest.setGpsFirst(true);
        locationRequest.setGpsFirstTimeOut(1000);
    }

    @Override
    public void startLocation(Context context) {
        try {
            // Refreshes the cached position on each start, not only at construction.
            lastLocation = locationManager.getLastKnownLocation();

            // A nonzero return is only logged; lastLocation keeps the cached value read just
            // above.
            int error = locationManager.requestLocationUpdates(locationRequest, this);
            if(error != 0) {
                Log.e("#### GPS", "requestLocationUpdates failed:" + error);
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setSendingEnabled(boolean enabled) {
        this.sendingEnabled = enabled;
    }

    @Override
    public void setFrontCamera(boolean front) {
        this.frontCamera = front;
    }

    @Override
    public void onLocationChanged(TencentLocation location, int error, String reason) {
        // Replaced only by a callback that carries a good position.
        if(error == 0 && location != null) {
            lastLocation = location;
        }
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) { }

    @Override
    public void stopLocation() {
        // Unregisters this object both from updates and as a location listener.
        locationManager.removeUpdates(this);
        locationManager.removeLocationListener(this);
    }

    @Override
    public void resumeLocation() {
        // Unlike startLocation, this neither refreshes lastLocation, checks the return code nor
        // catches exceptions.
        locationManager.requestLocationUpdates(locationRequest, this);
    }

    @Override
    public void setPreviewSize(int w, int h) {
        this.previewWidth = w;
        this.previewHeight = h;
    }
}
