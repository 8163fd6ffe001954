/*
 * Serializable line of a debt bill. It holds the payment date, this entry's debt amount and order
 * id, the bill's total debt, and the amount currently being repaid. All values, including the
 * date, are stored as strings exactly as set, so sorting or summing them needs parsing first.
 * Nothing checks that debtAmount stays within totalAmountDebt.
 */
package com.ixsarex.cootalk.card.bean;

import java.io.Serializable;

public class DebtBillDetail implements Serializable {

    /**
     * 账单详情model
     */
    private static final long serialVersionUID = 1L;
    /**
     * Kept as text, unlike ArrearsBill's Date field, so its format is whatever the caller passed
     * in.
     */
    private String paymentDate;//欠款日期
    private String debtAmount;//欠款金额
    private String orderId;
    private String totalAmountDebt;//欠款总金额
    /**
     * Separate from debtAmount and never derived from it or from the total.
     */
    private String currentAmount;//当前还款中金额

    public void setPaymentDate(String paymentDate) {
        this.paymentDate = paymentDate;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    public void setDebtAmount(String debtAmount) {
        this.debtAmount = debtAmount;
    }

    public String getDebtAmount() {
        return debtAmount;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setTotalAmountDebt(String totalAmountDebt) {
        this.totalAmountDebt = totalAmountDebt;
    }

    public String getTotalAmountDebt() {
        return totalAmountDebt;
    }

    public void setCurrentAmount(String currentAmount) {
        this.currentAmount = currentAmount;
    }

    public String getCurrentAmount() {
        return currentAmount;
    }

    @Override
    public String toString() {
        return "DebtBillDetail{" +
                "paymentDate='" + paymentDate + '\'' +
                ", debtAmount='" + debtAmount + '\'' +
                ", orderId='" + orderId + '\'' +
                ", totalAmountDebt='" + totalAmountDebt + '\'' +
                ", currentAmount='" + currentAmount + '\'' +
                '}';
    }
}
