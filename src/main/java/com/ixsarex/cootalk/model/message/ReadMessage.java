/*
 * Wraps a single message id and converts it to and from JSON with Gson; fromJson returns null
 * whenever parsing throws, so callers must check for null before reading the id.
 */
package com.ixsarex.cootalk.model.message;

import com.google.gson.Gson;

public class ReadMessage {
    private String messageId;
    
    public ReadMessage setMessageId(String messageId) {
        this.messageId = messageId;
        return this;
    }
    
    public String getMessageId() {
        return this.messageId;
    }
    
    public static ReadMessage fromJson(String json) {
        ReadMessage readMessage = null;
        try {
            readMessage = new Gson().fromJson(json, ReadMessage.class);
        } catch (Exception e) {
        }
        return readMessage;
    }
    
    public String toJson() {
        return new Gson().toJson(this);
    }
}
