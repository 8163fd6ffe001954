/*
 * Callback receiving an integer pay result and its cause text.
 */
package com.ixsarex.cootalk.web;

public interface OnPayResultListener {
	
	String RECEIVER_PAYRESULT_SUCCESS_ACTION = "payResult";
	
	void onPayResult(int payResult, String cause);
}
