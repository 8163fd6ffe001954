package com.sytalor.libcoobill.net.request;

import com.sytalor.libcoobill.net.service.MessageFrame;
import com.sytalor.libcoobill.net.task.BaseTask;

/**
 * Acknowledges a response the client has acted on, so that the server can close the transaction.
 * Arguments: Integer uid, Long transaction id, and optionally the Byte type acknowledged
 * (default 3, a transfer; 8 for a password change). Nobody waits for its answer.
 */
public class SendPayAckTask extends BaseTask {

    public SendPayAckTask() {
        super(null, null);
    }

    @Override
    protected MessageFrame buildRequest(Object... params) {
        return new MessageFrame(MessageFrame.PAY_ACK, number(params[0]), ((Number) params[1]).longValue())
                .putByte(params.length > 2 ? number(params[2]) : 3);
    }
}
