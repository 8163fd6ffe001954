package com.sytalor.libcoobill.net.task;

import com.sytalor.libcoobill.net.request.ProcessResultCallback;
import com.sytalor.libcoobill.net.service.MessageFrame;
import com.sytalor.libcoobill.net.service.ProcessResult;

/**
 * A payment to a seller. Arguments: seller phone, alias, amount, pay password, password-required flag, pay type, Long transaction id, Integer pay method, Integer channel, partner id, order id, currency, security info, and optionally remarks. The response has the transfer layout; its result becomes the status (-13434 balance too low, 6005 wrong password with the tries left as message).
 */
public class PayForOtherTask extends BaseTask {

    public PayForOtherTask(Object owner, ProcessResultCallback callback) {
        super(owner, callback);
    }

    @Override
    protected MessageFrame buildRequest(Object... params) {
        return new MessageFrame(MessageFrame.PAY_FOR_OTHER, uid(), ((Number) params[6]).longValue())
                .putText(text(params[0]))
                .putText(text(params[1]))
                .putText(text(params[2]))
                .putText(text(params[3]))
                .putByte(number(params[4]))
                .putByte(number(params[5]))
                .putByte(number(params[7]))
                .putByte(number(params[8]))
                .putText(text(params[9]))
                .putText(text(params[10]))
                .putText(text(params[11]))
                .putText(text(params[12]))
                .putText(params.length > 13 ? text(params[13]) : "");
    }

    @Override
    protected ProcessResult handleResponse(ProcessResult sent) {
        String frame = (String) sent.getReturnObject("operationDeliver");
        MessageFrame.Reader reader = new MessageFrame.Reader(frame);
        if (!reader.isCrcValid()) {
            sent.setStatus(com.sytalor.libcoobill.SendRedPacketResult.OTHER_FAILED.toInt());
            sent.setMessage("CRC ERROR From Client checked");
            return sent;
        }
        reader.readByte();
        short result = reader.readShort();
        sent.setStatus(result);
        sent.setMessage(reader.hasMore() ? reader.readTail() : "");
        return sent;
    }
}
