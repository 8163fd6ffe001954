/*
 * Base for connections that keeps the login and ping listeners, so subclasses can report login
 * results, disconnects and kicks through the getters.
 */
package com.ixsarex.cootalk.pushsdk.module.base;

import com.ixsarex.cootalk.pushsdk.module.Connect;

abstract public class BaseConnect<T> implements Connect<T> {

    /**
     * Starts as a no-op that login's argument replaces, so getLoginListener never returns null;
     * pingListener follows the same pattern.
     */
    private OnLoginListener loginListener = new OnLoginListener() {

        @Override
        public void onSucceed() {
        }

        @Override
        public void onFailed() {
        }

        @Override
        public void onReturn() {
        }

        @Override
        public void authenticateFailed() {
        }
    };

    private OnPingListener pingListener = new OnPingListener() {

        @Override
        public void onDisconnected() {
        }

        @Override
        public void onKicked() {
        }
    };

    /**
     * Only a non-null listener is stored and the close flag is not read here, so subclasses do the
     * actual login and then report through getLoginListener.
     */
    @Override
    public void login(OnLoginListener listener, boolean close) {
        if (listener != null) {
            loginListener = listener;
        }
    }

    @Override
    public void registerPingListener(OnPingListener listener) {
        if (listener != null) {
            pingListener = listener;
        }
    }

    public OnLoginListener getLoginListener() {
        return loginListener;
    }

    public OnPingListener getPingListener() {
        return pingListener;
    }
}
