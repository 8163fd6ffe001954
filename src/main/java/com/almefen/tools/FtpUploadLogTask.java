/*
 * A TimerTask whose run performs the log upload. UploadLogDialog keeps a reference to it and
 * cancels it when the user interrupts.
 */
package com.almefen.tools;

import android.util.Log;

import com.normetix.api.SipManager;

import java.util.TimerTask;

/**
 * FtpUploadLogTask
 * 先断开连接，延迟10秒后执行FtpUploadLogThread中的run()方法
 */
public class FtpUploadLogTask extends TimerTask {
    final static String TAG = SipManager.LOG_FIRLERT_FLAG + FtpUploadLogTask.class.getSimpleName();

    @Override
    public void run() {
        Log.d(TAG,"---->start FtpUploadLogTask！");
        FtpUploadLogThread.getInstance().disconnect();
        try{
            // An interruption during the ten-second wait is swallowed, and the upload then
            // proceeds.
            Thread.sleep(10 * 1000);
        }catch (Exception e){

        }
        // Calls run() directly, so the upload executes synchronously on the Timer's thread rather
        // than on a new thread.
        FtpUploadLogThread.getInstance().run();
    }
}
