package app.qrcode;

import a4.ByteMatrix;
import a4.Encoder;
import a4.f_2;

import d3.BarcodeFormat;
import d3.EncodeHintType;
import d3.r_2;

import h3.BitMatrix;

import java.util.Map;

/**
 * Encodes text as a QR code and renders it as a BitMatrix.
 */
public final class QrCodeWriter {


    /**
     * The output is at least the code plus its quiet zone. Each module is scaled by one
     * whole-number multiple and the grid is centred, so the quiet zone becomes part of the
     * padding.
     */
    private static BitMatrix renderResult(f_2 code, int width, int height, int quietZone) {
        ByteMatrix input = code.a();
        if (input == null) {
            throw new IllegalStateException();
        }
        int inputWidth = input.e();
        int inputHeight = input.d();
        // The quiet zone is added on both sides, e.g. 25 + 2 * 4 = 33.
        int qrWidth = inputWidth + (quietZone << 1);
        int qrHeight = inputHeight + (quietZone << 1);
        int outputWidth = Math.max(width, qrWidth);
        int outputHeight = Math.max(height, qrHeight);

        // Integer division. Since the output is never smaller than the QR size, multiple is at
        // least 1.
        int multiple = Math.min(outputWidth / qrWidth, outputHeight / qrHeight);
        // Padding includes both the quiet zone and the extra white pixels to
        // accommodate the requested dimensions. For example, if input is 25x25 the
        // QR will be 33x33 including the quiet zone.
        // If the requested size is 200x160, the multiple will be 4, for a QR of
        // 132x132. These will handle all the padding from 100x100 (the actual QR)
        // up to 200x160.
        int leftPadding = (outputWidth - (inputWidth * multiple)) / 2;
        int topPadding = (outputHeight - (inputHeight * multiple)) / 2;

        BitMatrix output = new BitMatrix(outputWidth, outputHeight);
        // Output rows and columns start at the padding and advance by multiple per module.
        for (int inputY = 0, outputY = topPadding; inputY < inputHeight; inputY++, outputY += multiple) {
            // Write the contents of this row of the barcode
            for (int inputX = 0, outputX = leftPadding; inputX < inputWidth; inputX++, outputX += multiple) {
                if (input.b(inputX, inputY) == 1) {
                    output.n(outputX, outputY, multiple, multiple);
                }
            }
        }
        return output;
    }

    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) throws r_2 {
        return encodeWithHints(contents, format, width, height, null);
    }

    public BitMatrix encodeWithHints(String contents, BarcodeFormat format, int width, int height,
                                     Map<EncodeHintType,?> hints) throws r_2 {

        // A null contents throws NullPointerException here.
        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        }

        if (format != BarcodeFormat.QR_CODE) {
            throw new IllegalArgumentException("Can only encode QR_CODE, but got " + format);
        }

        // Zero is allowed. The output then falls back to the code's own size with its quiet zone.
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Requested dimensions are too small: " + width + 'x' + height);
        }

        // Defaults when no hints are given: level L and a 4-module quiet zone.
        y3.ErrorCorrectionLevel errorCorrectionLevel = y3.ErrorCorrectionLevel.L;
        int quietZone = 4;
        if (hints != null) {
            if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
                // The hint's toString must match a level name exactly, or valueOf throws
                // IllegalArgumentException. A non-numeric margin makes parseInt throw
                // NumberFormatException.
                errorCorrectionLevel = y3.ErrorCorrectionLevel.valueOf(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
            }
            if (hints.containsKey(EncodeHintType.MARGIN)) {
                quietZone = Integer.parseInt(hints.get(EncodeHintType.MARGIN).toString());
            }
        }

        f_2 code = Encoder.n(contents, errorCorrectionLevel, hints);
        return renderResult(code, width, height, quietZone);
    }
}
