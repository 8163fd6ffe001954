/*
 * Declares callbacks for taking pictures and for recording stages, with time or zoom values.
 */
package com.solmevan.videolibrary.listener;

/**
 * 功能描述:视频录制控制接口
 */
public interface CaptureLisenter {

    void takePictures();

    void recordShort(long time);

    void recordStart();

    void recordEnd(long time);

    void recordZoom(float zoom);

    void recordError();

}
