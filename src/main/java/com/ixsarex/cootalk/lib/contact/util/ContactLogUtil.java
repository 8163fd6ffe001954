/*
 * Sends info, debug, warning and error messages to android.util.Log through one static switch,
 * which starts on. openLog(false) silences all four levels for the whole process until it is
 * turned back on. The private constructor allows only static use.
 */
package com.ixsarex.cootalk.lib.contact.util;

import android.util.Log;

/**
 * log!!!
 *
 */
public class ContactLogUtil {
    private static boolean isLog = true;

    public static void openLog(boolean isOpen) {
        isLog = isOpen;
    }

    private ContactLogUtil() {

    }

    public static void i(String TAG, String text) {
        if (isLog) {
            Log.i(TAG, text);
        }
    }

    public static void d(String TAG, String text) {
        if (isLog) {
            Log.d(TAG, text);
        }
    }

    public static void w(String TAG, String text) {
        if (isLog) {
            Log.w(TAG, text);
        }
    }

    public static void e(String TAG, String text) {
        if (isLog) {
            Log.e(TAG, text);
        }
    }
}
