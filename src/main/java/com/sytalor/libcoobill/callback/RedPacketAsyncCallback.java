/*
 * Handles the result of sending a red packet. On status 0 it parses the operationDeliver string as
 * a TransferResponse and starts a SendPayAckTask with the response's uid and transaction id. It
 * then reports the response code and info to the stored ICooBillSDKResult. Failures pass the
 * transport status and message through.
 */
package com.sytalor.libcoobill.callback;

import android.os.AsyncTask;
import android.os.Build;

import com.sytalor.libcoobill.ExchangeResult;
import com.sytalor.libcoobill.ICooBillSDKResult;
import com.sytalor.libcoobill.SendRedPacketResult;
import com.sytalor.libcoobill.entity.response.TransferResponse;
import com.sytalor.libcoobill.net.request.ProcessResultCallback;
import com.sytalor.libcoobill.net.request.SendPayAckTask;
import com.sytalor.libcoobill.net.service.ProcessResult;

/**
 * 发红包回调
 * 
 */
public class RedPacketAsyncCallback implements ProcessResultCallback {
	ICooBillSDKResult callback;
	/**
	 * Holds the last acknowledgement task, so a later success on the same instance can cancel it
	 * before starting another.
	 */
	protected SendPayAckTask task = null;

	public RedPacketAsyncCallback(ICooBillSDKResult cb) {
		this.callback = cb;
	}

	@Override
	public void onResult(ProcessResult result) {
		ExchangeResult exResult = new ExchangeResult(
				SendRedPacketResult.PAY_FAILED.toInt(), "");
		if (result != null && result.getStatus() == 0) {
			// 成功
			String operationDeliver = (String) result
					.getReturnObject("operationDeliver");
			TransferResponse response = new TransferResponse(operationDeliver);
			if (task != null) {
				task.cancel(true);
			}
			task = new SendPayAckTask();
			// Below API level 11 the task runs through execute; later levels use the shared thread
			// pool so it can run alongside other AsyncTasks.
			if (Build.VERSION.SDK_INT < 11)
				task.execute(response.getUid(), response.getTransId());
			else
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						response.getUid(), response.getTransId());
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
