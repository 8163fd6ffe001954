package com.ixsarex.cootalk.card.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * A card order as sent to scratchCard/order; orders keep it as their JSON order data.
 */
public class CardOrderRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private String uid;
    private String telno;
    private String token;
    private String agentName;
    private Date createTime;
    private List<OrderCardInfo> buylotteryinfolist;// the card types and counts ordered
    private List<PaymentInfo> paymentinfo;// how the order is paid

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTelno() {
        return telno;
    }

    public void setTelno(String telno) {
        this.telno = telno;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public List<OrderCardInfo> getBuylotteryinfolist() {
        return buylotteryinfolist;
    }

    public void setBuylotteryinfolist(List<OrderCardInfo> buylotteryinfolist) {
        this.buylotteryinfolist = buylotteryinfolist;
    }

    public List<PaymentInfo> getPaymentinfo() {
        return paymentinfo;
    }

    public void setPaymentinfo(List<PaymentInfo> paymentinfo) {
        this.paymentinfo = paymentinfo;
    }
}
