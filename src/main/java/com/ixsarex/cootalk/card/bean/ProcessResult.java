package com.ixsarex.cootalk.card.bean;

import java.io.Serializable;

/**
 * Envelope of every card server reply: a result code and the payload.
 */
public class ProcessResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private int retCode;// 0 = success
    private Object responseInfo;// the payload, a JSON object or list

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public Object getResponseInfo() {
        return responseInfo;
    }

    public void setResponseInfo(Object responseInfo) {
        this.responseInfo = responseInfo;
    }

    @Override
    public String toString() {
        return "ProcessResult{retCode=" + retCode + ", responseInfo=" + responseInfo + '}';
    }

}
