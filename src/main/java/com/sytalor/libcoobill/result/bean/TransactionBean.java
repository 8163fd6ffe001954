package com.sytalor.libcoobill.result.bean;

import java.io.Serializable;

/**
 * One record of the transaction list, read from the server's JSON records.
 */
public class TransactionBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private long transId;
    private String type;
    private String peer;
    private String amount;
    private String currency;
    private String time;

    public long getTransId() { return transId; }
    public void setTransId(long transId) { this.transId = transId; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getPeer() { return peer; }
    public void setPeer(String peer) { this.peer = peer; }
    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }
    public String getCurrency() { return currency; }
    public void setCurrency(String currency) { this.currency = currency; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
}
