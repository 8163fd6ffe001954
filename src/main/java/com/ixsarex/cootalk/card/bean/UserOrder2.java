package com.ixsarex.cootalk.card.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * The plain (not Parcelable) form of UserOrder that is posted to queryOneOrder.
 */
public class UserOrder2 implements Serializable {

    private static final long serialVersionUID = 1L;

    private String orderId;
    private String userId;
    private String category;
    private int status;
    private Date createTime;
    private Date updateTime;
    private String orderData;// JSON of the order
    private byte[] orderDataByte;
    private boolean scan;// opened from a scanned code

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public String getOrderData() {
        return orderData;
    }

    public void setOrderData(String orderData) {
        this.orderData = orderData;
    }

    public byte[] getOrderDataByte() {
        return orderDataByte;
    }

    public void setOrderDataByte(byte[] orderDataByte) {
        this.orderDataByte = orderDataByte;
    }

    public boolean isScan() {
        return scan;
    }

    public void setScan(boolean scan) {
        this.scan = scan;
    }
}
