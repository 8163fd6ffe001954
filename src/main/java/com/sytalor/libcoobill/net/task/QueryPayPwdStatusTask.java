package com.sytalor.libcoobill.net.task;

import com.sytalor.libcoobill.net.request.ProcessResultCallback;
import com.sytalor.libcoobill.net.service.MessageFrame;
import com.sytalor.libcoobill.net.service.ProcessResult;

/**
 * Whether the user has a pay password. No arguments. Gives "status": 0 not set, 1 set.
 */
public class QueryPayPwdStatusTask extends BaseTask {

    public QueryPayPwdStatusTask(Object owner, ProcessResultCallback callback) {
        super(owner, callback);
    }

    @Override
    protected MessageFrame buildRequest(Object... params) {
        return new MessageFrame(MessageFrame.QUERY_PAY_PWD_STATUS, uid(), 0L);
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
