package com.ixsarex.cootalk.pushsdk.util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

/**
 * 在单独的线程中依次执行任务
 */
public class DispatchQueue extends Thread {

    public volatile Handler handler = null;
    private final Object handlerSyncObject = new Object();

    /**
     * The thread starts here; handler is built in run(), so postRunnable waits for it.
     */
    public DispatchQueue(String name) {
        setName(name);
        setDaemon(true);
        start();
    }

    public void postRunnable(Runnable runnable) {
        synchronized (handlerSyncObject) {
            while (handler == null) {
                try {
                    handlerSyncObject.wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
        handler.post(runnable);
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void run() {
        Looper.prepare();
        synchronized (handlerSyncObject) {
            handler = new Handler();
            handlerSyncObject.notifyAll();
        }
        Looper.loop();
    }
}
