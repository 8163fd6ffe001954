/*
 * Runs ITask objects on one shared cached thread pool and tracks in-flight tasks in a synchronized
 * set, so the same task is not submitted twice until complete or cancelTask removes it. Callers
 * submit with addTask and call complete when a task finishes; they may also cancel a running task
 * by name. Plain Runnables go through executeTask without any tracking.
 */
package ixsarex.com.circle.utils;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolManager {
    private static final String TAG = ThreadPoolManager.class.getSimpleName();
    private ExecutorService executor;
    /**
     * Membership uses ITask's equals and hashCode, so equal tasks count as duplicates.
     */
    private final Set<ITask> runningSet = Collections.synchronizedSet(new HashSet<ITask>());

    private ThreadPoolManager() {
        Runtime.getRuntime().availableProcessors();

        // A cached pool creates threads on demand, reuses idle ones and sets no upper limit on the
        // thread count.
        executor = Executors.newCachedThreadPool();
    }

    /**
     * The holder builds the instance on the first getInstance call, and JVM class initialization
     * ensures it is built only once.
     */
    private static class ThreadPoolManagerHolder {
        private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();
    }

    public static ThreadPoolManager getInstance() {
        return ThreadPoolManagerHolder.INSTANCE;
    }
    public  ExecutorService getExecutor(){
        return executor;
    }

    /**
     * Being synchronized makes the contains check and the add one step relative to complete; a
     * duplicate gets abandoned() and is not submitted.
     */
    public synchronized void addTask(final ITask task) {
        if (runningSet.contains(task)) {
            task.abandoned();
            Log.d(TAG, task.getName() + " task is running return");
            return;
        }
        runningSet.add(task);
        Log.d(TAG, "add task to set " + task.getName());
        executor.submit(task);
    }

    public ArrayList<ITask> getRunningTask() {
        return null;
    }


    /**
     * Removing the task lets the same task be added again; it then has cancel and released called
     * on it.
     */
    public synchronized void complete(ITask task) {
        Log.d(TAG, "runningSet removed->" + task.getName());
        runningSet.remove(task);
        if (task != null) {
            task.cancel();
            task.released();
        }

    }



    private void cancelTask(ITask task) {
        if (task != null) {
            task.cancel();
            runningSet.remove(task);
        }
    }

    /**
     * Cancelling goes through the private cancelTask, which calls cancel and removes the task but,
     * unlike complete, never calls released.
     */
    public void cancelTask(String taskName) {
        Iterator<ITask> iter = runningSet.iterator();
        while (iter.hasNext()) {
            ITask task = iter.next();
            // Only tasks whose state is RUNNING are matched, and only the first one with the given
            // name is cancelled.
            if (task.getState() == ITask.RUNNING) {
                if (task.getName().equals(taskName)) {
                    cancelTask(task);
                    break;
                }
            }
        }

    }

    /**
     * After shutdown, already submitted tasks still run, but later submits through addTask or
     * executeTask are rejected.
     */
    public void close() {
        executor.shutdown();
    }


    public void executeTask(Runnable runnable) {
        executor.submit(runnable);
    }
}
