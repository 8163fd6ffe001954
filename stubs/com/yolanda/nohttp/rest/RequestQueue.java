// Stand-in for NoHttp (com.yolanda.nohttp 1.0.x), which is not served: a queue served by a fixed number of
// dispatcher threads, higher priority first, then in the order added. onStart, the result and onFinish
// are posted to the main thread; a request cancelled before its result is delivered gets no result.
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.Delivery;
import com.yolanda.nohttp.NoHttp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicLong;

public class RequestQueue {
    private final PriorityBlockingQueue<Work<?>> queue = new PriorityBlockingQueue<>();
    private final Set<Work<?>> running = Collections.synchronizedSet(new HashSet<Work<?>>());
    private final AtomicLong sequence = new AtomicLong();
    private final Thread[] dispatchers;
    private volatile boolean stopped;

    public RequestQueue(int threadPoolSize) {
        dispatchers = new Thread[Math.max(1, threadPoolSize)];
    }

    public synchronized void start() {
        stopped = false;
        for (int i = 0; i < dispatchers.length; i++) {
            if (dispatchers[i] != null && dispatchers[i].isAlive()) continue;
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    dispatch();
                }
            }, "NoHttp-RequestDispatcher-" + i);
            thread.setDaemon(true);
            dispatchers[i] = thread;
            thread.start();
        }
    }

    public <T> void add(int what, Request<T> request, OnResponseListener<T> listener) {
        queue.add(new Work<>(what, request, listener, sequence.incrementAndGet()));
    }

    public int unFinishSize() {
        return queue.size() + running.size();
    }

    public void cancelBySign(Object sign) {
        for (Work<?> work : snapshot())
            work.request.cancelBySign(sign);
    }

    public void cancelAll() {
        for (Work<?> work : snapshot())
            work.request.cancel();
    }

    public synchronized void stop() {
        stopped = true;
        for (Thread thread : dispatchers)
            if (thread != null) thread.interrupt();
    }

    private List<Work<?>> snapshot() {
        List<Work<?>> list = new ArrayList<>(queue);
        synchronized (running) {
            list.addAll(running);
        }
        return list;
    }

    private void dispatch() {
        while (!stopped) {
            Work<?> work;
            try {
                work = queue.take();
            } catch (InterruptedException e) {
                if (stopped) return;
                continue;
            }
            if (work.request.isCanceled()) continue;
            running.add(work);
            try {
                work.run();
            } finally {
                running.remove(work);
            }
        }
    }

    private static final class Work<T> implements Comparable<Work<?>> {
        final int what;
        final Request<T> request;
        final OnResponseListener<T> listener;
        final long sequence;

        Work(int what, Request<T> request, OnResponseListener<T> listener, long sequence) {
            this.what = what;
            this.request = request;
            this.listener = listener;
            this.sequence = sequence;
        }

        void run() {
            Delivery.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onStart(what);
                }
            });
            final Response<T> response = NoHttp.startRequestSync(request);
            Delivery.post(new Runnable() {
                @Override
                public void run() {
                    if (listener == null) return;
                    if (!request.isCanceled()) {
                        if (response.isSucceed())
                            listener.onSucceed(what, response);
                        else
                            listener.onFailed(what, response);
                    }
                    listener.onFinish(what);
                }
            });
        }

        @Override
        public int compareTo(Work<?> other) {
            int byPriority = other.request.getPriority().ordinal() - request.getPriority().ordinal();
            if (byPriority != 0) return byPriority;
            return sequence < other.sequence ? -1 : (sequence == other.sequence ? 0 : 1);
        }
    }
}
