/*
 * Builds the transaction history for the stored ICooBillSDKResult. On status 0 it parses the
 * operationDeliver string as a QueryTransactionsResponse. When that response reports 0, it parses
 * the record JSON into a list of TransactionBean stored under GET_DETAIL_TRANSACTION. Nonzero
 * response codes and transport failures are passed through with their messages.
 */
package com.sytalor.libcoobill.callback;

import com.sytalor.libcoobill.ExchangeResult;
import com.sytalor.libcoobill.ICooBillSDKResult;
import com.sytalor.libcoobill.entity.response.QueryTransactionsResponse;
import com.sytalor.libcoobill.net.request.ProcessResultCallback;
import com.sytalor.libcoobill.net.service.ProcessResult;
import com.sytalor.libcoobill.result.bean.TransactionBean;
import com.sytalor.libcoobill.result.data.GetTransIdResult;
import com.sytalor.utils.JsonUtils;

import java.util.List;

/**
 * 获取交易记录
 */
public class TransactionListCallback implements ProcessResultCallback {

	ICooBillSDKResult callback = null;

	public TransactionListCallback(ICooBillSDKResult callback) {
		super();
		this.callback = callback;
	}

	/**
	 * Delegates to JsonUtils.parseList to build a TransactionBean list; any exception it throws is
	 * caught in onResult.
	 */
	public List<TransactionBean> parseTransactionList(String resultInfo) {
		return JsonUtils.parseList(resultInfo, TransactionBean.class);
	}

	@Override
	public void onResult(ProcessResult result) {
		ExchangeResult exResult = new ExchangeResult(
				GetTransIdResult.GET_TRANS_ID_FAILED.toInt(), "");
		if (result != null && result.getStatus() == 0) {
			// 获取交易明细成功
			String queryTransactionsResult = (String) result
					.getReturnObject("operationDeliver");
			QueryTransactionsResponse qtResponse = new QueryTransactionsResponse(
					queryTransactionsResult);
			if (qtResponse.getResult() == 0) {
				String transferRecord = qtResponse.getTransactionRecord();
				if (transferRecord != null) {
					try {
						List<TransactionBean> transactionList = parseTransactionList(transferRecord);
						exResult.setResult(0 + qtResponse.getResult());
						exResult.setMsgInfo(qtResponse.getInfo());
						exResult.setReturnObject("GET_DETAIL_TRANSACTION",
								transactionList);
					} catch (Exception e) {
						// A parse failure still reports the response code and info, just without a
						// list, so a caller must not assume GET_DETAIL_TRANSACTION is present when
						// the code is 0.
						e.printStackTrace();
						exResult.setResult(0 + qtResponse.getResult());
						exResult.setMsgInfo(qtResponse.getInfo());
					}
				} else {
					// With no record, the outer status (0 in this branch) and the transport
					// message are used.
					exResult.setResult(result.getStatus());
					exResult.setMsgInfo(result.getMessage());
				}
			} else {
				// 失败
				exResult.setResult(0 + qtResponse.getResult());
				exResult.setMsgInfo(qtResponse.getInfo());
			}
		} else if (result != null && result.getStatus() != 0) {
			// 失败
			exResult.setResult(result.getStatus());
			exResult.setMsgInfo(result.getMessage());
		}
		callback.deal(exResult);
	}

}
