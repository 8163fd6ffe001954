package com.ixsarex.cootalk.card.bean;

import java.io.Serializable;

/**
 * One card type offered for sale by getCardInfo.
 */
public class CardInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String lotteryType;
    private String price;// unit price of one card, whole KHR
    private int amountPerPackage;// cards in one package
    private int storeAmount;// packages in stock
    private int count;// packages chosen; not sent by the server

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLotteryType() {
        return lotteryType;
    }

    public void setLotteryType(String lotteryType) {
        this.lotteryType = lotteryType;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getAmountPerPackage() {
        return amountPerPackage;
    }

    public void setAmountPerPackage(int amountPerPackage) {
        this.amountPerPackage = amountPerPackage;
    }

    public int getStoreAmount() {
        return storeAmount;
    }

    public void setStoreAmount(int storeAmount) {
        this.storeAmount = storeAmount;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        return "CardInfo{name='" + name + "', lotteryType='" + lotteryType + "', price='" + price
                + "', amountPerPackage=" + amountPerPackage + ", storeAmount=" + storeAmount + ", count=" + count + '}';
    }

}
