package com.sytalor.libcoobill.net.task;

import com.sytalor.libcoobill.net.request.ProcessResultCallback;
import com.sytalor.libcoobill.net.service.MessageFrame;
import com.sytalor.libcoobill.net.service.ProcessResult;

/**
 * Sets the pay password. Arguments: old password, new password. Read by ChangePasswordResponse.
 */
public class SetPayPwdTask extends BaseTask {

    public SetPayPwdTask(Object owner, ProcessResultCallback callback) {
        super(owner, callback);
    }

    @Override
    protected MessageFrame buildRequest(Object... params) {
        return new MessageFrame(MessageFrame.SET_PAY_PWD, uid(), 0L)
                .putText(text(params[0]))
                .putText(text(params[1]));
    }
}
