package com.sytalor.libcoobill.net.task;

import com.sytalor.libcoobill.net.request.ProcessResultCallback;
import com.sytalor.libcoobill.net.service.MessageFrame;
import com.sytalor.libcoobill.net.service.ProcessResult;

/**
 * Asks the server to carry out a prepared transaction. Argument: transaction id. The result becomes the status.
 */
public class ApplyPayTask extends BaseTask {

    public ApplyPayTask(Object owner, ProcessResultCallback callback) {
        super(owner, callback);
    }

    @Override
    protected MessageFrame buildRequest(Object... params) {
        return new MessageFrame(MessageFrame.APPLY_PAY, uid(), 0L).putText(text(params[0]));
    }

    @Override
    protected ProcessResult handleResponse(ProcessResult sent) {
        readResult(sent);
        return sent;
    }
}
