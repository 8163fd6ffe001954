package com.sytalor.libcoobill.net.task;

import com.sytalor.libcoobill.net.request.ProcessResultCallback;
import com.sytalor.libcoobill.net.service.MessageFrame;
import com.sytalor.libcoobill.net.service.ProcessResult;

/**
 * A top-up of another number paid from the basic account. Arguments: payer phone, receiver, amount, security info, password-required flag, pay type, top-up kind, Long transaction id, then the encrypted pay password and the hex modulus and private exponent that decrypt it (the security info signs these three). Read by TransferResponse.
 */
public class TopupOtherFromBaseAccTask extends BaseTask {

    public TopupOtherFromBaseAccTask(Object owner, ProcessResultCallback callback) {
        super(owner, callback);
    }

    @Override
    protected MessageFrame buildRequest(Object... params) {
        return new MessageFrame(MessageFrame.TOPUP_OTHER, uid(), ((Number) params[7]).longValue())
                .putText(text(params[0]))
                .putText(text(params[1]))
                .putText(text(params[2]))
                .putText(text(params[3]))
                .putByte(number(params[4]))
                .putByte(number(params[5]))
                .putByte(number(params[6]))
                .putText(params.length > 8 ? text(params[8]) : "")
                .putText(params.length > 9 ? text(params[9]) : "")
                .putText(params.length > 10 ? text(params[10]) : "");
    }
}
