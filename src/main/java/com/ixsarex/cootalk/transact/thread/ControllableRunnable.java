/*
 * Runnable with a stop flag that run implementations poll to end their loop.
 */
package com.ixsarex.cootalk.transact.thread;

/*
 * 可中断的线程
 */

public abstract class ControllableRunnable implements Runnable {

    protected boolean isStop;

    public void stop() {
        isStop = true;
    }
}
