package com.ixsarex.cootalk.h5;

/**
 * 货币类型
 */

public interface CurrencyConstant {

    //货币类型  2 美金
    int US_DOLLAR = 2;
}
