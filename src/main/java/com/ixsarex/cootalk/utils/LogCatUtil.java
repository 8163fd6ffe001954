package com.ixsarex.cootalk.utils;

import android.util.Log;

/**
 * App log output to logcat. The three-argument forms join the second and third parts with ": ".
 * t() is for timing traces and logs at verbose level.
 */
public class LogCatUtil {

    private LogCatUtil() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, String key, String msg) {
        Log.i(tag, key + ": " + msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String key, String msg) {
        Log.e(tag, key + ": " + msg);
    }

    public static void t(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }
}
