/*
 * Sends queued messages one at a time, always the head of an in-memory list, until each is
 * acknowledged or given up. Each send starts a 5000 ms CountDownTimer; when it finishes the head
 * is resent, and after TIMEOUT_COUNT resends it is removed and reported to the timeout listener.
 * remove, called with the head's id, cancels the timer, drops the head and sends the next message,
 * and cancelSend does the same after a failure. The list is handed to the QueueCache after each
 * change, and the cache's contents seed it at construction.
 */
package com.ixsarex.cootalk.pushsdk.module.base;

import android.os.CountDownTimer;

import com.ixsarex.cootalk.pushsdk.cache.QueueCache;
import com.ixsarex.cootalk.pushsdk.module.Queue;
import com.ixsarex.cootalk.pushsdk.module.Send;
import com.ixsarex.cootalk.pushsdk.util.PushLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

abstract public class BaseQueue<T> implements Queue<T> {

    private static final int RESENT_TIME = 5 * 1000; // 重发时间时长

    private static final int TIMEOUT_COUNT = 3; // 最大重试次数

    /**
     * A single scheduler thread shared by every BaseQueue; executeSendMsgDelay runs
     * sendMessageTask on it.
     */
    private static ScheduledExecutorService scheduledExecutor = Executors.newScheduledThreadPool(1);

    private long lastAddTime = 0;

    private long startCheckTimeoutTime = 0;

    private int startCheckTimeoutSize = 0;

    //启动计时器
    private BaseQueue<T>.Timer timer;

    private QueueCache<T> diskCache;

    private List<T> queue;

    private boolean isStart;

    /**
     * Counts resends of the current head; it goes back to 0 whenever the head changes or sending
     * restarts.
     */
    private int sendCount;

    private Send<T> send;

    private OnTimeoutListener timeoutListener;

    /**
     * 消息重发的需要的次数、次数最多为3，每5秒重发一次
     */
    public BaseQueue(Send<T> send, String tag) {

        // A no-op default is installed before the null check, so calls to onTimeout need no null
        // test until register replaces it.
        this.timeoutListener =
                new OnTimeoutListener() {

                    @Override
                    public void onTimeout(String body) {
                    }
                };
        this.sendCount = 0;

        if (send == null) {
            throw new NullPointerException("send is null.");
        }
        this.send = send;
        this.queue = new ArrayList<>();
        // Finishes 5000 ms after start and ticks every 500 ms; only onFinish does any work.
        timer = new Timer(RESENT_TIME, 500);
        diskCache = new QueueCache<T>(tag);

        // Anything loaded from the cache is sent at once, before register can replace the no-op
        // timeout listener.
        ArrayBlockingQueue<T> data = diskCache.get();
        queue.addAll(data);
        if (queue.size() > 0) {
            sendMessage();
        }
    }

    @Override
    public int getStartCheckTimeoutSize() {
        return startCheckTimeoutSize;
    }

    @Override
    public void setStartCheckTimeoutSize(int startCheckTimeoutSize) {
        this.startCheckTimeoutSize = startCheckTimeoutSize;
    }

    @Override
    public long getStartCheckTimeoutTime() {
        return startCheckTimeoutTime;
    }

    @Override
    public void setStartCheckTimeoutTime(long startCheckTimeoutTime) {
        this.startCheckTimeoutTime = startCheckTimeoutTime;
    }

    @Override
    public long getLastAddTime() {
        return lastAddTime;
    }

    public void setLastAddTime(long lastAddTime) {
        this.lastAddTime = lastAddTime;
    }

    @Override
    public int size() {
        return queue.size();
    }

    @Override
    public void onStart() {
        if (!isStart) {
            PushLog.d("Queue start.");
            isStart = true;
            // On a restart with pending messages, the running timer is cancelled and the head is
            // resent with a fresh retry budget.
            if (queue.size() > 0) {
                timer.cancel();
                sendCount = 0;
                sendMessage();
            }
        }
    }

    @Override
    public void onPause() {
        onStop();
    }

    @Override
    public void onStop() {
        if (isStart) {
            PushLog.d("Queue stop");
            isStart = false;
        }
    }

    @Override
    public void add(T msg) {

        lastAddTime = System.currentTimeMillis();
        synchronized (this) {
            queue.add(msg);
        }
        // Only the step from empty to one message starts sending; with more queued, the head's
        // send and retry cycle is already running and reaches the new message later.
        if (queue.size() == 1) {
            sendMessage();
        }
        diskCache.put(queue);
    }

