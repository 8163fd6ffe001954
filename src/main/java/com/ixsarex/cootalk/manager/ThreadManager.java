package com.ixsarex.cootalk.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Two shared background pools: the short pool for quick jobs (cache reads, small queries) and the
 * long pool for jobs that may run for a while (contact sync, uploads), so long jobs never hold up
 * short ones. Idle threads time out.
 */
public class ThreadManager {

    private static ExecutorService shortPool;
    private static ExecutorService longPool;

    private ThreadManager() {
    }

    public static synchronized ExecutorService getShortPool() {
        if (shortPool == null) {
            shortPool = newPool(3);
        }
        return shortPool;
    }

    public static synchronized ExecutorService getLongPool() {
        if (longPool == null) {
            longPool = newPool(5);
        }
        return longPool;
    }

    private static ExecutorService newPool(int size) {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(size, size, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }
}
