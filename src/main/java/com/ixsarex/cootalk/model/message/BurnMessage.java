/*
 * Content of a burn-after-reading message: the inner text plus an int type code. It is built with
 * chainable setters and converted to and from JSON with Gson.
 */
package com.ixsarex.cootalk.model.message;

import com.google.gson.Gson;

/**
 * Description: 阅后即焚消息
 */

public class BurnMessage {

    private String message;

    private int messageType;

    public BurnMessage setMessage(String message) {
        this.message = message;
        return this;
    }

    public BurnMessage setMessageType(int messageType) {
        this.messageType = messageType;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public int getMessageType() {
        return messageType;
    }

    /**
     * Returns null when Gson cannot parse the input. messageType stays 0 if the JSON lacks that
     * key.
     */
    public static BurnMessage fromJson(String json) {
        BurnMessage message = null;
        try {
            message = new Gson().fromJson(json, BurnMessage.class);
        } catch (Exception ignore) {
        }
        return message;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
