/*
 * Carries one string message as an event; VideoThumbLoader posts one with REFRESH_VIDEO_VIEW after
 * setting a thumbnail.
 */
package com.solmevan.videolibrary;

/**
 * 功能描述：视频帧的通知事件
 */
public class VideoUpdateFreshEvent {
    /**
     * 通知事件的消息内容。
     */
    private String videoEventMsg;

    public VideoUpdateFreshEvent(String videoEventMsg) {
        this.videoEventMsg = videoEventMsg;
    }

    public String getVideoEventMsg() {
        return videoEventMsg;
    }

    public void setVideoEventMsg(String videoEventMsg) {
        this.videoEventMsg = videoEventMsg;
    }
}
