/*
 * Contract for a connection. login reports its outcome through OnLoginListener, and a registered
 * OnPingListener hears of drops and kicks. The connection also hands out its Send and Receive, the
 * underlying Smack Connection and the Executor used for background work.
 */
package com.ixsarex.cootalk.pushsdk.module;

import java.util.concurrent.Executor;

import org.jivesoftware.smack.Connection;

/**
 * 连接接口
 *
 * @param <T>
 */
public interface Connect<T> {

    /**
     * 登陆回调监听
     */
    interface OnLoginListener {

        void onSucceed();

        void onFailed();

        void onReturn();

        void authenticateFailed();
    }

    /**
     * ping回调监听
     */
    interface OnPingListener {

        void onDisconnected();

        void onKicked();
    }

    void login(OnLoginListener listener, boolean close);

    void registerPingListener(OnPingListener listener);

    void logout();

    Send<T> getSend();

    Receive<T> getReceive();

    Connection getXmppConnection();

    Executor getThreadExecutor();
}
