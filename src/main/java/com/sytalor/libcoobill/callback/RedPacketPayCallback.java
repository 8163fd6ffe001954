/*
 * Reports the result of a red packet payment to the stored ICooBillSDKResult with no
 * acknowledgement step. On status 0 it parses operationDeliver as a TransferResponse and passes on
 * its code and info; on any other status it passes the transport status and message.
 */
package com.sytalor.libcoobill.callback;

import com.sytalor.libcoobill.ExchangeResult;
import com.sytalor.libcoobill.ICooBillSDKResult;
import com.sytalor.libcoobill.SendRedPacketResult;
import com.sytalor.libcoobill.entity.response.TransferResponse;
import com.sytalor.libcoobill.net.request.ProcessResultCallback;
import com.sytalor.libcoobill.net.service.ProcessResult;

public class RedPacketPayCallback implements ProcessResultCallback {
	ICooBillSDKResult callback;

	public RedPacketPayCallback(ICooBillSDKResult cb) {
		this.callback = cb;
	}

	@Override
	public void onResult(ProcessResult result) {
		// A null result reaches deal as PAY_FAILED with an empty message.
		ExchangeResult exResult = new ExchangeResult(
				SendRedPacketResult.PAY_FAILED.toInt(), "");
		if (result != null && result.getStatus() == 0) {
			// 成功
			String operationDeliver = (String) result
					.getReturnObject("operationDeliver");
			TransferResponse response = new TransferResponse(operationDeliver);
			if (response != null) {
				exResult.setResult(0 + response.getResult());
				exResult.setMsgInfo(response.getInfo());
			}
		} else if (result != null && result.getStatus() != 0) {
			// 失败
			exResult.setResult(result.getStatus());
			exResult.setMsgInfo(result.getMessage());
		}
		callback.deal(exResult);
	}
}
