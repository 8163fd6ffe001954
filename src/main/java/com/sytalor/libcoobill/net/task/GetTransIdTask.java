package com.sytalor.libcoobill.net.task;

import com.sytalor.libcoobill.net.request.ProcessResultCallback;
import com.sytalor.libcoobill.net.service.MessageFrame;
import com.sytalor.libcoobill.net.service.ProcessResult;

/**
 * A new transaction id for a payment. No arguments. The id comes back in the response header and is given under "transactionId".
 */
public class GetTransIdTask extends BaseTask {

    public GetTransIdTask(Object owner, ProcessResultCallback callback) {
        super(owner, callback);
    }

    @Override
    protected MessageFrame buildRequest(Object... params) {
        return new MessageFrame(MessageFrame.GET_TRANS_ID, uid(), 0L);
    }

    @Override
    protected ProcessResult handleResponse(ProcessResult sent) {
        MessageFrame.Reader reader = readResult(sent);
        if (reader != null) {
            sent.setReturnObject("transactionId", Long.valueOf(reader.getTransId()));
        }
        return sent;
    }
}
