/*
 * Delivers a newly created transaction id to the stored ICooBillSDKResult. On status 0 the
 * transactionId return object is converted to a string and stored under the same key, with the
 * status and message copied over.
 */
package com.sytalor.libcoobill.callback;

import com.sytalor.libcoobill.ExchangeResult;
import com.sytalor.libcoobill.ICooBillSDKResult;
import com.sytalor.libcoobill.net.request.ProcessResultCallback;
import com.sytalor.libcoobill.net.service.ProcessResult;
import com.sytalor.libcoobill.result.data.GetTransIdResult;

public class TransactionIdCallback implements ProcessResultCallback {

	ICooBillSDKResult callback = null;

	public TransactionIdCallback(ICooBillSDKResult callback) {
		super();
		this.callback = callback;
	}

	@Override
	public void onResult(ProcessResult result) {
		// A null result skips both branches and is reported as GET_TRANS_ID_FAILED with an empty
		// message.
		ExchangeResult exResult = new ExchangeResult(
				GetTransIdResult.GET_TRANS_ID_FAILED.toInt(), "");
		if (result != null && result.getStatus() == 0) {
			// 成功创建交易id
			String transId = result.getReturnObject("transactionId")
					.toString();
			exResult.setResult(result.getStatus() + 0);
			exResult.setMsgInfo(result.getMessage());
			exResult.setReturnObject("transactionId", transId);
		} else if (result != null && result.getStatus() != 0) {
			// 失败
			exResult.setResult(result.getStatus());
			exResult.setMsgInfo(result.getMessage());
		}
		callback.deal(exResult);
	}
}
