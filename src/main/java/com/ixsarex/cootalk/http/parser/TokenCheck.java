package com.ixsarex.cootalk.http.parser;

/**
 * Payload of the "authToken" reply: the new token that replaces an expired one.
 */
public class TokenCheck extends BaseData {
    private String token;

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "TokenCheck{" +
                "token='" + token + '\'' +
                '}';
    }
}
