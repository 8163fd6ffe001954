/*
 * Turns connectivity events into messages for the Wi-Fi dispatch queue held by the session cache.
 * Connected Wi-Fi posts a share of the current network, connected Wi-Fi or mobile posts a
 * download, and no connection posts a connect-to-saved request. onStart reads the active network
 * to pick between download and offline handling. onWifiScan calls onStart only when no configured
 * network is joined, throttled through a static timestamp that every instance shares. Most paths
 * first require Wi-Fi to be enabled.
 */
package ixsarex.com.circle.wifi;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;

import ixsarex.com.circle.listener.IShareWifiListener;
import ixsarex.com.circle.utils.UserSessionCache;

public class ShareWifiImpl implements IShareWifiListener {


    /**
     * Static, so one timestamp is shared by every instance; starting at 0 lets the first scan pass
     * the ten-second check and call onStart.
     */
    private static long lastTime = 0;
    private WifiManager wifiManager;
    private    Context context;

    public ShareWifiImpl(Context context) {

        wifiManager = (WifiManager) context.getSystemService(context.WIFI_SERVICE);
        this.context=	context;
    }

    @Override
    public void onWifiConnectedShareWifi() {

        if (wifiManager.isWifiEnabled()) // WIFI开启时才上报wifi信息
        {

            Log.d("ShowWifiListenerImpl", "onWifiConnectedShareWifi");
            // Message.obtain takes a Message from Android's pool instead of allocating one.
            Message msg = Message.obtain();
            msg.what = WifiDispatchQueue.MSG_SHARE_CURRENT;


            // The share message is sent with 5000, while the download and saved-network messages
            // use 1000.
            UserSessionCache.getInstance().getWifiDispatchQueue().sendMessage(msg, 5000);
        }


    }

    private boolean getGpsState(Context context) {
        // Reads the secure setting that says whether the GPS location provider is on; the value is
        // only logged and returned.
        boolean result =   Settings.Secure.isLocationProviderEnabled(context.getContentResolver(), LocationManager.GPS_PROVIDER);
        Log.d("ShowWifiListenerImpl", "getGpsState:" + result);
        return result;

    }

    @Override
    public void onConnectedDownLoadWifi() {

        Log.d("ShowWifiListenerImpl", "onMobileConnectedDownLoadWifi");
        Message msg = Message.obtain();
        msg.what = WifiDispatchQueue.MSG_DOWNLOAD;
        // onStart calls this for both Wi-Fi and mobile connections, and unlike the other callbacks
        // it does not check that Wi-Fi is enabled.
        UserSessionCache.getInstance().getWifiDispatchQueue().sendMessage(msg, 1000);

    }


    @Override
    public void onOffline() {
        if (wifiManager.isWifiEnabled()) {
            Log.d("ShowWifiListenerImpl", "offline");
            Message msg = Message.obtain();
            msg.what = WifiDispatchQueue.MSG_CONNECT_SAVED;
            UserSessionCache.getInstance().getWifiDispatchQueue().sendMessage(msg, 1000);
        }
    }

    @Override
    public void onStart() {

        if (wifiManager.isWifiEnabled())
            // WIFI开启时才检查网络状态
        {
            ConnectivityManager connectManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when there is no default network, so null is
            // handled the same way as a network that is not connected.
            NetworkInfo activeNet = connectManager.getActiveNetworkInfo();
            if(activeNet!=null){
                if (activeNet.isConnected()) {
                    // Wi-Fi and mobile both lead to the same download request; a connected network
                    // of any other type posts nothing.
                    if (activeNet.getType() == ConnectivityManager.TYPE_WIFI) {
                        onConnectedDownLoadWifi();
                        Log.e("ShowWifiListenerImpl", "onStart wifi is enable ");
                    }
                    else if (activeNet.getType() == ConnectivityManager.TYPE_MOBILE) {
                        onConnectedDownLoadWifi();
                        Log.d("ShowWifiListenerImpl", " onStart mobile is enable ");
                    }
                }
                else
                {
                    // onOffline checks again that Wi-Fi is enabled; that is always true here
                    // because of the outer check.
                    onOffline();
                    Log.d("ShowWifiListenerImpl","onStart，not connected to network ");
                }
            }
            else
            {
                onOffline();
                Log.d("ShowWifiListenerImpl","onStart，not connected to network ");
            }
        }

    }

    @Override
    public void onWifiScan() {

        // A network id of -1 means the device is not joined to any configured network; when it is
        // joined, a scan does nothing.
        if (wifiManager.getConnectionInfo() != null
                && wifiManager.getConnectionInfo().getNetworkId() != -1) {

        } else {

            // A scan within ten seconds of the stored time refreshes that time and skips the
            // check, so repeated scans keep pushing it back. The time is also set on the path
            // that calls onStart.
            if (System.currentTimeMillis() - lastTime < 10*1000) {

                lastTime = System.currentTimeMillis();
            } else {

                lastTime = System.currentTimeMillis();
                // Example: lastTime 0 at startup, a scan at time T calls onStart; scans at T+5s
                // and T+12s are both skipped because each is under ten seconds after the previous
                // scan.
                onStart();
            }
        }
    }

}
