/*
 * Extracts a user name from a successful request. The operationDeliver string is parsed as a
 * QueryUserInfoResponse, and when its code is 0 the value of its TLV is stored under GET_USER_NAME
 * for the stored ICooBillSDKResult.
 */
package com.sytalor.libcoobill.callback;

import com.sytalor.libcoobill.ExchangeResult;
import com.sytalor.libcoobill.ICooBillSDKResult;
import com.sytalor.libcoobill.entity.response.QueryUserInfoResponse;
import com.sytalor.libcoobill.net.request.ProcessResultCallback;
import com.sytalor.libcoobill.net.service.ProcessResult;
import com.sytalor.libcoobill.result.data.GetTransIdResult;

public class UserNameCallback implements ProcessResultCallback {

	ICooBillSDKResult callback = null;

	public UserNameCallback(ICooBillSDKResult callback) {
		super();
		this.callback = callback;
	}

	@Override
	public void onResult(ProcessResult result) {
		// The GetTransIdResult failure code is the default and is reported unchanged when the
		// result is null.
		ExchangeResult exResult = new ExchangeResult(
				GetTransIdResult.GET_TRANS_ID_FAILED.toInt(), "");
		if (result != null && result.getStatus() == 0) {
			// 获取用户信息成功
			String queryUserInfoResult = (String) result
					.getReturnObject("operationDeliver");
			QueryUserInfoResponse queryUserInfoResponse = new QueryUserInfoResponse(
					queryUserInfoResult);
			if (queryUserInfoResponse.getResult() == 0) {
				// The code comes from the transport status, which this branch has already checked
				// to be 0.
				exResult.setResult(0 + result.getStatus());
				exResult.setMsgInfo(queryUserInfoResponse.getInfo());
				exResult.setReturnObject("GET_USER_NAME",
						queryUserInfoResponse.getTlv().value);
			} else {
				// 失败
				exResult.setResult(0 + queryUserInfoResponse.getResult());
				exResult.setMsgInfo(queryUserInfoResponse.getInfo());
			}
		} else if (result != null && result.getStatus() != 0) {
			// 失败
			exResult.setResult(result.getStatus());
			exResult.setMsgInfo(result.getMessage());
		}
		callback.deal(exResult);
	}

}
