package ixsarex.com.circle.json;

import java.util.List;

/**
 * Request of wifiInfoShare, in the envelope of WifiDownloadParam: the device, then the sharer
 * (subsId, telPhone) and the networks shared. Each password goes out as Base64(DES(password,
 * key MD5(subsId))), the form the server also hands passwords back in.
 */
public class WifiUploadParam {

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
        private List<WifiEntity> wifiList;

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

        public List<WifiEntity> getWifiList() {
            return wifiList;
        }

        public void setWifiList(List<WifiEntity> wifiList) {
            this.wifiList = wifiList;
        }
    }

    public static class WifiEntity {
        private String wifiDeviceId;
        private String wifiName;
        private String securityType;
        private String wifiPwd;

        public String getWifiDeviceId() {
            return wifiDeviceId;
        }

        public void setWifiDeviceId(String wifiDeviceId) {
            this.wifiDeviceId = wifiDeviceId;
        }

        public String getWifiName() {
            return wifiName;
        }

        public void setWifiName(String wifiName) {
            this.wifiName = wifiName;
        }

        public String getSecurityType() {
            return securityType;
        }

        public void setSecurityType(String securityType) {
            this.securityType = securityType;
        }

        public String getWifiPwd() {
            return wifiPwd;
        }

        public void setWifiPwd(String wifiPwd) {
            this.wifiPwd = wifiPwd;
        }
    }
}
