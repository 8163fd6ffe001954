package com.sytalor.libcoobill.entity;

import java.io.Serializable;

/**
 * What the cashier screen (PaymentActivity) is asked to pay: type 1 is a payment with a choice of
 * pay methods, type 0 a transfer from the balance.
 */
public class PaymentInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private long transID;
    private String phoneNumber;
    private String alias;
    private double money;
    private String orderNo;
    private String currency;
    private int type;
    private boolean redPack;
    private boolean mpesoEnable;

    public PaymentInfo(long transID, String phoneNumber, String alias, double money, String orderNo,
                       String currency, int type, boolean redPack) {
        this.transID = transID;
        this.phoneNumber = phoneNumber;
        this.alias = alias;
        this.money = money;
        this.orderNo = orderNo;
        this.currency = currency;
        this.type = type;
        this.redPack = redPack;
    }

    public long getTransID() {
        return transID;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getAlias() {
        return alias;
    }

    public double getMoney() {
        return money;
    }

    public String getCurrency() {
        return currency;
    }

    public int getType() {
        return type;
    }

    /** The M-Peso card method is offered only when enabled; nothing enables it in the SDK. */
    public boolean isMpesoEnable() {
        return mpesoEnable;
    }

    /** The order number travels with the payment as its remark. */
    public String getRemarks() {
        return orderNo;
    }
}
