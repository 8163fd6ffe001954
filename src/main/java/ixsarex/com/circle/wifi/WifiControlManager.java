package ixsarex.com.circle.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.List;

import ixsarex.com.circle.presenterImp.WifiDaoImp;
import ixsarex.com.circle.presenterInterface.IWifiInfoDao;

/**
 * The device's Wi-Fi as the sharing sees it: the network it is on, whether that network's
 * password is among the shared ones kept here, the password the device has for it, and scans of
 * the networks in range.
 */
public class WifiControlManager {

    private static WifiControlManager instance;
    private Context context;
    private final IWifiInfoDao wifiInfoDao = new WifiDaoImp();

    private WifiControlManager() {
    }

    public static synchronized WifiControlManager getInstance() {
        if (instance == null) {
            instance = new WifiControlManager();
        }
        return instance;
    }

    public void initContext(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private WifiManager getWifiManager() {
        return (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    /** The BSSID of the network the device is on, or null when it is on none. */
    public String getCurrentBssid() {
        if (context == null) {
            return null;
        }
        android.net.wifi.WifiInfo info = getWifiManager().getConnectionInfo();
        if (info == null || info.getNetworkId() == -1) {
            return null;
        }
        return info.getBSSID();
    }

    /** Whether the password of the network the device is on is among the shared ones. */
    public boolean currentWifiIsShared() {
        String bssid = getCurrentBssid();
        return !TextUtils.isEmpty(bssid) && wifiInfoDao.isSaved(context, bssid);
    }

    /**
     * The password the device keeps for the network it is on (WPA key or first WEP key, without
     * quotes), or null for an open network or one whose key the system does not hand out.
     */
    public String getCurrentWifiPassword() {
        if (context == null) {
            return null;
        }
        android.net.wifi.WifiInfo info = getWifiManager().getConnectionInfo();
        if (info == null || info.getNetworkId() == -1) {
            return null;
        }
        List<WifiConfiguration> configs = getWifiManager().getConfiguredNetworks();
        if (configs == null) {
            return null;
        }
        for (WifiConfiguration config : configs) {
            if (config.networkId == info.getNetworkId()) {
                String key = config.preSharedKey;
                if (TextUtils.isEmpty(key) && config.wepKeys != null) {
                    key = config.wepKeys[0];
                }
                if (TextUtils.isEmpty(key) || "*".equals(key)) {
                    return null;
                }
                return WifiConnector.unquote(key);
            }
        }
        return null;
    }

    /**
     * Starts a scan; the next scan results go to the listener once (what the device already has
     * when the scan cannot start).
     */
    public void scanWifi(final WifiConnector.ShowWifiListener listener) {
        final WifiManager wifiManager = getWifiManager();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                try {
                    context.unregisterReceiver(this);
                } catch (IllegalArgumentException e) {
                    return;
                }
                listener.onNetworksFound(wifiManager, wifiManager.getScanResults());
            }
        };
        context.registerReceiver(receiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        if (!wifiManager.startScan()) {
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                return;
            }
            listener.onNetworksFound(wifiManager, wifiManager.getScanResults());
        }
    }
}
