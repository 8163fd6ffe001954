package ixsarex.com.circle.bean;

/**
 * A Wi-Fi network seen in a scan: its name, access point, security type ("NONE", "WEP", "PSK",
 * "EAP"), the raw capabilities, the signal scaled to 0-99 and whether the device is on it now.
 */
public class WifiInfo {

    private String ssid;
    private String bssid;
    private String securityType;
    private String capabilities;
    private int level;
    private boolean connected;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public String getSecurityType() {
        return securityType;
    }

    public void setSecurityType(String securityType) {
        this.securityType = securityType;
    }

    public String getCapabilities() {
        return capabilities;
    }

    public void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }
}
