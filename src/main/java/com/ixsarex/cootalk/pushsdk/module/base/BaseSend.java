/*
 * Holds one send listener that subclasses notify through callbackSucceed and callbackFailed.
 * register replaces it, even with null, and while no listener is set both callbacks do nothing.
 */
package com.ixsarex.cootalk.pushsdk.module.base;

import com.ixsarex.cootalk.pushsdk.module.Send;

abstract public class BaseSend<T> implements Send<T> {

    private OnSendListener<T> listener;

    /**
     * 消息发送接口的实现 初始化回调
     */
    @Override
    public void register(OnSendListener<T> listener) {
        this.listener = listener;
    }

    /**
     * 回调成功的方法
     */
    protected void callbackSucceed(T msg) {
        if (listener != null) {
            listener.onSucceed(msg);
        }
    }

    /**
     * 回调失败的方法
     */
    protected void callbackFailed(String arg) {
        if (listener != null) {
            listener.onFailed(arg);
        }
    }
}
