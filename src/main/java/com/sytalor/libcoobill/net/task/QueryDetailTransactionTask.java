package com.sytalor.libcoobill.net.task;

import com.sytalor.libcoobill.net.request.ProcessResultCallback;
import com.sytalor.libcoobill.net.service.MessageFrame;
import com.sytalor.libcoobill.net.service.ProcessResult;

/**
 * The user's transactions. Arguments: Byte month (how many months back), Byte flag (account), signature info. Read by QueryTransactionsResponse.
 */
public class QueryDetailTransactionTask extends BaseTask {

    public QueryDetailTransactionTask(Object owner, ProcessResultCallback callback) {
        super(owner, callback);
    }

    @Override
    protected MessageFrame buildRequest(Object... params) {
        return new MessageFrame(MessageFrame.QUERY_DETAIL_TRANSACTION, uid(), 0L)
                .putByte(number(params[0]))
                .putByte(number(params[1]))
                .putText(text(params[2]));
    }
}
