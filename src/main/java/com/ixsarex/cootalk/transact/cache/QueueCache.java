/*
 * Persistent FIFO of transactions. Every add and remove rewrites the whole list into the ACache
 * under one key, so a later QueueCache built on the same cache reloads the same queue.
 */
package com.ixsarex.cootalk.transact.cache;

import com.ixsarex.cootalk.transact.transaction.Transaction;
import com.ixsarex.cootalk.util.ACache;

import java.io.Serializable;
import java.util.ArrayList;

/*
 * 队列缓存
 */

public class QueueCache implements Serializable {

    private static final long serialVersionUID = -4921446413352028943L;

    private static final String QUEUE_CACHE = "queueCache";

    private ArrayList<Transaction> list;
    private ACache cache;

    public QueueCache(ACache cache) {
        if (cache == null) {
            throw new NullPointerException("cache is null.");
        }
        this.cache = cache;
        // Reads back the list saved by earlier add or remove calls; if nothing was saved yet, the
        // result is null and an empty list is used.
        list = (ArrayList<Transaction>) cache.getAsObject(QUEUE_CACHE);
        if (list == null) {
            list = new ArrayList<>();
        }
    }

    public Transaction get() {
        // Peeks at the head without removing it; the caller removes it only after it finishes.
        return list.size() > 0 ? list.get(0) : null;
    }

    public void add(Transaction transaction) {
        list.add(transaction);
        cache.put(QUEUE_CACHE, list);
    }

    public void remove() {
        if (list.size() == 0) {
            return;
        }
        list.remove(0);
        cache.put(QUEUE_CACHE, list);
    }

    public void clear() {
        list.clear();
        cache.remove(QUEUE_CACHE);
    }

    public int size() {
        return list.size();
    }
}
