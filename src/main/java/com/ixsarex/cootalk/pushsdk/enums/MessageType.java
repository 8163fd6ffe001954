/*
 * Maps an integer code to a message type by its position in declaration order, so inserting or
 * reordering constants changes what each code means.
 */
package com.ixsarex.cootalk.pushsdk.enums;

import android.support.annotation.Nullable;

public enum MessageType {

    TEXT, IMAGE, CARD, VOICE, LOCATION, NOTICE, BONUS, BONUS_NOTICE, TELEPHONE, //
    BURN, READ, MOMENT, VOICE_MAIL, GIF, RECALL, VIDEO, SAY_HELLO, TRANSFER, //
    TRANSFER_NOTICE, FILE, UNKNOWN;

    /**
     * For example, 19 gives FILE, while null, negative values and 21 or more give UNKNOWN.
     */
    public static MessageType parse(@Nullable Integer type) {
        return type != null && type >= 0 && type < values().length ? values()[type] : UNKNOWN;
    }
}
