/*
 * Red packet message body that converts to and from JSON with Gson. Every field is a String,
 * including amount and count, so no numeric parsing happens here and callers convert values
 * themselves. The setters return this, so a message can be built in one chain such as new
 * BonusMessage().setType(t).setAmount(a).toJson(). fromJson turns received text back into an
 * object.
 */
package com.ixsarex.cootalk.model.message;

import com.google.gson.Gson;

public class BonusMessage {

    private String type; // 红包类型 sdkred  cootalkred
    private String msgType; // 消息类型 1是红包抢完 2是红包退款 3是红包被抢 4是红包未抢完
    private String amount; // 红包总金额
    private String applyId; // 存钱记录id
    private String bonusDesc; // 红包描述
    private String creatorName; // 发红包的用户名
    private String count; // 红包个数
    private String bonusType;
    private String reqUrl; // 用户打开红包请求服务器使用
    private String bizType;
    private String creatorPhoneNo;
    private String subsId;
    private String moneyType;
    private String bonusTarget; //红包发到哪儿去：0、群；1、客服；2、客服与用户聊天；3、用呼叫中心与用户接通；

    /**
     * Each setter stores its value and returns the same instance so calls can be chained.
     */
    public BonusMessage setType(String type) {
        this.type = type;
        return this;
    }

    public BonusMessage setMsgType(String msgType) {
        this.msgType = msgType;
        return this;
    }

    public BonusMessage setAmount(String amount) {
        this.amount = amount;
        return this;
    }

    public BonusMessage setApplyId(String applyId) {
        this.applyId = applyId;
        return this;
    }

    public BonusMessage setBonusDesc(String bonusDesc) {
        this.bonusDesc = bonusDesc;
        return this;
    }

    public BonusMessage setCreatorName(String creatorName) {
        this.creatorName = creatorName;
        return this;
    }

    public BonusMessage setCount(String count) {
        this.count = count;
        return this;
    }

    public BonusMessage setBonusType(String bonusType) {
        this.bonusType = bonusType;
        return this;
    }

    public BonusMessage setReqUrl(String reqUrl) {
        this.reqUrl = reqUrl;
        return this;
    }

    public BonusMessage setBizType(String bizType) {
        this.bizType = bizType;
        return this;
    }

    public BonusMessage setCreatorPhoneNo(String creatorPhoneNo) {
        this.creatorPhoneNo = creatorPhoneNo;
        return this;
    }

    public BonusMessage setSubsId(String subsId) {
        this.subsId = subsId;
        return this;
    }

    public BonusMessage setMoneyType(String moneyType) {
        this.moneyType = moneyType;
        return this;
    }

    public BonusMessage setBonusTarget(String bonusTarget) {
        this.bonusTarget = bonusTarget;
        return this;
    }

    public String getType() {
        return type;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getAmount() {
        return amount;
    }

    public String getApplyId() {
        return applyId;
    }

    public String getBonusDesc() {
        return bonusDesc;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public String getCount() {
        return count;
    }

    public String getBonusType() {
        return bonusType;
    }

    public String getReqUrl() {
        return reqUrl;
    }

    public String getBizType() {
        return bizType;
    }

    public String getCreatorPhoneNo() {
        return creatorPhoneNo;
    }

    public String getSubsId() {
        return subsId;
    }

    public String getMoneyType() {
        return moneyType;
    }

    public String getBonusTarget() {
        return bonusTarget;
    }

    /**
     * Any Gson failure, such as malformed JSON, is swallowed and the method returns null, so
     * callers must check for null before reading fields. JSON keys must match the field names
     * exactly. Keys with no matching field are ignored.
     */
    public static BonusMessage fromJson(String json) {
        BonusMessage message = null;
        try {
            message = new Gson().fromJson(json, BonusMessage.class);
        } catch (Exception ignore) {
        }
        return message;
    }

    /**
     * By default Gson leaves out fields that are null, so unset fields are missing from the output
     * rather than written as null.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }

}
