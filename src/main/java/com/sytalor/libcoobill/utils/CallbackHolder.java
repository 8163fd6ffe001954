package com.sytalor.libcoobill.utils;

import com.sytalor.libcoobill.ExchangeResult;
import com.sytalor.libcoobill.ICooBillSDKResult;

/**
 * Keeps the caller's callback while the cashier screen runs; the screen reports the outcome
 * through deliver, once: the callback is dropped after it is called.
 */
public class CallbackHolder {
    private static final CallbackHolder instance = new CallbackHolder();
    private ICooBillSDKResult callback;

    public static CallbackHolder getInstance() {
        return instance;
    }

    public synchronized void setCallback(ICooBillSDKResult callback) {
        this.callback = callback;
    }

    public void deliver(ExchangeResult result) {
        ICooBillSDKResult cb;
        synchronized (this) {
            cb = callback;
            callback = null;
        }
        if (cb != null) {
            cb.deal(result);
        }
    }
}
