/*
 * Uploads local voice, exception and trace log files to the FTP server from a background Runnable
 * held as one shared instance. A caller sets the phone number and then runs the instance on a
 * thread. run waits five seconds, logs in through connect, enters a per-phone remote directory,
 * sends matching files from three local directories through uploadFile, and always ends with
 * disconnect. The AtomicBoolean returned by getRun is true while run is in progress, so callers
 * can tell whether an upload is still going. Files that upload successfully are deleted locally;
 * failed ones stay for the next run.
 */
package com.normetix.service;

import android.os.Environment;

import com.normetix.api.SipManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

/**
 * FTP辅助类
 */
public class FtpUploadLogThread2 implements Runnable {
    private static final String TAG = SipManager.LOG_FIRLERT_FLAG + FtpUploadLogThread2.class.getSimpleName();
    public static final String EXCEPTION_FILE_DIRECTORY = Environment.getExternalStorageDirectory().getPath() + "/camtalklog/";
    public static final String LOGCAT_FILE_DIRECTORY = Environment.getExternalStorageDirectory().getPath() + "/IXSAREX/log/";
    public static final String TRACE_FILE_DIRECTORY = Environment.getExternalStorageDirectory().getPath() + "/IXSAREX/trace/";
    /**
     * Created eagerly when the class loads, so getInstance returns this same object and setPhone
     * changes the phone for the next run for every caller.
     */
    private static FtpUploadLogThread2 ftploadThread = new FtpUploadLogThread2();
    /**
     * Replaced by each connect call and then shared by run, uploadFile and disconnect.
     */
    private FTPClient ftpClient;
    private String phone;
    private AtomicBoolean run = new AtomicBoolean(false);

    public static FtpUploadLogThread2 getInstance() {
        if (ftploadThread == null) {
            ftploadThread = new FtpUploadLogThread2();
        }
        return ftploadThread;
    }

    private FtpUploadLogThread2() {
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public AtomicBoolean getRun() {
        return run;
    }

    @Override
    public void run() {
        try {
            run.set(true);
            com.normetix.utils.Log.d(TAG, "---->start connect FTP，phone：" + phone);
            // 延时5秒后再连接FTP上传日志
            Thread.sleep(5000);
            if (connect()) {
                // The remote directory is the server path plus the phone, e.g. phone 123 gives
                // CAMTALK_LOG_SERVER_PATH + "123". When it cannot be entered, it is created and
                // entered again.
                if (!ftpClient.changeWorkingDirectory(SipManager.CAMTALK_LOG_SERVER_PATH + phone)) {
                    ftpClient.makeDirectory(SipManager.CAMTALK_LOG_SERVER_PATH + phone);
                    ftpClient.changeWorkingDirectory(SipManager.CAMTALK_LOG_SERVER_PATH + phone);
                }
                ftpClient.setBufferSize(1024 * 100);
                ftpClient.setControlEncoding("UTF-8");
                ftpClient.enterLocalPassiveMode();
                ftpClient.setConnectTimeout(5000);
                ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);

                File logFile = new File(LOGCAT_FILE_DIRECTORY);
                if (logFile.exists() && logFile.isDirectory()) {
                    for (File f : logFile.listFiles()) {
                        // Only files named with the voice_ prefix are sent from the logcat
                        // directory; all other files there are left in place.
                        if (f.isFile() && f.getName().startsWith("voice_") && !f.getName().equals("voice.txt")) {
                            com.normetix.utils.Log.d(TAG, "File name: " + f.getName());
                            uploadFile(f);
                        }
                    }
                }
                File exceptionFile = new File(EXCEPTION_FILE_DIRECTORY);
                if (exceptionFile.exists() && exceptionFile.isDirectory()) {
                    for (File f : exceptionFile.listFiles()) {
                        if (f.isFile()) {
                            com.normetix.utils.Log.d(TAG, "File name: " + f.getName());
                            uploadFile(f);
                        }
                    }
                }
                File traceFile = new File(TRACE_FILE_DIRECTORY);
                if (traceFile.exists() && traceFile.isDirectory()) {
                    for (File f : traceFile.listFiles()) {
                        if (f.isFile()) {
                            com.normetix.utils.Log.d(TAG, "File name: " + f.getName());
                            // Every file is logged, but only names starting with .trace are
                            // uploaded.
                            if (f.getName().startsWith(".trace")) {
                                uploadFile(f);
                            }
                        }
                    }
                }
            } else {
                com.normetix.utils.Log.d(TAG, "---->connect FTP failed！");
                // Cleared here because the return skips the final set below; the finally block
                // still calls disconnect.
                run.set(false);
                return;
            }
        } catch (Exception e) {
            com.normetix.utils.Log.e(TAG, " upload log Exception", e);
        } finally {
            disconnect();
        }
        // Reached after success or after a caught exception, so the flag is false once run ends
        // either way.
        run.set(false);
    }

    // FTP上传文件
    private void uploadFile(File f) {
        com.normetix.utils.Log.d(TAG, "开始上传文件------");
        // Returns without a live connection and leaves the local file in place.
        if (ftpClient == null || !ftpClient.isConnected())
            return;

        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(f);
            com.normetix.utils.Log.d(TAG, "开始上传文件：" + f.getName());
            // Stores the file under the same name in the current remote working directory. A false
            // reply keeps the local file for a later run.
            if (!ftpClient.storeFile(f.getName(), fileInputStream)) {
                com.normetix.utils.Log.d(TAG, "文件上传失败：" + f.getName());
                return;
            }
            if (f.getName().startsWith("voice"))
                ftpClient.rename(f.getName(), "calllog_" + f.getName());
            // The local file is deleted whenever the store succeeded, whatever the rename
            // returned.
            f.delete();
            com.normetix.utils.Log.d(TAG, "文件上传成功：" + f.getName());
        } catch (Exception e) {
            com.normetix.utils.Log.e(TAG, "uploadFile Exception", e);
        } finally {
            // Closed in finally so the stream is released after success, failure and exception
            // alike.
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception e) {
                }
            }
        }
    }

    // FTP连接
    public boolean connect() throws IOException {
        try {
            // A new client is made on each call. After a failed attempt the field still holds that
            // unconnected client, which uploadFile and disconnect then skip through their
            // isConnected checks.
            ftpClient = new FTPClient();
            ftpClient.connect(SipManager.FTP_SERVER_HOST, SipManager.FTP_SERVER_PORT);
            // 控制编码使用GBK
            ftpClient.setControlEncoding("GBK");

            // Login is tried only after a positive completion reply to the connection. Any other
            // reply, a failed login or an exception makes the method return false.
            if (FTPReply.isPositiveCompletion(ftpClient.getReplyCode())) {
                if (ftpClient.login(SipManager.FTP_USERNAME, SipManager.FTP_PASSWORD)) {

                    com.normetix.utils.Log.d(TAG, "FTP 连接成功");
                    return true;
                }
            }
        } catch (Exception e) {
            com.normetix.utils.Log.e(TAG, "connect Exception", e);
        }
        com.normetix.utils.Log.d(TAG, "FTP 连接失败");
        return false;
    }

    // 注销FTP登录
    public void disconnect() {
        try {
            // Logs out and disconnects only while still connected. Errors are logged and not
            // rethrown, so the method can be called from a finally block.
            if (ftpClient != null && ftpClient.isConnected()) {
                ftpClient.logout();
                ftpClient.disconnect();
            }
        } catch (Exception e) {
            com.normetix.utils.Log.e(TAG, "disconnect Exception", e);
        }
    }
}
