package com.ixsarex.cootalk.h5;

/**
 * 红包类型
 */

public interface BonusTypeConstant {

    //1 手气红包 2 普通红包
    int BASIC_BONUS = 2;
}
