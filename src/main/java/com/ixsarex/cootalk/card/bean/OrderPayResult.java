package com.ixsarex.cootalk.card.bean;

import java.io.Serializable;

/**
 * Reply of scratchCard/order for an order placed on credit (nothing paid now).
 */
public class OrderPayResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private String payOrder;// order id
    private String total_fee;
    private String debtMoney;
    private String actualTotalPayMoney;

    public String getPayOrder() {
        return payOrder;
    }

    public void setPayOrder(String payOrder) {
        this.payOrder = payOrder;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getDebtMoney() {
        return debtMoney;
    }

    public void setDebtMoney(String debtMoney) {
        this.debtMoney = debtMoney;
    }

    public String getActualTotalPayMoney() {
        return actualTotalPayMoney;
    }

    public void setActualTotalPayMoney(String actualTotalPayMoney) {
        this.actualTotalPayMoney = actualTotalPayMoney;
    }

    @Override
    public String toString() {
        return "OrderPayResult{payOrder='" + payOrder + "', total_fee='" + total_fee + "', debtMoney='" + debtMoney
                + "', actualTotalPayMoney='" + actualTotalPayMoney + "'}";
    }

}
