/*
 * Parcelable record for one scanned sticker, package or code, identified by a list index and an
 * item type. parseContent checks the scanned text against a pattern from string resources and, on
 * a match, decrypts capture group 3 and splits the result into group ID and serial number.
 * parseSerialNumber does the same split on plain "group&serial" text without decryption.
 * writeToParcel and the Parcel constructor must list fields in the same order, and a bitmap is
 * always written so the reader can always read one.
 */
package app.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.opencv.android.Utils;
import org.opencv.core.Mat;

import app.camera.BarcodeDecoder;
import app.camera.StringIds;

public class StickerItem implements Parcelable {
    public enum ItemType {
        STICKER,
        WIDESTICKER,
        QRSTICKER,
        PACKAGE,
        QRCODE,
        BARCODE
    }

    public ItemType type;

    public int index;

    public int groupId;
    public long serialNumber;
    public String label, formattedCode;
    public String content;
    public String rawValue;

    public boolean matched;
    public Bitmap bitmap;

    /**
     * Reads fields in exactly the order writeToParcel writes them; any change to one side must be
     * mirrored on the other.
     */
    public StickerItem(Parcel parcel) {
        index = parcel.readInt();
        serialNumber = parcel.readLong();
        groupId = parcel.readInt();
        rawValue = parcel.readString();
        label = parcel.readString();
        matched = parcel.readByte() != 0;
        formattedCode = parcel.readString();
        content = parcel.readString();
        // The type travels as its ordinal, so writer and reader must share the same ItemType
        // constant order; an unknown index throws ArrayIndexOutOfBoundsException.
        type = ItemType.values()[parcel.readInt()];
        // Always reads a bitmap, because writeToParcel substitutes a 1x1 bitmap when none is set.
        bitmap = Bitmap.CREATOR.createFromParcel(parcel);
    }

    /**
     * formattedCode, content and bitmap stay null until parsing, loading or parceling sets them.
     */
    public StickerItem(int index, ItemType type) {
        this.index = index;
        this.type = type;
        matched = false;
        serialNumber = 0;
        groupId = 0;
        rawValue = "";
        label = "";
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getFormattedCode() {
        return formattedCode;
    }

    public String getContent() {
        return content;
    }

    public String getRawValue() {
        return rawValue;
    }

    public int getIndex() {
        return index;
    }

    public long getSerialNumber() {
        return serialNumber;
    }

    public ItemType getType() {
        return type;
    }

    public int getGroupId() {
        return groupId;
    }

    public boolean isMatched() {
        return matched;
    }

    public void loadBitmapFromMat(Mat mat) {
        // A null Mat, or one for which d() is true, leaves the current bitmap unchanged.
        if (mat != null && !mat.d()) {
            bitmap = Bitmap.createBitmap(mat.b(), mat.j(), Bitmap.Config.ARGB_8888);
            Utils.a(mat, bitmap);
        }
    }

    public void setLabel(String label) {
        this.label = label;
    }

    // content에 대한 파싱. 정규표현식 이용
    public void parseContent(String content, Context context) {
        // The pattern is read from resources and compiled on every call.
        String pattern = context.getString(StringIds.codePattern);
        this.content = content;
        this.rawValue = content;

        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(content);

        // Matcher.matches requires the whole content to fit the pattern, not just a part of it.
        matched = m.matches();
        if (matched) {
            try {
                // Group 3번이 serialnumber
                String hex = m.group(3);
                // Two decrypted forms are handled: with "&", for example "7&12345" gives groupId
                // 7, serialNumber 12345 and formattedCode "07&12345" since %02d pads the group to
                // two digits; without "&" the whole text is the serial.
                String decrypted = BarcodeDecoder.decryptAes(hex, context);
                if (decrypted.contains("&")) {
                    groupId = Integer.parseInt(decrypted.split("&")[0]);
                    serialNumber = Long.parseLong(decrypted.split("&")[1]);
                    formattedCode = String.format("%02d", groupId) + "&" + serialNumber;
                } else {
                    // formattedCode is not assigned in this branch, so it keeps whatever value it
                    // had.
                    groupId = 0;
                    serialNumber = Long.parseLong(decrypted);
                }
            } catch (Exception ex) {
                // Any failure in decrypting or number parsing is only logged; matched stays true
                // and fields assigned before the failure keep their new values.
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeInt(index);
        dest.writeLong(serialNumber);
        dest.writeInt(groupId);
        dest.writeString(rawValue);
        dest.writeString(label);
        // The flag is written as byte 1 or 0 and read back as true for any nonzero byte.
        dest.writeByte((byte) (matched ? 1 : 0));
        dest.writeString(formattedCode);
        dest.writeString(content);
        dest.writeInt(type.ordinal());
        if (bitmap != null) {
            bitmap.writeToParcel(dest, 0);
        } else {
            // The placeholder is stored in the field as well, so after writing, getBitmap returns
            // this 1x1 bitmap instead of null.
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            bitmap.writeToParcel(dest, 0);
        }
    }

    // content에 대한 파싱
    // groupID&시리얼번호
    public void parseSerialNumber(String content) {
        // content is stored even when it is null or empty; then groupId and serialNumber keep
        // their values.
        this.content = content;

        if (content != null && content.length() > 0) {
            try {
                // Example: "3&500" gives groupId 3 and serialNumber 500; text without "&" leaves
                // both unchanged.
                if (content.contains("&")) {
                    String[] values = content.split("&");
                    groupId = Integer.parseInt(values[0]);
                    serialNumber = Long.parseLong(values[1]);
                }
            } catch (Exception ignored) {
                // Reached for non-numeric parts or for "3&", which splits to a single element so
                // values[1] throws; both numbers reset to 0.
                groupId = 0;
                serialNumber = 0;
            }
        }
    }

    /**
     * Rebuilds items through the Parcel constructor for the Android Parcelable mechanism.
     */
    public static final Creator<StickerItem> CREATOR = new Creator<StickerItem>() {
        public StickerItem createFromParcel(Parcel parcel) {
            return new StickerItem(parcel);
        }

        public StickerItem[] newArray(int size) {
            return new StickerItem[size];
        }
    };
}
