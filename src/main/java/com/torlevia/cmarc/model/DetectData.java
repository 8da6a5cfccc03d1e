/*
 * Groups a result string, sequence number, image bytes and barcode fields, with no methods.
 */
package com.torlevia.cmarc.model;

public class DetectData {
    String detectResult;
    long sequence;
    byte[] image;
    String QRBarcode;
    String decodeQRSeq;
    int barcodetype;
    int versionCode;
    boolean isICSQR;
}
