/*
 * Serializable line of a gift card order: the lottery type and name, the box and package counts,
 * the total price and currency, and a local count. The price is a string and is never computed
 * from the counts. Nothing here keeps totalPrice consistent with amount or amountPerPackage. count
 * starts at 0, and because it is not transient, Java serialization writes it together with the
 * other fields.
 */
package com.ixsarex.cootalk.card.bean;

import java.io.Serializable;

@SuppressWarnings("all")
public class OrderCardInfo implements Serializable {

    /**
     * 批量请求赠送卡
     */
    private static final long serialVersionUID = 1L;
    private String lotteryType;
    private String lotteryName;
    /**
     * The box and package counts are independent ints, and neither setter rejects zero or negative
     * values.
     */
    private int amount;//箱数
    private int amountPerPackage;//包数
    private String totalPrice;//总价
    private String currency;//币种
    /**
     * Only this class's own getter and setter change it; toString includes it with the rest.
     */
    private int count=0;//接口中不包含

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLotteryType(String lotteryType) {
        this.lotteryType = lotteryType;
    }

    public String getLotteryType() {
        return lotteryType;
    }

    public void setLotteryName(String lotteryName) {
        this.lotteryName = lotteryName;
    }

    public String getLotteryName() {
        return lotteryName;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }

    /**
     * Kept as text, so any format the caller sends is stored unchanged and no arithmetic happens
     * here.
     */
    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrency() {
        return currency;
    }

    public int getAmountPerPackage() {
        return amountPerPackage;
    }

    public void setAmountPerPackage(int amountPerPackage) {
        this.amountPerPackage = amountPerPackage;
    }

    @Override
    public String toString() {
        return "OrderCardInfo{" +
                "lotteryType='" + lotteryType + '\'' +
                ", lotteryName='" + lotteryName + '\'' +
                ", amount=" + amount +
                ", amountPerPackage=" + amountPerPackage +
                ", totalPrice='" + totalPrice + '\'' +
                ", currency='" + currency + '\'' +
                ", count=" + count +
                '}';
    }
}
