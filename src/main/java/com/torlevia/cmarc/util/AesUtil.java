/*
 * Provides AES encryption and decryption in two schemes, plus hex helpers. The ECB methods use a
 * config key that is stored encrypted in the app's initial info: decryptConfigKey unwraps it with
 * a key built from a string literal, and encryptWithConfigKey and decryptWithConfigKey then use
 * the result, exchanging ciphertext as lowercase hex. The CBC methods take the key and IV from
 * string resources and exchange ciphertext as Base64. decryptCbc also accepts the URL-safe '-' and
 * '_' characters.
 */
package com.torlevia.cmarc.util;

import android.content.Context;
import android.util.Base64;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.app.AppController;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {
    /**
     * Hex-decodes the wrapped key from AppController's initial info and decrypts it with AES/ECB;
     * the plaintext string becomes the key for the *WithConfigKey methods. Its UTF-8 bytes must be
     * 16, 24 or 32 long, or Cipher.init throws InvalidKeyException.
     */
    public static String decryptConfigKey() throws UnsupportedEncodingException,
            InvalidKeyException,
            NoSuchAlgorithmException,
            BadPaddingException,
            IllegalBlockSizeException,
            NoSuchPaddingException {
        byte[] keyBytes = "AES_KEY_16_BYTES".getBytes("UTF-8");
        byte[] encrypted = hexToBytes(AppController.getInstance().getInitialInfo().getEncryptedKey());

        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE,
                new SecretKeySpec(keyBytes, "AES"));

        byte[] decrypted = cipher.doFinal(encrypted);

        return new String(decrypted, "UTF-8");
    }

    /**
     * Unwraps the config key again on every call; szIn is the hex form produced by
     * encryptWithConfigKey.
     */
    public static String decryptWithConfigKey(String szIn)
            throws UnsupportedEncodingException,
            InvalidKeyException,
            NoSuchAlgorithmException,
            BadPaddingException,
            IllegalBlockSizeException,
            NoSuchPaddingException {
        String szKey = decryptConfigKey();
        byte[] keyBytes = szKey.getBytes("UTF-8");
        byte[] encrypted = hexToBytes(szIn);

        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
        byte[] decrypted = cipher.doFinal(encrypted);

        return new String(decrypted, "UTF-8");
    }

    /**
     * Reverses encryptCbc: it maps URL-safe characters back to standard Base64, decodes the text,
     * and decrypts it with AES/CBC. Any exception, checked ones included, escapes unchanged
     * through rethrow even though none are declared.
     */
    public static String decryptCbc(String szIn, Context $context) {
        Cipher cipher;

        try {
            // '_' becomes '/' and '-' becomes '+', so standard and URL-safe Base64 input decode
            // the same.
            String szCipherText = szIn.replace("_", "/");
            szCipherText = szCipherText.replace("-", "+");

            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            String szTemp = $context.getString(R.string.AesKey);
            String szIvKey = $context.getString(R.string.AesIvKey);
            // Key and IV buffers are fixed at 16 bytes, giving AES-128. A key resource longer than
            // 16 bytes is truncated, and a shorter one is zero-padded.
            byte[] keyBytes = new byte[16];
            byte[] ivBytes = new byte[16];
            byte[] b = szTemp.getBytes("UTF-8");
            byte[] iv = szIvKey.getBytes("UTF-8");

            int len = b.length;

            if (len > keyBytes.length)
                len = keyBytes.length;

            System.arraycopy(b, 0, keyBytes, 0, len);
            System.arraycopy(iv, 0, ivBytes, 0, len);

            cipher.init(Cipher.DECRYPT_MODE,
                    new SecretKeySpec(keyBytes, "AES"),
                    new IvParameterSpec(ivBytes));

            byte[] decrypted = cipher.doFinal(Base64.decode(szCipherText, Base64.DEFAULT));

            return new String(decrypted, "UTF-8");
        } catch (Throwable e) {
            // rethrow never returns normally; the leading throw only lets the method compile
            // without a return after the catch.
            throw rethrow(e);
        }
    }

    /**
     * Renders each byte as two lowercase hex digits, so the output is twice the input length. Null
     * or empty input returns null, not "". Example: byte -1 masks to 255, "0ff" keeps "ff"; byte
     * 10 gives "0a".
     */
    public static String bytesToHex(byte[] data) {
        if (data == null || data.length == 0)
            return null;

        StringBuffer buf = new StringBuffer(data.length * 2);

        for (int i = 0; i < data.length; i++){
            // & 0xff turns negative bytes into 0–255; prefixing "0" and keeping the last two
            // characters pads single digits.
            String sub = "0" + Integer.toHexString(data[i] & 0xff);
            buf.append(sub.substring(sub.length() - 2));
        }

        return buf.toString();
    }

    /**
     * Encrypts UTF-8 text with the unwrapped config key under AES/ECB/PKCS5Padding and returns
     * lowercase hex; decryptWithConfigKey is the inverse. Padding rounds up to whole 16-byte
     * blocks, so a 5-byte input gives 16 bytes (32 hex characters) and a 16-byte input gives 32
     * bytes.
     */
    public static String encryptWithConfigKey(String szIn)
            throws UnsupportedEncodingException,
            InvalidKeyException,
            NoSuchAlgorithmException,
            BadPaddingException,
            IllegalBlockSizeException,
            NoSuchPaddingException {
        String szKey = decryptConfigKey();
        byte[] keyBytes = szKey.getBytes("UTF-8");
        byte[] input = szIn.getBytes("UTF-8");

        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE,
                new SecretKeySpec(keyBytes, "AES"));

        byte[] encrypted = cipher.doFinal(input);

        return bytesToHex(encrypted);
    }

    /**
     * Encrypts with AES/CBC, using the same resource-derived 16-byte key and IV as decryptCbc, and
     * returns standard Base64 without line breaks.
     */
    public static String encryptCbc(String szIn, Context $context)
            throws UnsupportedEncodingException,
            InvalidAlgorithmParameterException,
            InvalidKeyException,
            NoSuchAlgorithmException,
            BadPaddingException,
            IllegalBlockSizeException,
            NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        String szTemp = $context.getString(R.string.AesKey);
        String szIvKey = $context.getString(R.string.AesIvKey);
        byte[] keyBytes = new byte[16];
        byte[] ivBytes = new byte[16];
        byte[] b = szTemp.getBytes("UTF-8");
        byte[] iv = szIvKey.getBytes("UTF-8");

        int len = b.length;

        if (len > keyBytes.length)
            len = keyBytes.length;

        System.arraycopy(b, 0, keyBytes, 0, len);
        System.arraycopy(iv, 0, ivBytes, 0, len);

        cipher.init(Cipher.ENCRYPT_MODE,
                new SecretKeySpec(keyBytes, "AES"),
                new IvParameterSpec(ivBytes));

        byte[] encrypted = cipher.doFinal(szIn.getBytes("UTF-8"));

        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    /**
     * Parses pairs of hex digits into bytes; null or empty input returns null. Integer division
     * halves the length, so an odd-length string loses its last digit: "abc" yields one byte from
     * "ab" (171, stored as -85). A non-hex pair throws NumberFormatException.
     */
    public static byte[] hexToBytes(String hex) {
        if (hex == null || hex.length() == 0)
            return null;

        byte[] bytes = new byte[hex.length() / 2];

        for (int i = 0; i < bytes.length; i++)
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);

        return bytes;
    }

    // passes any exception on to the caller without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, so the checked-exception rule is
        // satisfied while the erased cast throws the original object unchanged.
        throw (T) thrown;
    }
}
