/*
 * Maps a remote URL to a local file inside a given directory, named after the URL's last path
 * segment, and downloads it through HttpRequest only when that file is missing. autoGetPath
 * reports the outcome to an optional DownloadListener, with fromCache showing whether the file was
 * already there. isLoad answers the same existence question without downloading.
 */
package com.ixsarex.cootalk.cache;

import com.ixsarex.cootalk.http.HttpRequest;

import java.io.File;

public class FileLoadCache {
    public static FileLoadCache instance;

    private FileLoadCache() {
    }

    public static FileLoadCache getInstance() {
        if (instance == null) {
            instance = new FileLoadCache();
        }
        return instance;
    }

    /**
     * The file name is the text after the last '/', so "a/b/c.png" maps to dirPath/c.png. An
     * existing file is reported as a cache hit when listener is non-null.
     */
    public void autoGetPath(String url, String dirPath, final HttpRequest.DownloadListener listener) {
        // With no '/' in url, lastIndexOf returns -1, so the whole url becomes the file name.
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        String filePath = dirPath + File.separator + fileName;
        File file = new File(filePath);
        if(file.exists()){
            if(listener != null){
                listener.onSucceed(true, filePath);
            }
        }else {
            // Wraps the caller's listener so that each callback tolerates a null listener.
            HttpRequest.getInstance().downloadFile(url, dirPath, fileName, new HttpRequest.DownloadListener() {
                @Override
                public void onSucceed(boolean fromCache, String downloadedPath) {
                    if(listener != null){
                        // Always reports false, whatever the downloader passed, since this path
                        // runs only when the file was absent.
                        listener.onSucceed(false, downloadedPath);
                    }
                }

                @Override
                public void onProgress(int progress) {
                    if(listener != null){
                        listener.onProgress(progress);
                    }
                }

                @Override
                public void onFailed() {
                    if(listener != null){
                        listener.onFailed();
                    }
                }
            });
        }
    }

    /**
     * Keeps the extension, so "a/b/c.png" looks for dirPath/c.png, the file autoGetPath
     * saves.
     */
    private String getLocalPath(String url, String dirPath) {
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        dirPath = dirPath + File.separator + fileName;
        File file = new File(dirPath);
        if (!file.exists()) {
            dirPath = null;
        }
        return dirPath;
    }

    public boolean isLoad(String url, String dirPath) {
        return getLocalPath(url, dirPath) != null;
    }

}
