/*
 * Runs a watchdog around the native ICP handshake each time the service is started. When the
 * "HASSIPCALL" preference is false, one thread clears hasToken, runs the handshake and sets the
 * flag back. A second thread waits 10 seconds and, if hasToken is still false, uploads a log,
 * relaunches the app and kills the process. Every start also schedules a broadcast to
 * DetectIcpDeadlockReceiver after DETECT_RATE on the shared static handler, which onDestroy
 * clears.
 */
package com.normetix.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.almefen.tools.VoIP;
import com.normetix.receiver.DetectIcpDeadlockReceiver;

import java.util.concurrent.TimeUnit;

import org.pjsip.pjsua.pjsua;

/**
 * 检测icp死锁,每隔10分钟检测一次
 *
 */
public class DetectIcpDeadlock extends Service {
    private static final String TAG = "DetectIcpDeadlock";
    /**
     * 10 * 60 * 1000 = 600000 ms, which is ten minutes between a start and its follow-up
     * broadcast.
     */
    private static final long DETECT_RATE = 10 * 60 * 1000;
    private static Handler mHandler = new Handler();
    private boolean hasIcpCall = false;
    /**
     * Volatile because the handshake thread writes it and the watcher thread reads it.
     */
    private volatile boolean hasToken = true;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops every pending callback, including the scheduled broadcast, so it does not fire
        // after the service is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(DetectIcpDeadlock.this);
        hasIcpCall = sp.getBoolean("HASSIPCALL", false);
        com.normetix.utils.Log.d(TAG, "hasIcpCall = " + hasIcpCall);
        if (!hasIcpCall) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Cleared before the native call so the watcher sees false while the
                        // handshake blocks; if the call throws, the flag stays false and the app
                        // is restarted.
                        hasToken = false;
                        com.normetix.utils.Log.d(TAG, "icp_uplayer_handshake run");
                        pjsua.icp_uplayer_handshake();
                        hasToken = true;
                    } catch (Exception e) {
                        com.normetix.utils.Log.e(TAG, "icp_uplayer_handshake Exception", e);
                    }
                }
            }).start();
            new Thread(new DetectIcpThread(DetectIcpDeadlock.this)).start();
        }

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(DetectIcpDeadlock.this, DetectIcpDeadlockReceiver.class);
                sendBroadcast(i);
            }
        }, DETECT_RATE);
        return super.onStartCommand(intent, flags, startId);
    }

    private class DetectIcpThread implements Runnable {
        private Context mContext;

        public DetectIcpThread(Context context) {
            mContext = context;
        }

        @Override
        public void run() {
            try {
                // A handshake that has not returned within this 10-second grace period is treated
                // as deadlocked.
                TimeUnit.SECONDS.sleep(10);
                if (!hasToken) {
                    com.normetix.utils.Log.d(TAG, "Icp死锁，向服务器发送日志");
                    FtpUploadRestartAppLog f = new FtpUploadRestartAppLog();
                    f.uploadRestartAppLog(VoIP.getVoIPInstance().getICPPhone());

                    com.normetix.utils.Log.d(TAG, "Icp死锁, 重启应用");
                    Intent i = getBaseContext().getPackageManager().
                            getLaunchIntentForPackage(getBaseContext().getPackageName());
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(i);
                    // Ends the process, and with it the blocked handshake thread, right after the
                    // relaunch is requested.
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            } catch (Exception e) {
                com.normetix.utils.Log.e(TAG, "发送ICP心跳异常", e);
            }
        }
    }

}
