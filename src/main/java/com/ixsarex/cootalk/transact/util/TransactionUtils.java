/*
 * Holds one shared Handler, created by initialize(); getHandler() returns null until then.
 */
package com.ixsarex.cootalk.transact.util;

import android.os.Handler;

public class TransactionUtils {

    private static Handler handler;

    public static void initialize() {
        handler = new Handler();
    }

    public static Handler getHandler() {
        return handler;
    }
}
