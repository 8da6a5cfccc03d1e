/*
 * Immutable holder that pairs one block's data bytes with its error-correction bytes; both arrays
 * are stored and returned as given, not copied.
 */
package qrcode.encoder;

/**
 * QR码的块组合类
 */
final class BlockPair {

  private final byte[] dataBytes;
  private final byte[] errorCorrectionBytes;

  BlockPair(byte[] data, byte[] errorCorrection) {
    dataBytes = data;
    errorCorrectionBytes = errorCorrection;
  }

  public byte[] getDataBytes() {
    return dataBytes;
  }

  public byte[] getErrorCorrectionBytes() {
    return errorCorrectionBytes;
  }
  
}
