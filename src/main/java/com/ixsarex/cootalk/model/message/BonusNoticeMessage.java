/*
 * Notice about a red packet event. It carries the packet's own details plus a refund reason and
 * the name and avatar of the user who grabbed it. All fields are Strings that map one to one to
 * JSON keys through Gson. Unlike BonusMessage, its setters return nothing, so each value is set in
 * a separate statement.
 */
package com.ixsarex.cootalk.model.message;

import com.google.gson.Gson;

public class BonusNoticeMessage {

    /**
     * The first fourteen fields have the same names as in BonusMessage, so the same JSON keys fill
     * both classes. The last three exist only here.
     */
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
    private String refundCause; // 红包退款原因
    private String nickName; // 抢红包的人的名称
    /**
     * Gson matches JSON keys to field names, so the key is spelled avatorUrl, and renaming this
     * field would change the key it reads and writes.
     */
    private String avatorUrl; // 抢红包的人的头像

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public String getBonusDesc() {
        return bonusDesc;
    }

    public void setBonusDesc(String bonusDesc) {
        this.bonusDesc = bonusDesc;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getBonusType() {
        return bonusType;
    }

    public void setBonusType(String bonusType) {
        this.bonusType = bonusType;
    }

    public String getReqUrl() {
        return reqUrl;
    }

    public void setReqUrl(String reqUrl) {
        this.reqUrl = reqUrl;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getCreatorPhoneNo() {
        return creatorPhoneNo;
    }

    public void setCreatorPhoneNo(String creatorPhoneNo) {
        this.creatorPhoneNo = creatorPhoneNo;
    }

    public String getSubsId() {
        return subsId;
    }

    public void setSubsId(String subsId) {
        this.subsId = subsId;
    }

    public String getMoneyType() {
        return moneyType;
    }

    public void setMoneyType(String moneyType) {
        this.moneyType = moneyType;
    }

    public String getBonusTarget() {
        return bonusTarget;
    }

    public void setBonusTarget(String bonusTarget) {
        this.bonusTarget = bonusTarget;
    }

    public String getRefundCause() {
        return refundCause;
    }

    public void setRefundCause(String refundCause) {
        this.refundCause = refundCause;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatorUrl() {
        return avatorUrl;
    }

    public void setAvatorUrl(String avatorUrl) {
        this.avatorUrl = avatorUrl;
    }

    /**
     * Returns null instead of throwing when Gson fails on the input, because the exception is
     * discarded, so check the result before use.
     */
    public static BonusNoticeMessage fromJson(String json) {
        BonusNoticeMessage message = null;
        try {
            message = new Gson().fromJson(json, BonusNoticeMessage.class);
        } catch (Exception ignore) {
        }
        return message;
    }

    /**
     * Gson's default settings leave null fields out of the JSON.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }

}
