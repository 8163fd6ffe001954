/*
 * Forwards merchant information from a successful request to the stored ICooBillSDKResult, copying
 * the object under SELLER_INFO_KEY as is, with no parsing.
 */
package com.sytalor.libcoobill.callback;

import com.sytalor.libcoobill.ExchangeResult;
import com.sytalor.libcoobill.ICooBillSDKResult;
import com.sytalor.libcoobill.QueryBalanceResult;
import com.sytalor.libcoobill.net.request.ProcessResultCallback;
import com.sytalor.libcoobill.net.service.ProcessResult;

/**
 * 获取商户信息
 */
public class SellerInfoCallback implements ProcessResultCallback {

	ICooBillSDKResult callback = null;

	public SellerInfoCallback(ICooBillSDKResult callback) {
		super();
		this.callback = callback;
	}

	@Override
	public void onResult(ProcessResult result) {
		ExchangeResult exResult = new ExchangeResult(
				QueryBalanceResult.Query_FAILED.toInt(), "");
		if (result != null && result.getStatus() == 0) {
			// 成功
			exResult.setResult(0);
			exResult.setReturnObject("SELLER_INFO_KEY",
					result.getReturnObject("SELLER_INFO_KEY"));
		} else if (result != null && result.getStatus() != 0) {
			// 失败
			exResult.setResult(result.getStatus());
			exResult.setMsgInfo(result.getMessage());

		}
		callback.deal(exResult);
	}

}
