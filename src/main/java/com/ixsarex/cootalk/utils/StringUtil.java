package com.ixsarex.cootalk.utils;

/**
 * Null-or-empty checks for values read from the server, where a missing field may also arrive
 * as the text "null".
 */
public class StringUtil {

    public static boolean isNull(String str) {
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    public static boolean isNotNull(String str) {
        return !isNull(str);
    }
}
