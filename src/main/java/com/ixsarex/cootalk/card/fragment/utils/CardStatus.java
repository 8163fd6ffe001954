/*
 * Integer code constants for card payment states, delivery states and order-list filters. The
 * first block are non-final statics, while the last block are compile-time constants usable as
 * switch labels.
 */
package com.ixsarex.cootalk.card.fragment.utils;

public class CardStatus {
    public static int STATUS_INIT = 1; // 等待用户支付成功  和取消支付的时候来的
    public static int STATUS_CANCEL = 2;   // 用户取消支付导致的
    public static int STATUS_PAY_NEEDCONFIRMED = 3;  // 支付需要确认
    public static int STATUS_PAY_SUCC = 4;  // 用户支付成功
    public static int STATUS_NOT_OUT_OF_LIBRARY = 4; // 未出库
    public static int STATUS_OUT_OF_LIBRARY = 5; // 已经出库
    public static int STATUS_PAY_FAILURED = 6; // 支付失败
    public static int COMMISSIOM_SEND = 7; // 二维码配送中



    public static int COMMISSIOM_NO_SEND = 3; // 未提交

    /**
     * The codes from here on form their own range from 0 to 4, so a number here means whatever
     * this block assigns, not what the same number means above.
     */
    public static final int STATUS_ALL = 0; // 全部
    public static final int STATUS_SHOULDPAY = 1; // 应付款
    public static final int STATUS_NEEDPAY = 2; // 需付款
    public static final int STATUS_HAVEPAID = 3; // 已付款
    public static final int STATUS_PAID = 4; // 刷卡成功

}
