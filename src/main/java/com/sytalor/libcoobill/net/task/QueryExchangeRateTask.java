package com.sytalor.libcoobill.net.task;

import com.sytalor.libcoobill.net.request.ProcessResultCallback;
import com.sytalor.libcoobill.net.service.MessageFrame;
import com.sytalor.libcoobill.net.service.ProcessResult;

/**
 * The exchange rate of a currency. Arguments: base currency, foreign currency (empty for USD), time of the rate asked for (0 for now). Read by QueryExchangeRateResponse.
 */
public class QueryExchangeRateTask extends BaseTask {

    public QueryExchangeRateTask(Object owner, ProcessResultCallback callback) {
        super(owner, callback);
    }

    @Override
    protected MessageFrame buildRequest(Object... params) {
        return new MessageFrame(MessageFrame.QUERY_EXCHANGE_RATE, uid(), 0L)
                .putField(text(params[0]), 4)
                .putField(text(params[1]), 4)
                .putLong(params.length > 2 ? ((Number) params[2]).longValue() : 0L);
    }
}
