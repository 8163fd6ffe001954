package com.sytalor.libcoobill.net.task;

import com.sytalor.libcoobill.net.request.ProcessResultCallback;
import com.sytalor.libcoobill.net.service.MessageFrame;
import com.sytalor.libcoobill.net.service.ProcessResult;

/**
 * Tells the server the client has the outcome of a transaction. Argument: transaction id. Gives the status of the transaction under "status" (0 done).
 */
public class ClientNotifyTask extends BaseTask {

    public ClientNotifyTask(Object owner, ProcessResultCallback callback) {
        super(owner, callback);
    }

    @Override
    protected MessageFrame buildRequest(Object... params) {
        return new MessageFrame(MessageFrame.CLIENT_NOTIFY, uid(), 0L).putText(text(params[0]));
    }

    @Override
    protected ProcessResult handleResponse(ProcessResult sent) {
        MessageFrame.Reader reader = readResult(sent);
        if (reader != null) {
            sent.setReturnObject("status", Integer.valueOf(reader.readByte()));
        }
        return sent;
    }
}
