package ixsarex.com.circle.utils;

import android.util.Base64;

/**
 * Base64 of the circle: moment and comment text travel Base64-encoded (encode = 1), and shared
 * Wi-Fi passwords as Base64 of their DES bytes.
 */
public class BASE64Util {

    private BASE64Util() {
    }

    /** Encodes on one line, without line breaks. */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /** Decodes text with or without line breaks. */
    public static byte[] decode(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}
