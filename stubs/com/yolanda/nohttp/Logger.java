// Stand-in for NoHttp (com.yolanda.nohttp 1.0.x), which is not served: the library's debug log switch.
package com.yolanda.nohttp;

import android.util.Log;

public class Logger {
    private static final String TAG = "NoHttp";
    private static boolean debug = false;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    static void d(String msg) {
        if (debug) Log.d(TAG, msg);
    }

    static void e(Throwable e) {
        if (debug) Log.e(TAG, String.valueOf(e), e);
    }
}
