/*
 * Payload for SendTestTransaction: the chat target, a wait time in seconds and a message count.
 */
package com.ixsarex.cootalk.transact.model;

import android.support.annotation.NonNull;

import com.ixsarex.cootalk.view.function.contact.Target;

public class SendTestModel extends AbstractModel implements Comparable<SendTestModel> {

    private Target target;
    private int time;
    private int count;

    /**
     * Priority is not set here, so it stays NORMAL; the transaction multiplies time by 1000 to get
     * a sleep in milliseconds.
     */
    public SendTestModel(int time, int count, Target target) {
        this.time = time;
        this.count = count;
        this.target = target;
    }

    public Target getTarget() {
        return target;
    }

    public int getTime() {
        return time;
    }

    public int getCount() {
        return count;
    }

    @Override
    public int compareTo(@NonNull SendTestModel another) {
        return priority.compareTo(another.priority);
    }
}
