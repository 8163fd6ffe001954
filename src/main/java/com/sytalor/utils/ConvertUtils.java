package com.sytalor.utils;

/**
 * Parses the fixed-width hex fields of the CooBill frames. A field is read as an unsigned number
 * and cut to the width of the result type, so "ffff" gives (short) -1 and "cbc6" a negative short.
 */
public class ConvertUtils {

    public static short parseShort(String value, int radix) {
        return (short) Integer.parseInt(value.trim(), radix);
    }

    public static byte parseByte(String value, int radix) {
        return (byte) Integer.parseInt(value.trim(), radix);
    }

    public static int parseInt(String value, int radix) {
        return (int) Long.parseLong(value.trim(), radix);
    }

    public static long parseLong(String value, int radix) {
        return new java.math.BigInteger(value.trim(), radix).longValue();
    }
}
