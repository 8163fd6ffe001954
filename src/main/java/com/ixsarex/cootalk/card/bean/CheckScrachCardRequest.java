/*
 * Request to verify a scratch card, holding the card number, the password and the agent's id as
 * plain strings. The lengths noted on the fields (23 and 16) are not enforced here. Unlike the
 * neighbouring request and response types, it does not implement Serializable.
 */
package com.ixsarex.cootalk.card.bean;

/**
 * 刮刮卡验证接口(包括赠送卡和购买卡)
 */
public class CheckScrachCardRequest {
    private String serial;//23位卡号
    private String serialPwd;//密码16位
    private String userId;// 代理商的ID，查询用户orderId

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getSerialPwd() {
        return serialPwd;
    }

    public void setSerialPwd(String serialPwd) {
        this.serialPwd = serialPwd;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "CheckScrachCardRequest [serial=" + serial + ", serialPwd="
                + serialPwd + ", userId=" + userId + "]";
    }


}
