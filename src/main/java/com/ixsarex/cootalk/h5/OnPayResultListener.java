package com.ixsarex.cootalk.h5;

/**
 * 支付返回结果回调接口
 */
public interface OnPayResultListener {
    /**
     * 支付成功action
     */
    String RECEIVER_PAYRESULT_SUCCESS_ACTION = "payResult";

    /**
     * 支付返回结果回调
     *
     * @param resultCode 支付结果码
     * @param respInfo   返回信息
     */
    void onPayResult(int resultCode, String respInfo);
}
