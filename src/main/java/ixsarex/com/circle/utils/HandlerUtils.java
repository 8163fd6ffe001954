package ixsarex.com.circle.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * The circle module's main-thread handler: initHandler() binds it to the main looper and post()
 * runs work there.
 */
public class HandlerUtils {

    private static Handler handler;

    private HandlerUtils() {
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
