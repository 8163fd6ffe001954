/*
 * Maps an integer code to a message status by ordinal; null, negative or out-of-range codes give
 * UNKNOWN, e.g. 1 gives SUCCEED.
 */
package com.ixsarex.cootalk.pushsdk.enums;

import android.support.annotation.Nullable;

public enum MessageStatus {

    SENDING, SUCCEED, FAILED, UNKNOWN;

    public static MessageStatus parse(@Nullable Integer status) {
        return status != null && status >= 0 && status < values().length ? values()[status] : UNKNOWN;
    }
}
