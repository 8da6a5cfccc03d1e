/*
 * Describes one decoded code: its kind, raw text, and the prefix and suffix numbers unpacked from
 * it, and writes itself to a Parcel. parse checks the text against a pattern read from string
 * resources, decrypts the third group through AesUtil and splits the plain text at "&"; setValue
 * does the same split on text that is already plain. writeToParcel and the Parcel constructor must
 * keep the same field order, and ScanResultCreator calls that constructor. The bitmap field is not
 * parcelled, so it is null on the receiving side.
 */
package com.valdaza.cameramodule.rules;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.torlevia.cmarc.util.AesUtil;
import com.valdaza.cameramodule.StringResources;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ScanResult implements Parcelable {
    /**
     * Required by Parcelable; delegates to ScanResultCreator, which calls the Parcel constructor.
     */
    public static final Creator<ScanResult> CREATOR = new ScanResultCreator();

    /**
     * Written to parcels by ordinal, so inserting or reordering constants changes which type a
     * stored ordinal reads back as.
     */
    public enum CodeType {
        STICKER,
        WIDESTICKER,
        QRSTICKER,
        PACKAGE,
        QRCODE,
        BARCODE;
    }

    /**
     * key is filled only by parse and value by parse or setValue; both start null from the
     * two-argument constructor.
     */
    public int id;
    public long suffix;
    public CodeType format;
    public int prefix;
    public String content;
    public String label;
    public boolean matched;
    public String key;
    public String value;
    /**
     * The analysed frame, set only in ICSCameraView's analyze mode; not parcelled.
     */
    public Bitmap bitmap;

    /**
     * Starts unmatched with zero numbers and empty text; key and value stay null until parse or
     * setValue runs.
     */
    public ScanResult(int id, CodeType format) {
        this.id = id;
        this.format = format;
        this.matched = false;
        suffix = 0;
        prefix = 0;
        content = "";
        label = "";
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, ending with the format ordinal;
     * bitmap is left null.
     */
    public ScanResult(Parcel in) {
        this.id = in.readInt();
        this.suffix = in.readLong();
        this.prefix = in.readInt();
        this.content = in.readString();
        this.label = in.readString();
        this.matched = in.readByte() != 0;
        this.key = in.readString();
        this.value = in.readString();
        this.format = CodeType.values()[in.readInt()];
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }


    /**
     * The whole text must match the resource pattern, not just a part of it, and its third group
     * is decrypted. Plain text "7&12345" sets prefix 7, suffix 12345 and key "07&12345"; plain
     * "12345" sets prefix 0 and suffix 12345 but leaves key as it was.
     */
    public void parse(String content, Context context) {

        String regix = context.getString(StringResources.QRregix);
        // The fields keep the raw input even when nothing matches; the parameter content is
        // reassigned below and no longer holds it.
        this.value = content;
        this.content = content;
        Pattern pattern = Pattern.compile(regix);
        Matcher matcher = pattern.matcher(content);
        matched = matcher.matches();

        // When the text does not match, prefix, suffix and key keep their previous values.
        if (matched) {
            try {
                content = matcher.group(3);
                content = AesUtil.decryptCbc(content, context);
                if (content.contains("&")) {
                    // Only the first two "&" parts are read; "7&" splits into one part, so reading
                    // index 1 throws and the catch resets everything.
                    prefix = Integer.parseInt(content.split("&")[0]);
                    suffix = Long.parseLong(content.split("&")[1]);
                    // %02d pads to two digits, so 7 becomes "07" while 123 stays "123".
                    this.key = String.format("%02d", prefix) + "&" + suffix;
                } else {
                    prefix = 0;
                    suffix = Long.parseLong(content);
                }

            } catch (Exception ex) {
                // Any failure, such as no third group, a decryption error or a non-numeric part,
                // turns the result back into an unmatched one with zero numbers and no key.
                ex.printStackTrace();
                matched = false;
                prefix = 0;
                suffix = 0;
                this.key = null;
            }
        }

    }

    public String getKey() {
        return this.key;
    }

    /**
     * Splits text that is already plain, without decryption: "3&99" gives prefix 3 and suffix 99.
     * Text without "&" leaves both numbers unchanged, a bad number resets both to 0, and key is
     * never touched.
     */
    public void setValue(String value) {
        this.value = value;
        if (value != null && value.length() > 0) {
            try {
                if (value.contains("&")) {
                    String[] parts = value.split("&");
                    this.prefix = Integer.parseInt(parts[0]);
                    this.suffix = Long.parseLong(parts[1]);
                }
            } catch (Exception ex) {
                this.prefix = 0;
                this.suffix = 0;
            }
        }
    }

    public String getValue() {
        return this.value;
    }

    public String getContent() {
        return this.content;
    }

    /**
     * A barcode's digits are its decoded text.
     */
    public String getBarcode() {
        return this.content;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    /**
     * 0 tells the framework the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return this.id;
    }

    public long getSuffix() {
        return suffix;
    }

    public CodeType getFormat() {
        return this.format;
    }

    public int getPrefix() {
        return prefix;
    }

    public boolean isMatched() {
        return matched;
    }

    /**
     * format must be non-null here because its ordinal is written; this order of writes is what
     * the Parcel constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeLong(this.suffix);
        dest.writeInt(this.prefix);
        dest.writeString(this.content);
        dest.writeString(this.label);
        dest.writeByte((byte) (this.matched ? 1 : 0));
        dest.writeString(this.key);
        dest.writeString(this.value);
        dest.writeInt(this.format.ordinal());
    }

}
