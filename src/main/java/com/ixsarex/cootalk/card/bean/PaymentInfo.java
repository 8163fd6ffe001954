/*
 * Serializable record of a payment breakdown: total prices, discount and payment ratios, paid and
 * owed amounts with their commissions, the actual total, currency and time. Every amount and the
 * time are kept as strings, so this class does no arithmetic or parsing and callers must convert
 * values themselves. The only behavior beyond getters and setters is toString, which prints every
 * field.
 */
package com.ixsarex.cootalk.card.bean;

import java.io.Serializable;

public class PaymentInfo implements Serializable{

    /**
     * Fixed serialization version; changing it breaks reading of instances serialized earlier.
     */
    private static final long serialVersionUID = 1L;
    
    
    /**
     * Amounts are strings, so formatting and precision are whatever the producer wrote.
     */
    private String totalPrice;
    private String totalDollarPrice;
    /**
     * Primitive, so it reads 0.0 when never set, with no way to tell unset from zero.
     */
    private double discountRatio;
    /**
     * Boxed, unlike discountRatio, so it stays null until set and unboxing it while null throws
     * NullPointerException.
     */
    private Double payMoneyRatio;
    private String payMoney;
    private String payCommissionMoney;
    private String debtMoney;
    private String debtCommissionMoney;
    private String actualTotalPayMoney;
    private String currency;
    /**
     * Held as text, so no date parsing or time zone is applied here.
     */
    private String payTime;
    
    public String getTotalDollarPrice() {
        return totalDollarPrice;
    }
    public void setTotalDollarPrice(String totalDollarPrice) {
        this.totalDollarPrice = totalDollarPrice;
    }
    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }
    public String getTotalPrice() {
        return totalPrice;
    }
    public void setDiscountRatio(double discountRatio) {
        this.discountRatio = discountRatio;
    }
    public double getDiscountRatio() {
        return discountRatio;
    }
    public void setPayMoneyRatio(Double payMoneyRatio) {
        this.payMoneyRatio = payMoneyRatio;
    }
    public Double getPayMoneyRatio() {
        return payMoneyRatio;
    }
    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }
    public String getPayMoney() {
        return payMoney;
    }
    public void setDebtMoney(String debtMoney) {
        this.debtMoney = debtMoney;
    }
    public String getDebtMoney() {
        return debtMoney;
    }
    public void setCurrency(String currency) {
        this.currency = currency;
    }
    public String getCurrency() {
        return currency;
    }
    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }
    public String getPayTime() {
        return payTime;
    }
    public String getPayCommissionMoney() {
        return payCommissionMoney;
    }
    public void setPayCommissionMoney(String payCommissionMoney) {
        this.payCommissionMoney = payCommissionMoney;
    }
    public String getDebtCommissionMoney() {
        return debtCommissionMoney;
    }
    public void setDebtCommissionMoney(String debtCommissionMoney) {
        this.debtCommissionMoney = debtCommissionMoney;
    }
    public String getActualTotalPayMoney() {
        return actualTotalPayMoney;
    }
    public void setActualTotalPayMoney(String actualTotalPayMoney) {
        this.actualTotalPayMoney = actualTotalPayMoney;
    }
    /**
     * Fields never set print as null, except discountRatio, which prints 0.0.
     */
    @Override
    public String toString() {
        return "PaymentInfo [totalPrice=" + totalPrice + ", totalDollarPrice="
                + totalDollarPrice + ", discountRatio=" + discountRatio
                + ", payMoneyRatio=" + payMoneyRatio + ", payMoney=" + payMoney
                + ", payCommissionMoney=" + payCommissionMoney + ", debtMoney="
                + debtMoney + ", debtCommissionMoney=" + debtCommissionMoney
                + ", actualTotalPayMoney=" + actualTotalPayMoney
                + ", currency=" + currency + ", payTime=" + payTime + "]";
    }
    
    
    
}
