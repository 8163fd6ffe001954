/*
 * String constants for call-record states, and keys used when placing a call or adding a caller as
 * a contact.
 */
package com.ixsarex.cootalk.constant;

/**
 * 拨打电话系列一些常量
 */

public interface CallphoneConstant {

    String CALL_IN_MISSED = "call_in_missed";//未接
    String CALL_IN_CONNECT = "call_in_connect";//已接
    String CALL_OUT = "call_out";//呼出

    /**
     * 呼叫时传递的地址参数
     */
    String CALL_ADDRESS = "caladdress";

    /**
     * 来电弹窗时添加电话为联系人的意图
     */
    String CALLTEL_ADD_CONSTACT = "addCallContact";


}
