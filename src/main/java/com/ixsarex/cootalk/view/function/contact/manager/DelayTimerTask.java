/*
 * Runs a caller's callback on a java.util.Timer thread after delayTime milliseconds, repeating
 * every period milliseconds when period is above 0. period is 0 and nothing here sets it, so each
 * call schedules a single run.
 */
package com.ixsarex.cootalk.view.function.contact.manager;

import java.util.Timer;
import java.util.TimerTask;

public class DelayTimerTask {

    private static DelayTimerTask instance;

    private static Timer mTimer;

    private static TimerTask mTimerTask;
    private int period = 0;

    public static DelayTimerTask getInstance() {
        if (instance == null) {
            instance = new DelayTimerTask();
        }
        return instance;
    }

    public void startTimer(int delayTime, final TimerCallBack timerCallBack) {
        // Each call starts a new Timer; the static fields then point to the newest one.
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                timerCallBack.timerRun();
            }
        };
        if (period > 0) {
            mTimer.schedule(mTimerTask, delayTime, period);
        } else {
            mTimer.schedule(mTimerTask, delayTime);
        }
    }

    interface TimerCallBack {
        void timerRun();
    }


}
