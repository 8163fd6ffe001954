/*
 * Reads an exchange rate from a successful request by wrapping the operationDeliver string in a
 * QueryExchangeRateResponse, and reports it to the stored ICooBillSDKResult under the key
 * exchangeAmount.
 */
package com.sytalor.libcoobill.callback;

import com.sytalor.libcoobill.ExchangeResult;
import com.sytalor.libcoobill.ICooBillSDKResult;
import com.sytalor.libcoobill.QueryExchangeRateResult;
import com.sytalor.libcoobill.entity.response.QueryExchangeRateResponse;
import com.sytalor.libcoobill.net.request.ProcessResultCallback;
import com.sytalor.libcoobill.net.service.ProcessResult;

/**
 * 获取汇率的回调
 */
public class ExchangeRateCallback implements ProcessResultCallback {

	ICooBillSDKResult callback = null;

	public ExchangeRateCallback(ICooBillSDKResult callback) {
		super();
		this.callback = callback;
	}

	@Override
	public void onResult(ProcessResult result) {
		ExchangeResult exResult = new ExchangeResult(
				QueryExchangeRateResult.Query_FAILED.toInt(), "");
		if (result != null && result.getStatus() == 0) {
			// 成功
			String operationDeliver = (String) result
					.getReturnObject("operationDeliver");
			QueryExchangeRateResponse response = new QueryExchangeRateResponse(
					operationDeliver);
			if (response.getResult() == 0) {
				String exchangeRate = response.getExchangeRate();
				// A response code of 0 with a null or empty rate stores nothing, so the caller
				// receives the initial Query_FAILED code and an empty message.
				if (exchangeRate != null && !exchangeRate.isEmpty()) {
					exResult.setResult(0 + response.getResult());
					exResult.setMsgInfo(response.getInfo());
					exResult.setReturnObject("exchangeAmount", exchangeRate);
				}
			} else {
				// 失败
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
