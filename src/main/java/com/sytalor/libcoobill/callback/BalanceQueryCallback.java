/*
 * Maps the status of a payment request to an ExchangeResult for the stored ICooBillSDKResult,
 * giving two status codes their own fixed messages.
 */
package com.sytalor.libcoobill.callback;

import com.sytalor.libcoobill.ExchangeResult;
import com.sytalor.libcoobill.ICooBillSDKResult;
import com.sytalor.libcoobill.QueryBalanceResult;
import com.sytalor.libcoobill.net.request.ProcessResultCallback;
import com.sytalor.libcoobill.net.service.ProcessResult;
import com.sytalor.libcoobill.result.data.PaymentResult;

public class BalanceQueryCallback implements ProcessResultCallback {

	ICooBillSDKResult callback = null;

	public BalanceQueryCallback(ICooBillSDKResult callback) {
		super();
		this.callback = callback;
	}

	@Override
	public void onResult(ProcessResult result) {
		// A null result skips every branch and is reported as Query_FAILED with an empty message.
		ExchangeResult exResult = new ExchangeResult(
				QueryBalanceResult.Query_FAILED.toInt(), "");
		// Success carries only the Payment_SUCCESS code and the message stays empty; statuses
		// -13434 and 6005 are passed through with a local message instead of the server one.
		if (result != null && result.getStatus() == 0) {
			// 成功支付
			exResult.setResult(PaymentResult.Payment_SUCCESS.toInt());
		} else if (result != null && result.getStatus() == -13434) {
			// 失败，余额不足
			exResult.setResult(-13434);
			exResult.setMsgInfo("余额不足");
		} else if (result != null && result.getStatus() == 6005) {
			// 失败，密码错误
			exResult.setResult(6005);
			exResult.setMsgInfo("密码错误");
		} else if (result != null) {
			// 失败
			exResult.setResult(result.getStatus());
			exResult.setMsgInfo(result.getMessage());
		}
		callback.deal(exResult);
	}

}
