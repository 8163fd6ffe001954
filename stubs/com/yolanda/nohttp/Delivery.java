// Stand-in for NoHttp (com.yolanda.nohttp 1.0.x), which is not served: hands results to the main thread,
// as the library does, through a Handler on the main looper.
package com.yolanda.nohttp;

import android.os.Handler;
import android.os.Looper;

public final class Delivery {
    private static Handler handler;

    private Delivery() {
    }

    public static synchronized void post(Runnable runnable) {
        if (handler == null)
            handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }
}
