package com.valdaza.cameramodule;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.valdaza.cameramodule.rules.ScanResult;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the recognisers ICSCameraView picks for each preview frame (NV21 data, preview width and
 * height) and posts what they find to the view.
 *
 * decodeBarcode reads QR codes and retail barcodes with zxing.
 *
 * STAND-IN: the sticker and label recognisers (detect1G3S, detect1G2S, detect2G,
 * detectBarcodeWatermark) are the maker's native watermark code, which cannot be had. Here they
 * read a Data Matrix code in the frame whose text names the kind and carries the code's
 * "prefix&suffix" value, e.g. "STICKER:07&123" (1G3S sticker), "WIDESTICKER:07&123" (barcode
 * watermark), "QRSTICKER:07&123" (1G2S sticker) or "PACKAGE:07&123" (2G label). A mark of the
 * right kind gives result id 1 with prefix, suffix and value "%02d&%d"; a mark of the right kind
 * whose value cannot be read gives id 2 (a candidate seen, which starts the screen's countdown).
 *
 * After stopAll no frame is looked at until resetFlags; a final result (id 1) stops detection as
 * well, so each arming posts at most one, and a candidate (id 2) is posted once until stopAll.
 */
public class CameraDetector {
    static final String KIND_SEPARATOR = ":";

    public final ICSCameraView owner;

    private volatile boolean stopped;
    private volatile boolean candidatePosted;

    private byte[] markFrame;
    private String markText;

    public CameraDetector(ICSCameraView owner) {
        this.owner = owner;
    }

    /**
     * Arms detection again (ICSCameraView.startScan).
     */
    public void resetFlags() {
        stopped = false;
    }

    /**
     * Stops detection until resetFlags (ICSCameraView.stopScan).
     */
    public void stopAll() {
        stopped = true;
        candidatePosted = false;
    }

    public void detect1G3S(byte[] data, int width, int height) {
        detectMark(data, width, height, ScanResult.CodeType.STICKER);
    }

    public void detectBarcodeWatermark(byte[] data, int width, int height) {
        detectMark(data, width, height, ScanResult.CodeType.WIDESTICKER);
    }

    public void detect1G2S(byte[] data, int width, int height) {
        detectMark(data, width, height, ScanResult.CodeType.QRSTICKER);
    }

    public void detect2G(byte[] data, int width, int height) {
        detectMark(data, width, height, ScanResult.CodeType.PACKAGE);
    }

    /**
     * Reads a QR code (qrCode) and/or a retail barcode (barcode). A QR code's text is parsed with
     * the app's QR pattern (ScanResult.parse); a barcode's digits become its content and value.
     */
    public void decodeBarcode(byte[] data, int width, int height, boolean qrCode, boolean barcode) {
        if (stopped || data == null) return;

        if (qrCode) {
            Result qr = decode(data, width, height, formats(true, false), false);
            if (qr != null) {
                ScanResult result = new ScanResult(1, ScanResult.CodeType.QRCODE);
                result.parse(qr.getText(), owner.getContext());
                post(result, data, width, height);
                return;
            }
        }
        if (barcode) {
            // Frames come from the sensor in landscape, so a barcode held upright on a portrait
            // screen lies across the frame: the rotated frame is tried as well.
            Result code = decode(data, width, height, formats(false, true), true);
            if (code != null) {
                ScanResult result = new ScanResult(1, ScanResult.CodeType.BARCODE);
                result.content = code.getText();
                result.setValue(code.getText());
                post(result, data, width, height);
            }
        }
    }

    private void detectMark(byte[] data, int width, int height, ScanResult.CodeType kind) {
        if (stopped || data == null) return;

        String text = readMark(data, width, height);
        String tag = kind.name() + KIND_SEPARATOR;
        if (text == null || !text.startsWith(tag)) return;

        String value = text.substring(tag.length()).trim();
        ScanResult result;
        try {
            String[] parts = value.split("&");
            int prefix = Integer.parseInt(parts[0].trim());
            long suffix = Long.parseLong(parts[1].trim());
            result = new ScanResult(1, kind);
            result.content = text;
            result.setValue(String.format("%02d&%d", prefix, suffix));
        } catch (RuntimeException unreadable) {
            if (candidatePosted) return;
            candidatePosted = true;
            result = new ScanResult(2, kind);
            result.content = text;
        }
        post(result, data, width, height);
    }

    /**
     * The frame's Data Matrix text, decoded once per frame for all the mark recognisers.
     */
    private synchronized String readMark(byte[] data, int width, int height) {
        if (data != markFrame) {
            List<BarcodeFormat> dataMatrix = new ArrayList<>();
            dataMatrix.add(BarcodeFormat.DATA_MATRIX);
            Result mark = decode(data, width, height, dataMatrix, false);
            markFrame = data;
            markText = mark == null ? null : mark.getText();
        }
        return markText;
    }

    private void post(ScanResult result, byte[] data, int width, int height) {
        if (stopped) return;
        if (result.getId() == 1) {
            stopped = true;
        }
        if (owner.analyzMode) {
            result.bitmap = toGreyBitmap(data, width, height);
        }
        owner.postDetectResult(result);
    }

    private static List<BarcodeFormat> formats(boolean qrCode, boolean barcode) {
        List<BarcodeFormat> formats = new ArrayList<>();
        if (qrCode) {
            formats.add(BarcodeFormat.QR_CODE);
        }
        if (barcode) {
            formats.add(BarcodeFormat.EAN_13);
            formats.add(BarcodeFormat.EAN_8);
            formats.add(BarcodeFormat.UPC_A);
            formats.add(BarcodeFormat.UPC_E);
            formats.add(BarcodeFormat.CODE_128);
            formats.add(BarcodeFormat.CODE_39);
            formats.add(BarcodeFormat.ITF);
        }
        return formats;
    }

    private static Result decode(byte[] data, int width, int height, List<BarcodeFormat> formats, boolean tryRotated) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        try {
            Result result = decode(reader, new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false));
            if (result == null && tryRotated) {
                byte[] rotated = rotateLuminance(data, width, height);
                result = decode(reader, new PlanarYUVLuminanceSource(rotated, height, width, 0, 0, height, width, false));
            }
            return result;
        } catch (IllegalArgumentException badFrame) {
            return null;
        }
    }

    private static Result decode(MultiFormatReader reader, LuminanceSource source) {
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (Exception notFound) {
            return null;
        } finally {
            reader.reset();
        }
    }

    /**
     * The Y plane turned 90 degrees clockwise (height x width).
     */
    private static byte[] rotateLuminance(byte[] data, int width, int height) {
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotated[x * height + (height - 1 - y)] = data[y * width + x];
            }
        }
        return rotated;
    }

    /**
     * The frame's Y plane as a quarter-size grey picture (ICSCameraView's analyze mode).
     */
    private static Bitmap toGreyBitmap(byte[] data, int width, int height) {
        int w = Math.max(1, width / 4);
        int h = Math.max(1, height / 4);
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int l = data[(y * 4) * width + x * 4] & 0xff;
                pixels[y * w + x] = 0xff000000 | (l << 16) | (l << 8) | l;
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }
}
