package com.sytalor.libcoobill.net.task;

import com.sytalor.libcoobill.net.request.ProcessResultCallback;
import com.sytalor.libcoobill.net.service.MessageFrame;
import com.sytalor.libcoobill.net.service.ProcessResult;

/**
 * A seller by partner id. Argument: partner id. Gives the SellerInfo under "SELLER_INFO_KEY".
 */
public class QuerySellerInfoTask extends BaseTask {

    public QuerySellerInfoTask(Object owner, ProcessResultCallback callback) {
        super(owner, callback);
    }

    private String sellerId;

    @Override
    protected MessageFrame buildRequest(Object... params) {
        sellerId = text(params[0]);
        return new MessageFrame(MessageFrame.QUERY_SELLER_INFO, uid(), 0L).putText(sellerId);
    }

    @Override
    protected ProcessResult handleResponse(ProcessResult sent) {
        MessageFrame.Reader reader = readResult(sent);
        if (reader != null) {
            sent.setReturnObject("SELLER_INFO_KEY", new com.sytalor.libcoobill.entity.SellerInfo(sellerId, reader.readText()));
        }
        return sent;
    }
}
