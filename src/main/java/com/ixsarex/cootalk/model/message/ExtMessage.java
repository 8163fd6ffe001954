/*
 * Extra data attached to a message that points at the message being replied to. It identifies that
 * message by type and id, plus either the sender's number for one-to-one chat or the group id for
 * group chat. It is built with chainable setters and converted to and from JSON with Gson.
 */
package com.ixsarex.cootalk.model.message;

import com.google.gson.Gson;

public class ExtMessage {

    /**
     * Boxed Integer, so it can stay null, and Gson then leaves messageType out of the JSON instead
     * of writing 0.
     */
    private Integer messageType; // 取Msg中的messageType字段值(被应答的消息的内容类型)
    private String messageId; // 取Msg中的messageId字段值(被应答的消息 ID)
    private String fromTelNo; // 取Msg中的fromTelNo 字段 (被应答的消息发送者电话号码) 单点聊天时需要填写 (不需要应答时留空)
    private String toLevelId; // 取Msg中的toLevelId字段值 (被应答的消息发送到的群编号) 群聊时需要填写 (不需要应答时留空)
    private String attrtype; // 目前填写”FileContent” 文件内容类型
    private String type;
    private String value;

    public ExtMessage setMessageType(Integer messageType) {
        this.messageType = messageType;
        return this;
    }

    public ExtMessage setMessageId(String messageId) {
        this.messageId = messageId;
        return this;
    }

    public ExtMessage setFromTelNo(String fromTelNo) {
        this.fromTelNo = fromTelNo;
        return this;
    }

    public ExtMessage setToLevelId(String toLevelId) {
        this.toLevelId = toLevelId;
        return this;
    }

    public ExtMessage setAttrtype(String attrtype) {
        this.attrtype = attrtype;
        return this;
    }

    public ExtMessage setType(String type) {
        this.type = type;
        return this;
    }

    public ExtMessage setValue(String value) {
        this.value = value;
        return this;
    }

    public Integer getMessageType() {
        return messageType;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getFromTelNo() {
        return fromTelNo;
    }

    public String getToLevelId() {
        return toLevelId;
    }

    public String getAttrtype() {
        return attrtype;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    /**
     * Returns null on any parse failure, since the exception is dropped.
     */
    public static ExtMessage fromJson(String json) {
        ExtMessage message = null;
        try {
            message = new Gson().fromJson(json, ExtMessage.class);
        } catch (Exception ignore) {
        }
        return message;
    }

    /**
     * Fields left null, such as fromTelNo in a group chat, are left out of the output by Gson's
     * defaults.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }

}
