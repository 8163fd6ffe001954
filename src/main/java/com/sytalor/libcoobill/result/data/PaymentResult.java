package com.sytalor.libcoobill.result.data;

/**
 * Outcome of the cashier screen. The codes are the ordinals: SUCCESS 0, FAILED 1, CANCLE 2.
 */
public enum PaymentResult {
    Payment_SUCCESS, Payment_FAILED, Payment_CANCLE;

    public byte toByte() {
        return (byte) ordinal();
    }

    public int toInt() {
        return ordinal();
    }
}
