package com.ixsarex.cootalk.card.bean;

import java.io.Serializable;

/**
 * A reward or commission record: its order data is the JSON of a CheckScrachCardResponse.
 */
public class TicketBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int status;
    private String orderData;
    private String createTime;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getOrderData() {
        return orderData;
    }

    public void setOrderData(String orderData) {
        this.orderData = orderData;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
