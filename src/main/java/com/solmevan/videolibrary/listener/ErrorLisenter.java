/*
 * Declares two no-argument error callbacks for implementers to handle.
 */
package com.solmevan.videolibrary.listener;

public interface ErrorLisenter {

    //开启程序错误
    void onError();

    //开启录音权限
    void AudioPermissionError();
}
