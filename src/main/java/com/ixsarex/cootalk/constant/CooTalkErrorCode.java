/*
 * Negative error codes; the timeout names match ConstantValue's millisecond settings but are
 * codes, not durations.
 */
package com.ixsarex.cootalk.constant;

public class CooTalkErrorCode {

    public static final int HTTP_CONNECT_TIMEOUT = -10000;
    public static final int HTTP_SOCKET_TIMEOUT = -10001;

    public static final int VOICE_RECORD_FAIL_FILE_INVALID = -10002;

}
