/*
 * Contract for an outgoing message queue. Messages are added, the head is read with peek and taken
 * with pool, and entries are dropped by body id on acknowledgement (remove) or failure
 * (cancelSend). Timeouts are reported through OnTimeoutListener, and allTimeOut fails everything
 * still queued.
 */
package com.ixsarex.cootalk.pushsdk.module;

/**
 * 消息队列事件的接口类
 */
public interface Queue<T> {

    void onStart();

    void onStop();

    void onPause();

    void add(T t);

    void remove(String body);

    void cancelSend(String body);

    /**
     * 关闭网络后主动犯错消息回调
     */
    void allTimeOut();

    void registerSend(Send<T> send);

    T peek();

    T pool();

    long getLastAddTime();

    int size();

    long getStartCheckTimeoutTime();

    void setStartCheckTimeoutTime(long startCheckTimeoutTime);

    int getStartCheckTimeoutSize();

    void setStartCheckTimeoutSize(int size);

    void register(OnTimeoutListener listener);

    /**
     * 超时重试回调接口定义
     */
    interface OnTimeoutListener {

        void onTimeout(String body);
    }

}
