package com.ixsarex.cootalk.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main (UI) thread. initHandler() binds the handler to the main looper, so the
 * caches that must change on the UI thread can post from any thread.
 */
public class HandlerUtil {

    private static Handler handler;

    private HandlerUtil() {
    }

    public static synchronized void initHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    public static void post(Runnable runnable) {
        if (handler == null) {
            initHandler();
        }
        handler.post(runnable);
    }
}
