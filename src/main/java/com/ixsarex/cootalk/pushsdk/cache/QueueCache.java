/*
 * Gives BaseQueue its starting contents: get returns a new, empty queue with room for 10000
 * entries, so a queue built over this cache starts empty.
 */
package com.ixsarex.cootalk.pushsdk.cache;

import android.annotation.SuppressLint;
import android.content.Context;

import com.ixsarex.cootalk.util.ACache;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

public class QueueCache<T> {

    @SuppressLint("StaticFieldLeak")
    private static Context context;

    private ACache cache;

    public static void initialize(Context ctx) {
    }

    public QueueCache(String key) {
    }

    public void put(List<T> queue) {
    }

    public ArrayBlockingQueue<T> get() {
        return new ArrayBlockingQueue<T>(10000);
    }
}
