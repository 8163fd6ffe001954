package com.sytalor.libcoobill.net.task;

import com.sytalor.libcoobill.net.request.ProcessResultCallback;
import com.sytalor.libcoobill.net.service.MessageFrame;
import com.sytalor.libcoobill.net.service.ProcessResult;

/**
 * The registered name of a phone number. Arguments: phone number, query type (0 = name), time (0). Read by QueryUserInfoResponse.
 */
public class QueryUserInfoTask extends BaseTask {

    public QueryUserInfoTask(Object owner, ProcessResultCallback callback) {
        super(owner, callback);
    }

    @Override
    protected MessageFrame buildRequest(Object... params) {
        return new MessageFrame(MessageFrame.QUERY_USER_INFO, uid(), 0L)
                .putByte(params.length > 1 ? number(params[1]) : 0)
                .putText(text(params[0]))
                .putLong(params.length > 2 ? ((Number) params[2]).longValue() : 0L);
    }
}
