/*
 * Mutable request body for a Wi-Fi download call. Device fields and remarks sit at the top level,
 * and subscriber and credential data are nested in RequestParamEntity. A caller fills both objects
 * through setters and links them with setRequestParam; every field stays null until set.
 * References are stored as given, so a list or entity changed after being set shows those changes
 * through the getters.
 */
package ixsarex.com.circle.bean;

import java.util.List;

public class WifiDownloadParam {

    private String deviceType;
    private String deviceId;
    private String deviceInfo;
    /**
     * Null until setRequestParam is called. The getter returns this same object, so edits made
     * through it change this request.
     */
    private RequestParamEntity requestParam;


    private String remarks;

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setRequestParam(RequestParamEntity requestParam) {
        this.requestParam = requestParam;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public RequestParamEntity getRequestParam() {
        return requestParam;
    }

    public String getRemarks() {
        return remarks;
    }

    /**
     * Static nested class, so it can be built without an outer WifiDownloadParam and attached
     * later through setRequestParam.
     */
    public static class RequestParamEntity {

        private String subsId;
        private String telPhone;
        private String authType;
        /**
         * Held as a plain String and returned unchanged by getPassword.
         */
        private String password;
        /**
         * Stored by reference, with no copy made. Null and empty lists are both accepted as they
         * are.
         */
        private List<String> wifiDeviceIds;

        public void setSubsId(String subsId) {
            this.subsId = subsId;
        }

        public void setTelPhone(String telPhone) {
            this.telPhone = telPhone;
        }

        public void setAuthType(String authType) {
            this.authType = authType;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setWifiDeviceIds(List<String> wifiDeviceIds) {
            this.wifiDeviceIds = wifiDeviceIds;
        }

        public String getSubsId() {
            return subsId;
        }

        public String getTelPhone() {
            return telPhone;
        }

        public String getAuthType() {
            return authType;
        }

        public String getPassword() {
            return password;
        }

        public List<String> getWifiDeviceIds() {
            return wifiDeviceIds;
        }
    }
}
