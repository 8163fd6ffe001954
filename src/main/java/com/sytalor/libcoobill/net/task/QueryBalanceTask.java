package com.sytalor.libcoobill.net.task;

import com.sytalor.libcoobill.net.request.ProcessResultCallback;
import com.sytalor.libcoobill.net.service.MessageFrame;
import com.sytalor.libcoobill.net.service.ProcessResult;

/**
 * The balances of the user's accounts. No arguments. The response body is a result and the accounts as JSON text (basic, top-up and bonus: name, mark, amount), read by BalanceResponse.
 */
public class QueryBalanceTask extends BaseTask {

    public QueryBalanceTask(Object owner, ProcessResultCallback callback) {
        super(owner, callback);
    }

    @Override
    protected MessageFrame buildRequest(Object... params) {
        return new MessageFrame(MessageFrame.QUERY_BALANCE, uid(), 0L);
    }
}
