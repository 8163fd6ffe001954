/*
 * Holds four integer money amounts for one card payment in a plain mutable bean with getters,
 * setters and a toString that prints every field. The discounted amount, the amount paid this
 * time, the total to pay and the gifted amount are stored independently. No method derives one
 * amount from another, so callers keep them consistent.
 */
package com.ixsarex.cootalk.card.fragment.utils;

public class CardModel {
    private int discountOverAmount; // 优惠过的钱数
    private int timePayMoney; // 本次支付的钱数
    private int totalMoney; // 总共要支付的钱数
    private int giveMoney; // 赠送的金额 可以用作抵消款项

    public int getDiscountOverAmount() {
        return discountOverAmount;
    }

    public void setDiscountOverAmount(int discountOverAmount) {
        this.discountOverAmount = discountOverAmount;
    }

    public int getTimePayMoney() {
        return timePayMoney;
    }

    public void setTimePayMoney(int timePayMoney) {
        this.timePayMoney = timePayMoney;
    }

    public int getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(int totalMoney) {
        this.totalMoney = totalMoney;
    }

    public int getGiveMoney() {
        return giveMoney;
    }

    public void setGiveMoney(int giveMoney) {
        this.giveMoney = giveMoney;
    }

    /**
     * This accessor and setTotalMoneyValue read and write the same totalMoney field as
     * getTotalMoney and setTotalMoney.
     */
    public int getTotalMoneyValue() {
        return totalMoney;
    }

    public void setTotalMoneyValue(int totalMoney) {
        this.totalMoney = totalMoney;
    }

    /**
     * This accessor and setGiveMoneyValue act on the same giveMoney field as getGiveMoney and
     * setGiveMoney.
     */
    public int getGiveMoneyValue() {
        return giveMoney;
    }

    public void setGiveMoneyValue(int giveMoney) {
        this.giveMoney = giveMoney;
    }

    @Override
    public String toString() {
        return "CardModel{" +
                "discountOverAmount=" + discountOverAmount +
                ", timePayMoney=" + timePayMoney +
                ", totalMoney=" + totalMoney +
                ", giveMoney=" + giveMoney +
                '}';
    }
}
