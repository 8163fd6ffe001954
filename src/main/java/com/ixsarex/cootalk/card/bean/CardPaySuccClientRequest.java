package com.ixsarex.cootalk.card.bean;

import java.io.Serializable;
import java.security.MessageDigest;

/**
 * Tells the card server (scratchCard/clientNotifyPaySucc) that an order was paid through CooBill.
 * The check code is the MD5 of order id, transaction id and a key the server knows (the uid).
 */
public class CardPaySuccClientRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private String telno;
    private String uid;
    private String orderId;
    private String transactionId;
    private String checkCrc;

    public String getTelno() {
        return telno;
    }

    public void setTelno(String telno) {
        this.telno = telno;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getCheckCrc() {
        return checkCrc;
    }

    public void setCheckCrc(String checkCrc) {
        this.checkCrc = checkCrc;
    }

    public String createCrc(String crcKey) throws Exception {
        MessageDigest md = MessageDigest.getInstance("MD5");
        byte[] array = md.digest((orderId + transactionId + crcKey).getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte item : array) {
            sb.append(Integer.toHexString((item & 0xFF) | 0x100).substring(1, 3));
        }
        return sb.toString();
    }
}
