package ixsarex.com.circle.json;

import java.util.List;

/**
 * Parsed reply of the Wi-Fi lookup, holding a result code, an error message, an auth type and a
 * list of device id and password pairs.
 */
public class WifiReturnDataJson {
  private String errorMsg;
  private String wifiAuthType;
  private int result;
  private List<ResponseEntity> response;

  public String getErrorMsg() {
    return errorMsg;
  }

  public void setErrorMsg(String errorMsg) {
    this.errorMsg = errorMsg;
  }

  public String getWifiAuthType() {
    return wifiAuthType;
  }

  public void setWifiAuthType(String wifiAuthType) {
    this.wifiAuthType = wifiAuthType;
  }

  public int getResult() {
    return result;
  }

  public void setResult(int result) {
    this.result = result;
  }

  public List<ResponseEntity> getResponse() {
    return response;
  }

  public void setResponse(List<ResponseEntity> response) {
    this.response = response;
  }

  /**
   * An inner class rather than a static one, so each instance needs an enclosing
   * WifiReturnDataJson.
   */
  public class ResponseEntity {
    private String wifiDeviceId;
    private String wifiPwd;

    public String getWifiDeviceId() {
      return wifiDeviceId;
    }

    public void setWifiDeviceId(String wifiDeviceId) {
      this.wifiDeviceId = wifiDeviceId;
    }

    public String getWifiPwd() {
      return wifiPwd;
    }

    public void setWifiPwd(String wifiPwd) {
      this.wifiPwd = wifiPwd;
    }
  }
}
