/*
 * Finds and decodes a QR code in a BinaryBitmap and wraps the result in a Result with metadata.
 * With the PURE_BARCODE hint it assumes the image holds only an upright code and samples the
 * module grid directly through extractPureBits and moduleSize. Otherwise a Detector locates the
 * code and supplies both the grid and its points. Either grid goes to the one Decoder instance the
 * reader keeps, and the decoder's output fills the Result; reset does nothing.
 */
package app.qrcode;

import d3.BarcodeFormat;
import d3.BinaryBitmap;
import d3.DecodeHintType;
import d3.Reader;
import d3.Result;
import d3.ResultMetadataType;
import d3.ResultPoint;
import d3.g_2;
import d3.j_2;

import h3.BitMatrix;
import h3.DecoderResult;
import h3.DetectorResult;

import java.util.List;
import java.util.Map;

import y3.Decoder;
import y3.i_2;
import z3.Detector;

public class QrCodeReader implements Reader {

    /**
     * Shared empty array used as the Result's points on the pure path, where no locations are
     * found.
     */
    private static final ResultPoint[] NO_POINTS = new ResultPoint[0];

    private final Decoder decoder = new Decoder();

    /**
     * Locates and decodes a QR code in an image.
     *
     * @return a {@code Result} encapsulating the decoding result
     */
    @Override
    public final Result decode(BinaryBitmap image, Map<DecodeHintType,?> hints)
            throws g_2, j_2 {
        DecoderResult decoderResult;
        ResultPoint[] points;
        // A null hints map always takes the Detector path.
        if (hints != null && hints.containsKey(DecodeHintType.PURE_BARCODE)) {
            BitMatrix bits = extractPureBits(image.a());
            decoderResult = decoder.b(bits, hints);
            points = NO_POINTS;
        } else {
            DetectorResult detectorResult = new Detector(image.a()).e(hints);
            decoderResult = decoder.b(detectorResult.a(), hints);
            points = detectorResult.b();
        }

        // Only when d() holds an i_2 is it given the points; the Result itself is built from h(),
        // e() and the points.
        if (decoderResult.d() instanceof i_2) {
            ((i_2) decoderResult.d()).a(points);
        }

        Result result = new Result(decoderResult.h(), decoderResult.e(), points, BarcodeFormat.QR_CODE);
        // Optional metadata goes on the Result only when the decoder supplied it: byte segments
        // and error correction level when they are non-null, and the structured append sequence
        // and parity only when i() is true.
        List<byte[]> byteSegments = decoderResult.a();
        if (byteSegments != null) {
            result.h(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
        }
        String ecLevel = decoderResult.b();
        if (ecLevel != null) {
            result.h(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        if (decoderResult.i()) {
            result.h(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE,decoderResult.g());
            result.h(ResultMetadataType.STRUCTURED_APPEND_PARITY,decoderResult.f());
        }
        return result;
    }

    @Override
    public void reset() {
    }

    /**
     * Reads the module grid of an image that holds nothing but an upright QR code.
     *
     * @param image the black and white image
     * @return one bit per module of the code
     */
    private static BitMatrix extractPureBits(BitMatrix image) throws j_2 {

        // Both corner lookups must succeed; index 0 is read as x and index 1 as y below.
        int[] leftTopBlack = image.j();
        int[] rightBottomBlack = image.f();
        if (leftTopBlack == null || rightBottomBlack == null) {
            throw j_2.a();
        }

        // The module size is measured from the top-left corner before the bounds are checked.
        float moduleSize = moduleSize(leftTopBlack, image);

        int top = leftTopBlack[1];
        int bottom = rightBottomBlack[1];
        int left = leftTopBlack[0];
        int right = rightBottomBlack[0];

        if (left >= right || top >= bottom) {
            throw j_2.a();
        }
        // Example: top 10, bottom 93, left 10 and right 95 give right = 93, a square 84 pixels per
        // side; the adjusted right edge must still be below image.k(), the same width bound
        // moduleSize uses.
        if (bottom - top != right - left) {
            // Not square: take the height as the side length
            right = left + (bottom - top);
            if (right >= image.k()) {
                throw j_2.a();
            }
        }

        // Rounds to whole modules per side; 84 pixels at a module size of 4.0 gives 21 both ways.
        int matrixWidth = Math.round((right - left + 1) / moduleSize);
        int matrixHeight = Math.round((bottom - top + 1) / moduleSize);
        if (matrixWidth <= 0 || matrixHeight <= 0) {
            throw j_2.a();
        }
        if (matrixHeight != matrixWidth) {
            // Only square codes are accepted
            throw j_2.a();
        }
        // Sample in the middle of each module
        int nudge = (int) (moduleSize / 2.0f);
        top += nudge;
        left += nudge;

        // Pull the sampling points back if the last module now lies past the code's edge
        int nudgedTooFarRight = (int) ((matrixWidth - 1) * moduleSize) + left - right;
        // Example: module size 4.0, left and top 10, right and bottom 93, 21 modules; the nudge of
        // 2 moves left to 12, the last sample falls at (int)(20 * 4.0) + 12 = 92, and 92 - 93 =
        // -1, so nothing is pulled back. An overshoot larger than the nudge throws instead.
        if (nudgedTooFarRight > 0) {
            if (nudgedTooFarRight > nudge) {
                throw j_2.a();
            }
            left -= nudgedTooFarRight;
        }
        int nudgedTooFarDown = (int) ((matrixHeight - 1) * moduleSize) + top - bottom;
        if (nudgedTooFarDown > 0) {
            if (nudgedTooFarDown > nudge) {
                throw j_2.a();
            }
            top -= nudgedTooFarDown;
        }

        // Now just read off the bits
        BitMatrix bits = new BitMatrix(matrixWidth, matrixHeight);
        // Each cell is sampled at the nudged top-left plus whole-module steps, with float offsets
        // truncated to pixels; bits.m(x, y) is called for every cell where image.e is true.
        for (int y = 0; y < matrixHeight; y++) {
            int iOffset = top + (int) (y * moduleSize);
            for (int x = 0; x < matrixWidth; x++) {
                if (image.e(left + (int) (x * moduleSize), iOffset)) {
                    bits.m(x, y);
                }
            }
        }
        return bits;
    }

    /**
     * Walks diagonally from the top-left corner, counting each change of image.e against an
     * expected state that starts true. The fifth change ends the walk; the runs crossed match the
     * 1:1:3:1:1 rows of a QR finder pattern, seven modules in all, hence the division by 7.
     * Example: a fifth change 28 pixels along gives 4.0.
     */
    private static float moduleSize(int[] leftTopBlack, BitMatrix image) throws j_2 {
        int height = image.h();
        int width = image.k();
        int x = leftTopBlack[0];
        int y = leftTopBlack[1];
        boolean inBlack = true;
        int transitions = 0;
        while (x < width && y < height) {
            if (inBlack != image.e(x, y)) {
                if (++transitions == 5) {
                    break;
                }
                inBlack = !inBlack;
            }
            x++;
            y++;
        }
        // Reaching the image's right or bottom edge before the fifth change means no size was
        // found, so it throws.
        if (x == width || y == height) {
            throw j_2.a();
        }
        return (x - leftTopBlack[0]) / 7.0f;
    }
}
