/*
 * Value object for one SDK outcome: an integer result code, a message, and a map of extra named
 * values that callers read back by key. A key that is missing reads as null.
 */
package com.sytalor.libcoobill;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ExchangeResult implements Serializable {

    private static final long serialVersionUID = 4702144483079513961L;

    private Integer result;


    private String msgInfo = "";

    /**
     * Filled by setReturnObject; a repeated key overwrites the earlier value.
     */
    private Map<String, Object> returnObjects = new HashMap<String, Object>();


    public ExchangeResult(int result, String msgInfo) {
        this.result = result;
        this.msgInfo = msgInfo;
    }

    public String getMsgInfo() {
        return msgInfo;
    }

    public Integer getResult() {
        return result;
    }

    public Object getReturnObject(String key) {
        return returnObjects.get(key);
    }

    public void setMsgInfo(String msgInfo) {
        this.msgInfo = msgInfo;
    }

    public void setResult(Integer result) {
        this.result = result;
    }

    public void setReturnObject(String key, Object returnObject) {
        returnObjects.put(key, returnObject);
    }
}