    /**
     * 从消息队列中移除body
     */
    @Override
    public synchronized void remove(String body) {
        // Only the head can match, so an id that belongs to a later message is ignored; acks are
        // expected in send order.
        if (null != body) {
            T t = peek();
            if (t != null && body.equals(getMessageId(t))) {
                // Cancelling before pool keeps a pending onFinish from resending the message just
                // removed.
                timer.cancel();
                sendCount = 0;
                pool();
                diskCache.put(queue);
                // 成功后 取下一个 在队列为空的时候 不会再去取 队列中的消息
                int size = queue.size();
                PushLog.d("queue size : " + size);
                if (size > 0) {
                    sendMessage();
                }
            }
        }
    }

    /**
     * 发送失败后移除删除第一个存在body的消息
     */
    @Override
    public synchronized void cancelSend(String body) {
        if (null != body) {
            for (int i = 0; i < queue.size(); i++) {
                T t = peek();
                String id = getMessageId(t);
                if (body.equals(id)) {
                    timer.cancel();
                    sendCount = 0;
                    pool();
                    diskCache.put(queue);
                    if (queue.size() > 0) {
                        sendMessage();
                    }
                    return;
                }
            }
        }
    }

    /**
     * 关闭网络后主动犯错消息回调
     */
    @Override
    public synchronized void allTimeOut() {
        // Stops retrying, then drains the list from the head, reporting each non-null id to the
        // timeout listener; the cache gets the now-empty list once at the end.
        timer.cancel();
        sendCount = 0;
        while (queue.size() > 0) {
            T t = peek();
            String id = getMessageId(t);
            if (id != null) {
                timeoutListener.onTimeout(id);
            }
            pool();
        }
        diskCache.put(queue);
    }

    /**
     * 时间记录器 延迟5秒记录 每500毫秒记录一次
     */
    private class Timer extends CountDownTimer {

        private Timer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // sendCount goes 0→1→2→3 over three resends, and the next finish sees 3 < 3 as false,
            // so a message is sent four times, about 20 s in all, before it is given up.
            if (sendCount++ < TIMEOUT_COUNT) {
                sendMessage();
            } else {
                T t = peek();
                if (t != null) {
                    String id = getMessageId(t);
                    // remove resets sendCount and sends the next message before the listener hears
                    // of this failure.
                    remove(id);
                    timeoutListener.onTimeout(id);
                }
            }
        }
    }

    /**
     * 队列回调消息
     */
    @Override
    public void register(OnTimeoutListener listener) {
        if (listener != null) {
            timeoutListener = listener;
        }
    }

    @Override
    public void registerSend(Send<T> send) {
        // Replaces the Send used for every later send; a null Send is rejected.
        if (send == null) {
            throw new NullPointerException("send is null.");
        }
        this.send = send;
    }

    /**
     * Sends the head without removing it and starts the retry timer, while an empty list only
     * resets sendCount. Sending goes ahead even when stopped; isStart only decides the log line.
     */
    private void sendMessage() {
        T msg = peek();
        if (msg == null) {
            sendCount = 0;
        } else {
            send.sendMessage(msg);
            timer.start();
        }
        if (!isStart) {
            PushLog.d("Queue has been stopped.");
        }
    }

    @Override
    public synchronized T peek() {
        return queue.size() == 0 ? null : queue.get(0);
    }

    @Override
    public synchronized T pool() {
        T t = null;
        try {
            t = queue.size() == 0 ? null : queue.remove(0);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * Runs sendMessageTask once after 5000 ms on the shared scheduler thread, with the same retry
     * rule as onFinish.
     */
    private void executeSendMsgDelay() {
        scheduledExecutor.schedule(new sendMessageTask(), RESENT_TIME, TimeUnit.MILLISECONDS);
    }

    private class sendMessageTask implements Runnable {

        @Override
        public void run() {
            try {
                // Runs on the scheduler thread, and any exception from a send or removal is
                // swallowed without a log.
                if (sendCount++ < TIMEOUT_COUNT) {
                    sendMessage();
                } else {
                    T t = peek();
                    if (t != null) {
                        String id = getMessageId(t);
                        // 删除消息 timer归零
                        // timeoutListener 监听所有对象 进行提示
                        remove(id);
                        timeoutListener.onTimeout(id);
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * This id is compared with the body strings given to remove and cancelSend, and it is what the
     * timeout listener receives.
     */
    protected abstract String getMessageId(T msg);
}
