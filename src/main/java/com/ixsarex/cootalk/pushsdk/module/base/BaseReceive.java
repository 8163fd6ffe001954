/*
 * Holds one receive listener and forwards packets to it through callback; before register, or
 * after null is registered, packets are dropped.
 */
package com.ixsarex.cootalk.pushsdk.module.base;

import com.ixsarex.cootalk.pushsdk.module.Receive;

abstract public class BaseReceive<T> implements Receive<T> {

    private OnReceiveListener<T> listener;

    @Override
    public void register(OnReceiveListener<T> listener) {
        this.listener = listener;
    }

    protected void callback(Type type, T packet) {
        if (listener != null) {
            listener.onReceiveMessage(type, packet);
        }
    }
}
