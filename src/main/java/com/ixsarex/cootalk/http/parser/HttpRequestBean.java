/*
 * Holds a parsed server response: a result code, a message, a BaseData payload, a version string
 * and optionally a JSON array kept as text. Code, message and payload are set only through a
 * constructor. Version and jsonArrayStr also have setters. The no-arg constructor leaves every
 * field at its default: 0 or null.
 */
package com.ixsarex.cootalk.http.parser;

/*
 * Description:网络解析后的对象
 */
public class HttpRequestBean {

    /**
     * response的默认返回码
     */
    private int resultCode;

    /**
     * response的默认返回信息
     */
    private String resultMsg;

    /**
     * 返回的数据实体类
     */
    private BaseData data;

    private String version;

    /**
     * Filled only by the five-argument constructor or setJsonArrayStr; the four-argument
     * constructor leaves it null.
     */
    private String jsonArrayStr;

    public HttpRequestBean() {
    }

    public HttpRequestBean(int resultCode, String resultMsg, BaseData data, String version) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
        this.data = data;
        this.version = version;
    }

    public HttpRequestBean(int resultCode, String resultMsg, BaseData data, String version, String jsonArrayStr) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
        this.data = data;
        this.version = version;
        this.jsonArrayStr = jsonArrayStr;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    /**
     * Declared as BaseData, so callers cast it to the concrete payload type they expect, such as
     * AuthCode or ServerPathData.
     */
    public BaseData getData() {
        return data;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getJsonArrayStr() {
        return jsonArrayStr;
    }

    public void setJsonArrayStr(String jsonArrayStr) {
        this.jsonArrayStr = jsonArrayStr;
    }

    /**
     * The payload is rendered with its own toString, so an AuthCode payload appears with its three
     * fields inline.
     */
    @Override
    public String toString() {
        return "HttpRequestBean{" +
                "resultCode=" + resultCode +
                ", resultMsg='" + resultMsg + '\'' +
                ", data=" + data +
                ", version='" + version + '\'' +
                ", jsonArrayStr='" + jsonArrayStr + '\'' +
                '}';
    }
}
