package ixsarex.com.circle.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;

import java.util.List;

/**
 * Joins one Wi-Fi network: setWifiConfiguration names it (SSID, BSSID, security type and
 * password), connectToWifi adds it to the device's networks, enables it and reports to the
 * listener once the device is on it, or why it could not get there.
 */
public class WifiConnector {

    public static String TAG = "WifiConnector";

    public static final int SUCCESS_CONNECTION = 2500;
    /** The access point refused the password. */
    public static final int AUTHENTICATION_ERROR = 2501;
    /** The network could not be added or enabled. */
    public static final int NOT_FOUND_ERROR = 2502;
    /** The device is on that network already. */
    public static final int SAME_NETWORK = 2503;
    public static final int UNKNOWN_ERROR = 2504;
    private static final long CONNECT_TIMEOUT = 30 * 1000;

    public interface ShowWifiListener {
        void onNetworksFound(WifiManager wifiManager, List<ScanResult> wifiScanResult);

        void onNetworksFound(JSONArray jsonArray);

        void errorSearchingNetworks(int errorCode);
    }

    public interface ConnectionResultListener {
        void successfulConnect(String SSID);

        void errorConnect(int codeReason);

        void onStateChange(SupplicantState supplicantState);
    }

    private final Context context;
    private final WifiManager wifiManager;
    private final boolean logOrders;
    private WifiConfiguration wifiConfiguration;
    private String ssid;
    private String bssid;
    private BroadcastReceiver connectionReceiver;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public WifiConnector(Context context, boolean logOrders) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
        this.logOrders = logOrders;
    }

    /** "WEP", "PSK", "EAP" from the capabilities of a scan result, or "NONE" for an open one. */
    public static String getWifiSecurityType(ScanResult scanResult) {
        String caps = scanResult.capabilities == null ? "" : scanResult.capabilities;
        if (caps.contains("WEP")) {
            return "WEP";
        } else if (caps.contains("PSK")) {
            return "PSK";
        } else if (caps.contains("EAP")) {
            return "EAP";
        }
        return "NONE";
    }

    public WifiConnector setWifiConfiguration(String ssid, String bssid, String securityType, String password) {
        this.ssid = ssid;
        this.bssid = bssid;
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        if (!TextUtils.isEmpty(bssid)) {
            config.BSSID = bssid;
        }
        if ("WEP".equals(securityType)) {
            config.wepKeys[0] = "\"" + password + "\"";
            config.wepTxKeyIndex = 0;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
        } else if ("PSK".equals(securityType) || "EAP".equals(securityType)) {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        } else {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        this.wifiConfiguration = config;
        return this;
    }

    public void connectToWifi(final ConnectionResultListener listener) {
        if (wifiConfiguration == null) {
            listener.errorConnect(UNKNOWN_ERROR);
            return;
        }
        android.net.wifi.WifiInfo current = wifiManager.getConnectionInfo();
        if (current != null && current.getNetworkId() != -1
                && (isSame(current.getBSSID(), bssid) || isSame(unquote(current.getSSID()), ssid))) {
            listener.errorConnect(SAME_NETWORK);
            return;
        }
        final int networkId = wifiManager.addNetwork(wifiConfiguration);
        if (networkId == -1) {
            listener.errorConnect(NOT_FOUND_ERROR);
            return;
        }
        if (logOrders) {
            Log.d(TAG, "added network " + networkId + " for " + ssid);
        }
        registerConnectionReceiver(networkId, listener);
        if (!wifiManager.enableNetwork(networkId, true)) {
            unregisterConnectionReceiver();
            listener.errorConnect(NOT_FOUND_ERROR);
        }
    }

    private void registerConnectionReceiver(final int networkId, final ConnectionResultListener listener) {
        unregisterConnectionReceiver();
        connectionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                    SupplicantState state = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
                    if (state != null) {
                        listener.onStateChange(state);
                    }
                    if (intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, -1) == WifiManager.ERROR_AUTHENTICATING) {
                        unregisterConnectionReceiver();
                        wifiManager.removeNetwork(networkId);
                        listener.errorConnect(AUTHENTICATION_ERROR);
                    }
                } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                    NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    android.net.wifi.WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    if (info != null && info.isConnected() && wifiInfo != null
                            && (wifiInfo.getNetworkId() == networkId || isSame(unquote(wifiInfo.getSSID()), ssid))) {
                        unregisterConnectionReceiver();
                        listener.successfulConnect(ssid);
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        context.registerReceiver(connectionReceiver, filter);
        // Other failures (out of range, association refused) send no error of their own, so an
        // attempt not on the network within CONNECT_TIMEOUT ends with UNKNOWN_ERROR.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                unregisterConnectionReceiver();
                listener.errorConnect(UNKNOWN_ERROR);
            }
        }, CONNECT_TIMEOUT);
    }

    private synchronized void unregisterConnectionReceiver() {
        handler.removeCallbacksAndMessages(null);
        if (connectionReceiver != null) {
            try {
                context.unregisterReceiver(connectionReceiver);
            } catch (IllegalArgumentException e) {
                Log.d(TAG, "receiver already gone");
            }
            connectionReceiver = null;
        }
    }

    private static boolean isSame(String a, String b) {
        return !TextUtils.isEmpty(a) && a.equalsIgnoreCase(b);
    }

    static String unquote(String ssid) {
        if (ssid != null && ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
