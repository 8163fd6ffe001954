/*
 * Red-packet type codes; only the basic type is defined.
 */
package com.ixsarex.cootalk.constant;

/**
 * 红包类型常量
 */
public interface BonusTypeConstant {
    public static final int BASIC_BONUS = 2;//基本红包（日常使用的普通红包）
}
