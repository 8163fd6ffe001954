package com.ixsarex.cootalk.view.function.login.password.bean;

import com.ixsarex.cootalk.http.parser.BaseData;

/**
 * Reply of the reset-password code check: the session the new password is sent with.
 */
public class CheckAuthCodeParseInfo extends BaseData {

    private String sessionId;

    public String getSessionId() {
        return sessionId;
    }

    @Override
    public String toString() {
        return "CheckAuthCodeParseInfo{" +
                "sessionId='" + sessionId + '\'' +
                '}';
    }
}
