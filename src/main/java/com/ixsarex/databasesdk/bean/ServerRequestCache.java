package com.ixsarex.databasesdk.bean;

/**
 * Entity mapped to table "SERVER_REQUEST_CACHE".
 */
public class ServerRequestCache {

    private String requestID;
    private Integer type;
    private String time;
    private String oldName;
    private String detail;

    public ServerRequestCache() {
    }

    public ServerRequestCache(String requestID) {
        this.requestID = requestID;
    }

    public ServerRequestCache(String requestID, Integer type, String time, String oldName, String detail) {
        this.requestID = requestID;
        this.type = type;
        this.time = time;
        this.oldName = oldName;
        this.detail = detail;
    }

    public String getRequestID() {
        return requestID;
    }

    public void setRequestID(String requestID) {
        this.requestID = requestID;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getOldName() {
        return oldName;
    }

    public void setOldName(String oldName) {
        this.oldName = oldName;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

}
