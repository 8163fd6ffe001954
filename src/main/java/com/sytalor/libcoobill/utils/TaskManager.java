package com.sytalor.libcoobill.utils;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's tasks that are running, so that cancelAll can stop them.
 */
public class TaskManager {
    private static final TaskManager instance = new TaskManager();
    private final List<AsyncTask<?, ?, ?>> tasks = new ArrayList<AsyncTask<?, ?, ?>>();

    public static TaskManager getInstance() {
        return instance;
    }

    public synchronized void add(AsyncTask<?, ?, ?> task) {
        tasks.add(task);
    }

    public synchronized void remove(AsyncTask<?, ?, ?> task) {
        tasks.remove(task);
    }

    public void cancelAll() {
        List<AsyncTask<?, ?, ?>> running;
        synchronized (this) {
            running = new ArrayList<AsyncTask<?, ?, ?>>(tasks);
            tasks.clear();
        }
        for (AsyncTask<?, ?, ?> task : running) {
            task.cancel(true);
        }
    }
}
