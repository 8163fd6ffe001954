package com.ixsarex.databasesdk.bean;

/**
 * Entity mapped to table "MSG_REC_CACHE".
 */
public class MsgRecCache {

    private String messageId;
    private String messageBody;
    private int mode;

    public MsgRecCache() {
    }

    public MsgRecCache(String messageId, String messageBody, int mode) {
        this.messageId = messageId;
        this.messageBody = messageBody;
        this.mode = mode;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getMessageBody() {
        return messageBody;
    }

    public void setMessageBody(String messageBody) {
        this.messageBody = messageBody;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

}
