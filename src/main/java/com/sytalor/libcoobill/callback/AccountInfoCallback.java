/*
 * Turns the outcome of a balance query into an ExchangeResult and hands it to the stored
 * ICooBillSDKResult. On status 0 it wraps the operationDeliver string in a BalanceResponse. When
 * that response reports 0 with non-null info, it copies the name, account mark and amount of the
 * basic, topup and bonus accounts out of the info JSON. Every other path either keeps the
 * pre-built failure result or copies the transport status and message.
 */
package com.sytalor.libcoobill.callback;

import com.sytalor.libcoobill.ExchangeResult;
import com.sytalor.libcoobill.ICooBillSDKResult;
import com.sytalor.libcoobill.QueryBalanceResult;
import com.sytalor.libcoobill.entity.response.BalanceResponse;
import com.sytalor.libcoobill.net.request.ProcessResultCallback;
import com.sytalor.libcoobill.net.service.ProcessResult;
import com.sytalor.utils.JsonUtils;

/**
 * 获取余额
 *
 */
public class AccountInfoCallback implements ProcessResultCallback {

	ICooBillSDKResult callback = null;

	public AccountInfoCallback(ICooBillSDKResult callback) {
		super();
		this.callback = callback;
	}

	@Override
	public void onResult(ProcessResult result) {
		// Starts as Query_FAILED with an empty message; a null result, a nonzero response code or
		// null account info all reach deal with this value unchanged.
		ExchangeResult exResult = new ExchangeResult(
				QueryBalanceResult.Query_FAILED.toInt(), "");
		if (result != null && result.getStatus() == 0) {
			// 成功
			String operationDeliver = (String) result
					.getReturnObject("operationDeliver");
			BalanceResponse response = new BalanceResponse(operationDeliver);
			if (response.getResult() == 0) {
				String accountData = response.getInfo();
				if (accountData != null) {
					try {
						// Code and message are set before the nine lookups, so if one of them
						// throws, the catch still delivers code 0 with only the keys stored before
						// it.
						exResult.setResult(0 + response.getResult());
						exResult.setMsgInfo(response.getInfo());
						exResult.setReturnObject("basicName", JsonUtils.getValue(
								accountData, "basicName").toString());
						exResult.setReturnObject("basicAccountMark",
								JsonUtils.getValue(accountData, "basicAccountMark")
										.toString());
						exResult.setReturnObject("basicAmt", JsonUtils.getValue(
								accountData, "basicAmt").toString());

						exResult.setReturnObject("topupName", JsonUtils.getValue(
								accountData, "topupName").toString());
						exResult.setReturnObject("topupAccountMark",
								JsonUtils.getValue(accountData, "topupAccountMark")
										.toString());
						exResult.setReturnObject("topupAmt", JsonUtils.getValue(
								accountData, "topupAmt").toString());

						exResult.setReturnObject("bonusName", JsonUtils.getValue(
								accountData, "bonusName").toString());
						exResult.setReturnObject("bonusAccountMark",
								JsonUtils.getValue(accountData, "bonusAccountMark")
										.toString());
						exResult.setReturnObject("bonusAmt", JsonUtils.getValue(
								accountData, "bonusAmt").toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} else if (result != null && result.getStatus() != 0) {
			// 失败
			exResult.setResult(result.getStatus());
			exResult.setMsgInfo(result.getMessage());
		}
		callback.deal(exResult);
	}

}
