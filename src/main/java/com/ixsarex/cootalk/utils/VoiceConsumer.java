/*
 * Plays queued voice views one after another. The run loop takes the next view and posts a task to
 * HandlerUtil that installs a completion listener and simulates a click on the view. It then
 * blocks on lock until that listener calls notify.
 */
package com.ixsarex.cootalk.utils;

import com.ixsarex.cootalk.widget.SimpleVoiceView;

import java.util.concurrent.BlockingQueue;

/**
 * 消费者
 */

public class VoiceConsumer implements Runnable {

    private static String TAG = VoiceConsumer.class.getSimpleName();
    private BlockingQueue<SimpleVoiceView> queue;

    /**
     * Shared by the loop's wait and the listener's notify; both hold it through synchronized
     * blocks, as wait and notify require.
     */
    private Object lock = new Object();

    public VoiceConsumer(BlockingQueue<SimpleVoiceView> queue) {
        this.queue = queue;
    }

    @Override
    public void run() {
        try {
            while (true) {
                // Blocks while the queue is empty.
                final SimpleVoiceView voiceView = queue.take();
                if (voiceView != null) {
                    HandlerUtil.post(new Runnable() {
                        @Override
                        public void run() {
                            voiceView.setVoicePlayListener(new VoicePlayListener() {
                                @Override
                                public void playOnComplete() {
                                    synchronized (lock) {
                                        LogCatUtil.d(TAG, "play completed consumer notify...");
                                        lock.notify();
                                    }
                                }
                            });
                            // callOnClicks
                            voiceView.callOnClick();
                        }
                    });
                }
                synchronized (lock) {
                    LogCatUtil.d(TAG, "consumer wait...");
                    lock.wait();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
