/*
 * Converts strings to long or int, with -1 for null, empty or unparsable input, and trims strings
 * while passing null and empty ones back unchanged. Because -1 also marks failure, a real input of
 * -1 cannot be told apart from a bad one.
 */
package com.ixsarex.cootalk.lib.contact.util;

import android.text.TextUtils;

/**
 * 数据格式的一些处理帮助类
 */
public class DataFormatUtil {

    public static long changeStringToLong(String str) {
        long value = -1;
        if (!TextUtils.isEmpty(str)) {
            try {
                value = Long.parseLong(str);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    public static int changeStringToInt(String str) {
        int value = -1;
        if (!TextUtils.isEmpty(str)) {
            try {
                // A value outside int range, such as 3000000000, throws NumberFormatException and
                // yields -1.
                value = Integer.valueOf(str);
            } catch (NumberFormatException e) {
            }
        }
        return value;
    }

    public static String trim(String str) {
        try {
            if (!TextUtils.isEmpty(str)) {
                return str.trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

}
