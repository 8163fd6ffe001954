package com.sytalor.libcoobill.net.task;

import com.sytalor.libcoobill.net.request.ProcessResultCallback;
import com.sytalor.libcoobill.net.service.MessageFrame;
import com.sytalor.libcoobill.net.service.ProcessResult;

/**
 * A transfer from the basic account. Arguments: payer phone, receiver, amount, security info (signed password), password-required flag, pay type, Long transaction id, then optionally currency and order security info, then optionally the encrypted pay password and the hex modulus and private exponent that decrypt it (the security info signs these three). Read by TransferResponse.
 */
public class TransferTask extends BaseTask {

    public TransferTask(Object owner, ProcessResultCallback callback) {
        super(owner, callback);
    }

    @Override
    protected MessageFrame buildRequest(Object... params) {
        return new MessageFrame(MessageFrame.TRANSFER, uid(), ((Number) params[6]).longValue())
                .putText(text(params[0]))
                .putText(text(params[1]))
                .putText(text(params[2]))
                .putText(text(params[3]))
                .putByte(number(params[4]))
                .putByte(number(params[5]))
                .putText(params.length > 7 ? text(params[7]) : "")
                .putText(params.length > 8 ? text(params[8]) : "")
                .putText(params.length > 9 ? text(params[9]) : "")
                .putText(params.length > 10 ? text(params[10]) : "")
                .putText(params.length > 11 ? text(params[11]) : "");
    }
}
