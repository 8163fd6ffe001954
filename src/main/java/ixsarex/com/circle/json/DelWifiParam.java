package ixsarex.com.circle.json;

import java.util.List;

/**
 * Request of deleteWifiPass, in the envelope of WifiDownloadParam: the sharer (subsId, telPhone)
 * and the access points (BSSIDs) whose shared passwords are to be removed.
 */
public class DelWifiParam {

    private String deviceType;
    private String deviceId;
    private String deviceInfo;
    private RequestParamEntity requestParam;

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public RequestParamEntity getRequestParam() {
        return requestParam;
    }

    public void setRequestParam(RequestParamEntity requestParam) {
        this.requestParam = requestParam;
    }

    public static class RequestParamEntity {
        private String subsId;
        private String telPhone;
        private List<String> wifiDeviceIds;

        public String getSubsId() {
            return subsId;
        }

        public void setSubsId(String subsId) {
            this.subsId = subsId;
        }

        public String getTelPhone() {
            return telPhone;
        }

        public void setTelPhone(String telPhone) {
            this.telPhone = telPhone;
        }

        public List<String> getWifiDeviceIds() {
            return wifiDeviceIds;
        }

        public void setWifiDeviceIds(List<String> wifiDeviceIds) {
            this.wifiDeviceIds = wifiDeviceIds;
        }
    }
}
