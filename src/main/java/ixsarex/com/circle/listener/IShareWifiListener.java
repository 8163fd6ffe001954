package ixsarex.com.circle.listener;

/**
 * Callbacks for the stages of sharing Wi-Fi.
 */
public interface IShareWifiListener {
    
    void onStart();

    void onOffline();
    
    void onWifiConnectedShareWifi();
    
    void onWifiScan();

    void onConnectedDownLoadWifi();
}
