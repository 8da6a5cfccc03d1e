/*
 * Static bitmap helpers for the app's UI. They scale and rotate images, convert between bitmaps
 * and Base64, JPEG or PNG bytes, and render a view or a ZXing QR matrix into a bitmap. They also
 * download an image from a URL and save one to external storage. createTextMarker chains
 * viewToBitmap into a map marker descriptor, and createQrCode chains ZXing's encoder into
 * bitMatrixToBitmap. rotateBitmap, and bitmapToPngBytes with its flag set, may recycle the bitmap
 * passed in, so callers must use only the returned value afterwards.
 */
package com.torlevia.cmarc.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.torlevia.cmarc.R;
import com.torlevia.cmarc.customview.MarkerTextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class BitmapUtil {

    /**
     * Caps the longer side at $width while keeping the aspect ratio; an image already within the
     * bound keeps its size. Example: 4000x3000 with $width 1000 gives width 1000 and height
     * 3000*(1000/4000) = 750. A square image takes the else branch and is bounded by height.
     */
    public static Bitmap scaleBitmap(Context $context, Bitmap $source, int $width) {
        int oOriginWidth = $source.getWidth();
        int oOriginHeight = $source.getHeight();
        int oScalWidth;
        int oScalHeight;

        if (oOriginWidth > oOriginHeight) {

            if ($width < oOriginWidth) {
                oScalWidth = $width;
                // Float arithmetic avoids integer division yielding 0; the final (int) truncates
                // rather than rounds.
                oScalHeight = (int) ((float) oOriginHeight * ((float) oScalWidth / (float) oOriginWidth));
            } else {
                oScalWidth = oOriginWidth;
                oScalHeight = oOriginHeight;
            }
        } else {

            if ($width < oOriginHeight) {
                oScalHeight = $width;
                oScalWidth = (int) ((float) oOriginWidth * ((float) oScalHeight / (float) oOriginHeight));
            } else {
                oScalWidth = oOriginWidth;
                oScalHeight = oOriginHeight;
            }
        }

        return Bitmap.createScaledBitmap($source, oScalWidth, oScalHeight, true);
    }

    /**
     * Renders a view that was never attached to a window. It measures and lays the view out
     * against the screen size, then draws it onto a new ARGB_8888 bitmap of its measured size.
     * $context must be an Activity, or the cast throws ClassCastException.
     */
    private static Bitmap viewToBitmap(Context $context, View $view) {
        DisplayMetrics oMetrics = new DisplayMetrics();
        WindowManager windowManager = ((Activity) $context).getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        ViewGroup.LayoutParams params;

        display.getMetrics(oMetrics);
        params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        $view.setLayoutParams(params);
        $view.measure(oMetrics.widthPixels, oMetrics.heightPixels);
        $view.layout(
                0, 0,
                oMetrics.widthPixels, oMetrics.heightPixels);
        $view.buildDrawingCache();

        Bitmap oBitmap = Bitmap.createBitmap(
                $view.getMeasuredWidth(),
                $view.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas oCanvas = new Canvas(oBitmap);
        $view.draw(oCanvas);
        return oBitmap;
    }

    /**
     * Rotates about the bitmap's centre and returns the result. A zero angle or a null bitmap
     * returns the input unchanged. If memory runs out, the original comes back unrotated and not
     * recycled.
     */
    public static Bitmap rotateBitmap(Bitmap $bitmap, int $degree) {
        if ($degree != 0 && $bitmap != null) {
            Matrix oMatrix = new Matrix();
            oMatrix.setRotate(
                    $degree,
                    (float) $bitmap.getWidth() / 2,
                    (float) $bitmap.getHeight() / 2);

            try {
                Bitmap oRotatedBitmap = Bitmap.createBitmap(
                        $bitmap, 0, 0, $bitmap.getWidth(), $bitmap.getHeight(), oMatrix, true);

                // createBitmap can hand back the source itself; recycling it then would destroy
                // the returned bitmap.
                if ($bitmap != oRotatedBitmap) {
                    $bitmap.recycle();
                    $bitmap = oRotatedBitmap;
                }
            } catch (OutOfMemoryError e) {}
        }
        return $bitmap;
    }

    /**
     * Maps each set cell to a black pixel and each clear cell to a white pixel, one pixel per
     * cell. RGB_565 is enough because no alpha is needed.
     */
    public static Bitmap bitMatrixToBitmap(BitMatrix $matrix) {
        int oHeight = $matrix.getHeight();
        int oWidth = $matrix.getWidth();
        Bitmap oBitmap = Bitmap.createBitmap(oWidth, oHeight, Bitmap.Config.RGB_565);

        for (int x = 0; x < oWidth; x++)
        {
            for (int y = 0; y < oHeight; y++)
            {
                oBitmap.setPixel(x, y, $matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }

        return oBitmap;
    }

    /**
     * Expects NO_WRAP Base64. Malformed Base64 makes Base64.decode throw IllegalArgumentException,
     * while bytes that are not an image make decodeByteArray return null.
     */
    public static Bitmap decodeBase64Bitmap(String $base64Image) {
        byte[] decodedBytes = Base64.decode(
                $base64Image,
                Base64.NO_WRAP);
        return BitmapFactory.decodeByteArray(
                decodedBytes,
                0,
                decodedBytes.length);
    }

    /**
     * Performs blocking network I/O, so it must run off the main thread, where Android throws
     * NetworkOnMainThreadException. The finally block closes the stream even if decoding fails.
     */
    public static Bitmap loadBitmapFromUrl(URL url) throws IOException {
        URLConnection connection = url.openConnection();

        InputStream inputStream = connection.getInputStream();
        try {
            return BitmapFactory.decodeStream(inputStream);
        } finally {
            inputStream.close();
        }
    }

    /**
     * Builds a map marker icon by rendering a MarkerTextView that holds $content; viewToBitmap
     * requires $context to be an Activity.
     */
    public static BitmapDescriptor createTextMarker(Context $context, String $content) {
        MarkerTextView oView = new MarkerTextView($context);
        oView.setText($content);
        return BitmapDescriptorFactory.fromBitmap(viewToBitmap($context, oView));
    }

    /**
     * Compresses to JPEG at quality 100, so any transparency is lost; decodeBase64Bitmap can read
     * the single-line Base64 back.
     */
    public static String bitmapToBase64(Bitmap $bitmap) {
        ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
        $bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayBitmapStream);
        byte[] b = byteArrayBitmapStream.toByteArray();
        return Base64.encodeToString(b, Base64.NO_WRAP);
    }

    /**
     * Writes the image as JPEG into a folder named after the app at the external storage root. The
     * current time in milliseconds is appended to $fileName so repeated saves don't collide. It
     * then asks the media scanner to index the file so it shows in the gallery. Success and
     * failure are reported only by a toast; nothing is returned or thrown.
     */
    public static void saveBitmapToGallery(Context $context, Bitmap $image, String $fileName) {
        String oTargetRootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        String oTargetPath = "/" + $context.getResources().getString(R.string.app_name) + "/";
        String oFileName = $fileName + System.currentTimeMillis() + ".jpg";

        oTargetPath = oTargetRootPath + oTargetPath;

        try {
            File oDirectory = new File(oTargetPath);

            // If the directory cannot be created, the FileOutputStream constructor below throws
            // and the catch shows the error toast.
            if (!oDirectory.isDirectory())
                oDirectory.mkdirs();

            @SuppressWarnings("resource")
            FileOutputStream oSaveImage = new FileOutputStream(oTargetPath + oFileName);
            $image.compress(Bitmap.CompressFormat.JPEG, 100, oSaveImage);
            oSaveImage.close();

            $context.sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://" + oTargetPath + oFileName)));
            Toast.makeText(
                    $context,
                    $context.getResources().getString(R.string.successSave),
                    Toast.LENGTH_SHORT)
                    .show();
        } catch (Exception e) {
            Toast.makeText(
                    $context,
                    $context.getResources().getString(R.string.errorSaveImage),
                    Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * PNG is lossless, and Android ignores the quality argument for it. Recycling happens only
     * after compress has written every byte to the stream.
     */
    public static byte[] bitmapToPngBytes(Bitmap $bitmap, boolean $recycle) {
        ByteArrayOutputStream oPngStream = new ByteArrayOutputStream();
        $bitmap.compress(Bitmap.CompressFormat.PNG, 100, oPngStream);

        if ($recycle)
            $bitmap.recycle();
        byte[] oPngBytes = oPngStream.toByteArray();

        // Closing a ByteArrayOutputStream does nothing; the try exists only because close declares
        // IOException.
        try {
            oPngStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return oPngBytes;
    }

    /**
     * Encodes $url into a square QR code whose side comes from the basic_QRCodeSize dimension
     * resource. It returns null when ZXing cannot encode the content, for example when it is too
     * long.
     */
    public static Bitmap createQrCode(Context $context, String $url) {
        QRCodeWriter oWriter = new QRCodeWriter();

        try {
            BitMatrix oMatrix = oWriter.encode(
                    $url, BarcodeFormat.QR_CODE,
                    $context.getResources().getDimensionPixelSize(R.dimen.basic_QRCodeSize),
                    $context.getResources().getDimensionPixelSize(R.dimen.basic_QRCodeSize));

            return bitMatrixToBitmap(oMatrix);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
