package com.sytalor.libcoobill.result.data;

/**
 * Outcome of a transaction id request. The codes are the ordinals: SUCCESS 0, FAILED 1.
 */
public enum GetTransIdResult {
    GET_TRANS_ID_SUCCESS, GET_TRANS_ID_FAILED;

    public byte toByte() {
        return (byte) ordinal();
    }

    public int toInt() {
        return ordinal();
    }
}
