/*
 * Maps an integer code to a chat type by ordinal; null or out-of-range codes give UNKNOWN, e.g. 2
 * gives OFFICIAL.
 */
package com.ixsarex.cootalk.pushsdk.enums;

import android.support.annotation.Nullable;

public enum ChatType {

    CHAT, GROUP_CHAT, OFFICIAL, UNKNOWN;

    public static ChatType parse(@Nullable Integer chatType) {
        return chatType != null && chatType >= 0 && chatType < values().length ? values()[chatType] : UNKNOWN;
    }
}
