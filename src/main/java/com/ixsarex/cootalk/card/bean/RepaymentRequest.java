package com.ixsarex.cootalk.card.bean;

import java.io.Serializable;

/**
 * Repayment of credit debt (credit/{uid}/returnCredit).
 */
public class RepaymentRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private String uid;
    private String currency;
    private String repaymentAmount;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getRepaymentAmount() {
        return repaymentAmount;
    }

    public void setRepaymentAmount(String repaymentAmount) {
        this.repaymentAmount = repaymentAmount;
    }
}
