/*
 * Reports whether the calling thread is the main looper's thread.
 */
package com.ixsarex.cootalk.utils;

import android.os.Looper;

public class ThreadUtils {
    /**
     * 判断是否在主线程
     */
    public static boolean isUiThread(){
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

}
