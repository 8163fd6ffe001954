/*
 * Downloads voice files into a local folder and names each one after the last path segment of its
 * URL, so a file already on disk is reused instead of fetched again. autoGetPath either reports
 * the existing file at once or starts a FileDownloader task, passing its callbacks on to an
 * HttpRequest.DownloadListener. isLoad and getLocalPath apply the same naming rule to check for a
 * finished download.
 */
package com.ixsarex.cootalk.cache;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.ixsarex.cootalk.http.HttpRequest;

import java.io.File;

/**
 * 语音下载工具类
 */
public class VoiceDownLoadUtil {
    public static VoiceDownLoadUtil instance;

    private VoiceDownLoadUtil() {
    }

    public static VoiceDownLoadUtil getInstance() {
        if (instance == null) {
            instance = new VoiceDownLoadUtil();
        }

        return instance;
    }

    /**
     * 下载文件
     *
     * @param url      下载地址
     * @param voiceDir 本地类型文件夹
     * @param listener 监听
     */
    public void autoGetPath(final String url, final String voiceDir, final HttpRequest.DownloadListener listener) {
        // The file name is everything after the last "/", so ".../voice/a1.amr" with folder "/d"
        // becomes "/d/a1.amr"; two URLs ending in the same name share one file.
        int position = url.lastIndexOf("/");
        String fileName = url.substring(position + 1);
        final String path = voiceDir + File.separator + fileName; // 要保存的文件存放
        File file = new File(path);
        if (file.exists()) {
            if (listener != null) {
                // true marks a file that was already present; completed passes false for a fresh
                // download.
                listener.onSucceed(true, path);
            }
            return;
        }
        // The false argument to setPath makes path the target file itself rather than a folder.
        FileDownloader.getImpl().create(url)
                .setPath(path, false)
                .setListener(new FileDownloadLargeFileListener() {

                    @Override
                    protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                        if (listener != null) {
                            // Passes the number of bytes received so far, cast to int, not a
                            // percentage.
                            listener.onProgress((int) soFarBytes);
                        }
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        if (listener != null) {
                            listener.onSucceed(false, path);
                        }
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        if (listener != null) {
                            // onFailed receives no cause; the downloader's exception is not passed
                            // on.
                            listener.onFailed();
                        }
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                    }
                })
                .start();
    }

    /**
     * 获取已经下载的语音文件
     *
     * @param url          http地址
     * @param dirPath 本地文件夹
     */
    private String getLocalPath(String url, String dirPath) {
        int index = url.lastIndexOf("/"); //查询url中语音文件名称和后缀名称的分隔符
        String fileName = url.substring(index + 1);//获取语音文件名称
        String path = dirPath + File.separator + fileName; // 要保存的文件存放
        File file = new File(path);
        if (file.exists()) {
            return path;
        } else {
            return null;
        }
    }

    /**
     * 是否已下载
     *
     * @param url          http地址
     * @param dirPath 本地文件夹
     */
    public boolean isLoad(String url, String dirPath) {
        // True when a file named after the URL's last segment exists in dirPath, using the same
        // rule as autoGetPath.
        String localPath = getLocalPath(url, dirPath);
        if (localPath != null) {
            return true;
        }
        return false;
    }
}
