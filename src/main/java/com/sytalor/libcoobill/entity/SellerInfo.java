package com.sytalor.libcoobill.entity;

import java.io.Serializable;

/**
 * A seller (partner) as the CooBill server knows it: payments for a partner go to its phone
 * number.
 */
public class SellerInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String sellerId;
    private String sellerTel;

    public SellerInfo(String sellerId, String sellerTel) {
        this.sellerId = sellerId;
        this.sellerTel = sellerTel;
    }

    public String getSellerTel() {
        return sellerTel;
    }

    @Override
    public String toString() {
        return "SellerInfo [sellerId=" + sellerId + ", sellerTel=" + sellerTel + "]";
    }
}
