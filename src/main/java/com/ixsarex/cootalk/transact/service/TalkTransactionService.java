/*
 * Bound service that runs queued transactions one at a time on a single worker thread. login opens
 * a per-user ACache and QueueCache and resumes any saved items, and transactInQueue appends new
 * ones. Queue access is guarded by the service's own monitor, while execute runs outside it.
 * stopAllTransaction flags the current worker, which exits after its running transaction.
 */
package com.ixsarex.cootalk.transact.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.ixsarex.cootalk.transact.cache.QueueCache;
import com.ixsarex.cootalk.transact.thread.ControllableRunnable;
import com.ixsarex.cootalk.transact.transaction.Transaction;
import com.ixsarex.cootalk.util.ACache;

import java.io.Serializable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/*
 * 交易服务
 */

public class TalkTransactionService extends Service implements ITransactService {

    private static final String TAG = "TransactionService";

    private ControllableRunnable runnable;
    private Executor singleThreadPool;
    private ACache diskCache;
    private QueueCache queueCache;

    @Override
    public void onCreate() {
        Log.d(TAG, "Service is onCreate.");
        super.onCreate();
        // With one thread, at most one worker loop runs at a time, even if runQueueCache is called
        // twice.
        singleThreadPool = Executors.newSingleThreadExecutor();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "Service is onBind.");
        return new TransactionBinder();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "Service is onDestroy.");
        super.onDestroy();
    }

    @Override
    public void login(String user) {
        diskCache = ACache.get(this, user);
        queueCache  = new QueueCache(diskCache);
        Log.i(TAG, "There is(are) " + queueCache.size() + " transaction(s) in queue cache.");
        if (queueCache.size() > 0) {
            runQueueCache();
        }
    }

    @Override
    public void logout() {
        stopAllTransaction();
        queueCache.clear();
        diskCache = null;
        stopSelf();
    }

    @Override
    public void clear() {
        stopAllTransaction();
        queueCache.clear();
    }

    @Override
    public void transactInQueue(Transaction transaction) {
        // Items must be Serializable because QueueCache stores the list through ACache.
        if (!(transaction instanceof Serializable)) {
            throw new ClassCastException("Transaction must implement interface Serializable.");
        }
        synchronized (this) {
            queueCache.add(transaction);
            Log.d(TAG, "add a transaction in queue cache, size : " + queueCache.size());
            // A size of 1 means the list was empty, so a new worker is queued. If the previous
            // worker is still looping it may take this item itself; the queued worker then starts
            // only afterwards, finds the list empty and exits.
            if (queueCache.size() == 1) {
                runQueueCache();
            }
        }
    }

    private void stopAllTransaction() {
        if (runnable != null) {
            runnable.stop();
        }
    }

    private void runQueueCache() {
        singleThreadPool.execute(new ControllableRunnable() {
            @Override
            public void run() {
                Log.d(TAG, "start run single transaction");
                // Published so stopAllTransaction can flag this loop; it is reset to null when the
                // loop exits.
                runnable = this;
                while (!isStop) {
                    Transaction transaction;
                    synchronized (TalkTransactionService.this) {
                        if (queueCache.size() == 0) {
                            break;
                        }
                        transaction = queueCache.get();
                    }
                    // Runs without holding the lock, so transactInQueue is not blocked by a long
                    // transaction.
                    boolean done = transaction.execute();
                    synchronized (TalkTransactionService.this) {
                        // False leaves the item at the head, so the next pass retries it at once
                        // until it returns true or the loop is stopped.
                        if (done) {
                            queueCache.remove();
                        }
                        Log.d(TAG, "queue size : " + queueCache.size());
                    }
                }
                runnable = null;
            }
        });
    }

    public class TransactionBinder extends Binder {

        public ITransactService getService() {
            return TalkTransactionService.this;
        }

    }

}
