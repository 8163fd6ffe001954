/*
 * Request envelope whose device fields default to empty strings, while deviceType and requestParam
 * start null.
 */
package ixsarex.com.circle.bean;

public class JsonParam {
    public String deviceId="";
    public String deviceType;
    public String deviceInfo="";
    public String version="";
    public RequestParam requestParam;

}
