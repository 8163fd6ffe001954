package com.sytalor.utils;

import android.util.Log;

/**
 * Debug log of the SDK's screens.
 */
public class LogUtil {
    private static final String TAG = "CooBillUI";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
