/*
 * Tracks Wi-Fi scan results: adds them, removes them by BBSID, and passes a per-user download flag
 * along with a scan list.
 */
package ixsarex.com.circle.presenterInterface;

import android.content.Context;
import android.net.wifi.ScanResult;

import java.util.List;

public interface IWifiDiscoveryManager {
    void addWifiScanResult(Context context, List<ScanResult> wifiList);
    void deleteWifiScanResult(List<String> bbsids);
    void notifyWifiDownloadFlag(Context context, long userId, List<ScanResult> wifiList, boolean downloadFlag);
}
