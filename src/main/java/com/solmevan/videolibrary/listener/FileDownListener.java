/*
 * Only wraps DownloadListener, whose implementers receive integer progress updates, a success call
 * with a Context and path, or a failure call.
 */
package com.solmevan.videolibrary.listener;

import android.content.Context;

/**
 * 功能描述:文件下载接口
 */
public class FileDownListener {

    public interface DownloadListener {
        /**
         * 下载进度的监听
         */
        void onProgress(int progress);

        /**
         * 下载成功回调
         */
        void onSucceed(Context baseContext, String path);

        /**
         * 下载失败
         */
        void onFailed();
    }
}
