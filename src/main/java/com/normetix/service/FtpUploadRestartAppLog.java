/*
 * Uploads local voice, exception and crash log files to the FTP server synchronously on the
 * caller's thread, and is used before an app restart. uploadRestartAppLog calls connect to log in,
 * enters or creates a per-phone remote directory, passes each matching file to uploadFile, and
 * always calls disconnect at the end. All three methods share the ftpClient field, which connect
 * replaces on each call. Files stored successfully are deleted locally; failures are only logged.
 */
package com.normetix.service;

import android.os.Environment;

import com.normetix.api.SipManager;
import com.normetix.utils.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

public class FtpUploadRestartAppLog {
    private static final String TAG = SipManager.LOG_FIRLERT_FLAG + FtpUploadRestartAppLog.class.getSimpleName();
    public static final String EXCEPTION_FILE_DIRECTORY = Environment.getExternalStorageDirectory().getPath() + "/camtalklog/";
    public static final String LOGCAT_FILE_DIRECTORY = Environment.getExternalStorageDirectory().getPath() + "/IXSAREX/log/";
    /**
     * A subdirectory of LOGCAT_FILE_DIRECTORY. The logcat loop takes only plain files, so crash
     * files are sent only by the third loop.
     */
    public static final String CRASH_FILE_DIRECTORY = Environment.getExternalStorageDirectory().getPath() + "/IXSAREX/log/crash/";

    private FTPClient ftpClient;

    /**
     * Does the whole upload before returning and throws nothing. A connection failure returns
     * early, other exceptions are logged, and finally disconnects in every case.
     */
    public void uploadRestartAppLog(String phone) {
        Log.d(TAG, "开始上传重启引用日志");
        try {
            Log.d(TAG, "---->start connect FTP ！");
            if (connect()) {
                // The remote folder name is the server path with phone appended; if it cannot be
                // entered, it is created and entered again.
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
                        // Only voice_ prefixed call logs are taken from the logcat directory.
                        if (f.isFile() && f.getName().startsWith("voice_") && !f.getName().equals("voice.txt")) {
                            Log.d(TAG, "File name: " + f.getName());
                            uploadFile(f);
                        }
                    }
                }
                File exceptionFile = new File(EXCEPTION_FILE_DIRECTORY);
                if (exceptionFile.exists() && exceptionFile.isDirectory()) {
                    for (File f : exceptionFile.listFiles()) {
                        if (f.isFile()) {
                            Log.d(TAG, "File name: " + f.getName());
                            uploadFile(f);
                        }
                    }
                }
                File crashFile = new File(CRASH_FILE_DIRECTORY);
                if (crashFile.exists() && crashFile.isDirectory()) {
                    for (File f : crashFile.listFiles()) {
                        if (f.isFile()) {
                            Log.d(TAG, "File name: " + f.getName());
                            uploadFile(f);
                        }
                    }
                }
            } else {
                Log.d(TAG, "---->connect FTP failed！");
                // Returning from inside try still runs the finally block. This logs out a client
                // that connected but failed to log in, because it still reports being connected.
                return;
            }
        } catch (Exception e) {
            Log.e(TAG, " upload log Exception", e);
        } finally {
            disconnect();
        }
    }

    // FTP连接
    public boolean connect() throws IOException {
        try {
            // A fresh client is made on each call. On failure the field keeps it, so later
            // isConnected checks decide what happens next.
            ftpClient = new FTPClient();
            ftpClient.connect(SipManager.FTP_SERVER_HOST, SipManager.FTP_SERVER_PORT);
            // 控制编码使用GBK
            ftpClient.setControlEncoding("GBK");

            // Login is attempted only after a positive completion reply; any other outcome falls
            // through and returns false.
            if (FTPReply.isPositiveCompletion(ftpClient.getReplyCode())) {
                if (ftpClient.login(SipManager.FTP_USERNAME, SipManager.FTP_PASSWORD)) {

                    Log.d(TAG, "FTP 连接成功");
                    return true;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "connect Exception", e);
        }
        Log.d(TAG, "FTP 连接失败");
        return false;
    }

    // 注销FTP登录
    public void disconnect() {
        try {
            if (ftpClient != null && ftpClient.isConnected()) {
                ftpClient.logout();
                ftpClient.disconnect();
            }
        } catch (Exception e) {
            Log.e(TAG, "disconnect Exception", e);
        }
    }

    // FTP上传文件
    private void uploadFile(File f) {
        Log.d(TAG, "开始上传文件------");
        // Without a live connection the file is skipped and kept locally.
        if (ftpClient == null || !ftpClient.isConnected())
            return;

        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(f);
            Log.d(TAG, "开始上传文件：" + f.getName());
            // A false store reply keeps the local file so a later upload can retry it.
            if (!ftpClient.storeFile(f.getName(), fileInputStream)) {
                Log.d(TAG, "文件上传失败：" + f.getName());
                return;
            }
            if (f.getName().startsWith("voice"))
                ftpClient.rename(f.getName(), "restart-camtalk-log_" + f.getName());
            // Deleted even if the rename failed, since its result is ignored; only a failed store
            // keeps the local file.
            f.delete();
            Log.d(TAG, "文件上传成功：" + f.getName());
        } catch (Exception e) {
            Log.e(TAG, "uploadFile Exception", e);
        } finally {
            // Closed in finally so the stream is released on every path; a close error is ignored.
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
