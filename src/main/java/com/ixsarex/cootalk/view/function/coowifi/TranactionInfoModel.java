package com.ixsarex.cootalk.view.function.coowifi;

import java.io.Serializable;

/**
 * Transaction part of a package order reply: the number to pay, the transaction id the payment
 * SDK pays under, its description, and whether the order is paid through M-Peso.
 */
public class TranactionInfoModel implements Serializable {

    private String phoneNo;
    private long transactionId;
    private String appDesc;
    private boolean mpesoPay;

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public long getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(long transactionId) {
        this.transactionId = transactionId;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public void setAppDesc(String appDesc) {
        this.appDesc = appDesc;
    }

    public boolean isMpesoPay() {
        return mpesoPay;
    }

    public void setMpesoPay(boolean mpesoPay) {
        this.mpesoPay = mpesoPay;
    }

    @Override
    public String toString() {
        return "TranactionInfoModel{" +
                "phoneNo='" + phoneNo + '\'' +
                ", transactionId=" + transactionId +
                ", appDesc='" + appDesc + '\'' +
                ", mpesoPay=" + mpesoPay +
                '}';
    }
}
