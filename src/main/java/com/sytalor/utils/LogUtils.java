package com.sytalor.utils;

import android.util.Log;

/**
 * Debug log of the SDK's protocol layer (frames, CRCs).
 */
public class LogUtils {
    private static final String TAG = "libCooBill";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
