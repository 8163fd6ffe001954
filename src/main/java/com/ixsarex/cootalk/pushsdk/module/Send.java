/*
 * Contract for outgoing traffic: sendMessage sends a message, sendAck acknowledges a received id,
 * and a registered listener hears success or failure.
 */
package com.ixsarex.cootalk.pushsdk.module;

/**
 * 发送消息的接口
 */
public interface Send<T> {

    /**
     * 发送消息的逻辑  监听型接口
     */
    interface OnSendListener<T> {

        void onSucceed(T message);

        void onFailed(String body);
    }

    void register(OnSendListener<T> listener);

    void sendMessage(T message);

    void sendAck(String id);

}
