package com.sytalor.libcoobill.net.task;

import com.sytalor.libcoobill.net.request.ProcessResultCallback;
import com.sytalor.libcoobill.net.service.MessageFrame;
import com.sytalor.libcoobill.net.service.ProcessResult;

/**
 * Prepares a transaction of a partner. Arguments: app id, partner id, partner serial number, total amount, currency, security info. Gives "subsId", "transactionId" and "signature".
 */
public class InitTransactionTask extends BaseTask {

    public InitTransactionTask(Object owner, ProcessResultCallback callback) {
        super(owner, callback);
    }

    @Override
    protected MessageFrame buildRequest(Object... params) {
        MessageFrame frame = new MessageFrame(MessageFrame.INIT_TRANSACTION, uid(), 0L);
        for (int i = 0; i < 6; i++) {
            frame.putText(text(params[i]));
        }
        return frame;
    }

    @Override
    protected ProcessResult handleResponse(ProcessResult sent) {
        MessageFrame.Reader reader = readResult(sent);
        if (reader != null) {
            sent.setReturnObject("subsId", reader.readText());
            sent.setReturnObject("transactionId", reader.readText());
            sent.setReturnObject("signature", reader.readText());
        }
        return sent;
    }
}
