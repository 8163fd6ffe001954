/*
 * Currency unit codes; only the US dollar is defined.
 */
package com.ixsarex.cootalk.constant;

/**
 * 货币单位常量
 */
public interface CurrencyConstant {
    public static final int US_DOLLAR = 2;//美元（美国）
}
