package com.ixsarex.cootalk.view.function.coowifi;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * @Description: 倒计时
 */
public abstract class CountDownTimerUtil {

    /**
     * 毫秒数，cancel()调用后将不再产生回调。
     */
    private final long mMillisInFuture;

    /**
     * 间隔时间(毫秒)
     */
    private final long mCountdownInterval;

    /**
     * This is an absolute deadline on the elapsedRealtime clock, set in start(). Each tick
     * recomputes the time left from it, so delays do not add up, and changes to the wall clock
     * have no effect.
     */
    private long mStopTimeInFuture;

    /**
     * boolean 表示倒计时是否已停止
     */
    private boolean mCancelled = false;

    /**
     * @param millisInFuture    毫秒数，cancel()调用后将不再产生回调。
     * @param countDownInterval 产生回调间隔
     */
    public CountDownTimerUtil(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    /**
     * 取消倒计时。
     */
    public final synchronized void cancel() {
        mCancelled = true;
        mHandler.removeMessages(MSG);
    }


    /**
     * 启动倒计时
     */
    public final synchronized CountDownTimerUtil start() {
        // The flag is reset so that a timer can be started again after cancel().
        mCancelled = false;
        // A zero or negative duration calls onFinish at once, on the caller's thread, with no
        // ticks.
        if (mMillisInFuture <= 0) {
            onFinish();
        } else {
            mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
            mHandler.sendMessage(mHandler.obtainMessage(MSG));
        }
        return this;
    }

    /**
     * 倒计时间隔时间毫秒数
     *
     * @param millisUntilFinished
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * 倒计时总毫秒数结束。
     */
    public abstract void onFinish();

    private static final int MSG = 1;


    // handles counting down
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {

            // This uses the same lock as cancel(), so a message already queued when cancel() runs
            // sees the flag and stops.
            synchronized (CountDownTimerUtil.this) {
                if (mCancelled) {
                    return;
                }

                // Example: with a deadline of 5000 and a current time of 1200, 3800 ms are left.
                final long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
                if (millisLeft <= 0) {
                    onFinish();
                } else if (millisLeft < mCountdownInterval) {
                    // no tick, just delay until done
                    sendMessageDelayed(obtainMessage(MSG), millisLeft);
                } else {
                    // Timing starts before onTick so that its run time is taken off the next
                    // delay. For example, with a 1000 ms interval and an onTick that takes 2300
                    // ms, the delay is -1300; adding 1000 twice gives 700, so the next tick lands
                    // on an interval boundary.
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);

                    // take into account user's onTick taking time to execute
                    //mCountdownInterval 倒计时间隔时间毫秒数
                    long delay = lastTickStart + mCountdownInterval - SystemClock.elapsedRealtime();

                    // special case: user's onTick took more than interval to
                    // complete, skip to next interval
                    while (delay < 0) delay += mCountdownInterval;

                    sendMessageDelayed(obtainMessage(MSG), delay);
                }
            }
        }
    };
}
