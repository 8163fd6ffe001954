/*
 * Contract for incoming packets: a registered listener receives each one tagged ACK, CHAT, ERROR
 * or UNRESOLVED.
 */
package com.ixsarex.cootalk.pushsdk.module;

/**
 * 消息的接收接口类
 */
public interface Receive<T> {

    enum Type {
        ACK, CHAT, ERROR, UNRESOLVED
    }

    /**
     * 消息接收的方法
     */
    interface OnReceiveListener<T> {

        void onReceiveMessage(Type type, T t);
    }

    void register(OnReceiveListener<T> listener);
}
