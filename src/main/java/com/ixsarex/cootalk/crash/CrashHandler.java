/*
 * Records any uncaught exception and then ends the process. init installs the singleton as the
 * default handler for every thread. On a crash, uncaughtException logs the message, queues a
 * file-log write on the shared thread pool, appends a dated entry to a local error file through
 * writeLogToLocal, and finally calls System.exit(0).
 */
package com.ixsarex.cootalk.crash;

import android.content.Context;
import android.os.Environment;

import com.ixsarex.cootalk.constant.FilePathConstant;
import com.ixsarex.cootalk.pushsdk.util.FileLogUtils;
import com.ixsarex.cootalk.utils.LogCatUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

import ixsarex.com.circle.utils.AbstractTask;
import ixsarex.com.circle.utils.ThreadPoolManager;

/**
 * 程序崩溃的处理类
 */
public class CrashHandler implements java.lang.Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";

    private static CrashHandler instance;
    private static Context context;

    /**
     * Lazily creates the one handler on first call; the null check uses no locking.
     */
    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * The default handler is process-wide, so crashes are caught only after init has run; the
     * given context is kept in a static field.
     */
    public void init(Context c) {
        context = c;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, final Throwable ex) {
        if (ex != null) {
            LogCatUtil.e(TAG, "程序崩溃了错误信息：" + ex.getMessage());
        }

        // The crash message is also written on a pool thread, not the crashing one.
        ThreadPoolManager.getInstance().addTask(new AbstractTask("write_exception") {
            @Override
            public void run() {
                try {
                    if (ex != null) {
                        FileLogUtils.writeErrorMessage("crash error message:" + ex.getMessage());
                    }
                } finally {
                    // complete is in finally so the pool is told the task ended even if
                    // writeErrorMessage throws.
                    ThreadPoolManager.getInstance().complete(this);
                }
            }
        });

        if (ex != null) {
            // This write runs on the crashing thread itself, before the process exits.
            writeLogToLocal(ex);
        }
        // Exits with status 0 right after the writes; no previously installed default handler is
        // stored or called.
        System.exit(0);
    }


    /**
     * 保存出错日志
     */
    private void writeLogToLocal(Throwable ex) {
        LogCatUtil.e(TAG, "糟了个糕，这里出异常了,这里有错误信息 " + ex.getMessage());
        // Nothing is written unless external storage reports MEDIA_MOUNTED.
        if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            File path = new File(FilePathConstant.LOG_SAVE_PATH);
            if (!path.exists()) {
                path.mkdirs();
            }
            FileWriter fileWriter = null;
            try {
                // Opens in append mode (true), so each crash adds an entry to the same
                // CooTalk_error file under LOG_SAVE_PATH instead of replacing it.
                fileWriter = new FileWriter(FilePathConstant.LOG_SAVE_PATH + File.separator + "CooTalk_error", true);
                fileWriter.write(new Date() + "\n");
                fileWriter.write("糟了个糕，这里出异常了,开始记录错误信息\n");
                // A null message is written as the text "null"; toString below adds the exception
                // class name, but no stack trace is written.
                fileWriter.write(ex.getMessage() + "\n");
                fileWriter.write(ex.toString());
                // The three newlines separate one crash entry from the next.
                fileWriter.write("\n\n\n");
            } catch (IOException e) {
                // A failed open or write is only logged, and the handler still goes on to exit.
                LogCatUtil.e(TAG, "load file failed..." + e.getCause());
            } finally {
                if (fileWriter != null) {
                    try {
                        fileWriter.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
