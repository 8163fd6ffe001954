/*
 * Keeps one static Context so static callers can resolve string resources.
 */
package com.ixsarex.cootalk.pushsdk.util;

import android.content.Context;

public class PushSdkUtils {

    private static Context context ;

    public static void initialize(Context con) {
        context = con;
    }

    /**
     * Throws NullPointerException if initialize has not run yet.
     */
    public static String getString(int resId) {
        return context.getString(resId);
    }
}
