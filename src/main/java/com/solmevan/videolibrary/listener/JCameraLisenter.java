/*
 * Receives camera results: a captured Bitmap, or a recorded video's URL with a Bitmap, plus a quit
 * call.
 */
package com.solmevan.videolibrary.listener;

import android.graphics.Bitmap;

public interface JCameraLisenter {

    /**
     * 获取拍摄的图片Bitmap
     */
    void captureSuccess(Bitmap bitmap);

    /**
     * 获取录制的视频
     *
     * @param bitmap
     */
    void recordSuccess(String url, Bitmap bitmap);

    void quit();
}
