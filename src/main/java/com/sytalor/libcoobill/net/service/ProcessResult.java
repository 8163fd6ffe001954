package com.sytalor.libcoobill.net.service;

import java.util.HashMap;
import java.util.Map;

/**
 * What a task hands its callback: status 0 when the exchange with the CooBill server worked (the
 * response frame is then under "operationDeliver", or its values under their own keys), otherwise
 * the failure code and its message.
 */
public class ProcessResult {
    private Integer status;
    private String message;
    private final Map<String, Object> returnObjects = new HashMap<String, Object>();

    public ProcessResult(int status, String message) {
        this.status = status;
        this.message = message;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getReturnObject(String key) {
        return returnObjects.get(key);
    }

    public void setReturnObject(String key, Object value) {
        returnObjects.put(key, value);
    }
}
