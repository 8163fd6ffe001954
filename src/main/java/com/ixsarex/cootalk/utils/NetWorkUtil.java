/*
 * Static checks that query the telephony, Wi-Fi and connectivity system services. They report
 * whether a radio is switched on, whether some network is connected, and which type of network is
 * active. Most of them log their result through LogCatUtil under TAG. isNetworkEnabled combines
 * the two radio-level checks. isNetworkConnected ORs four connection checks, and getNetWorkState
 * maps the active network to one of the NETWORK_* codes.
 */
package com.ixsarex.cootalk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

public class NetWorkUtil {

    private static String TAG="NetWorkUtil";
    
    /**
     * Returned by getNetWorkState both when nothing is connected and when the active connected
     * network is neither Wi-Fi nor mobile.
     */
    public static final int NETWORK_NONE = -1;
    public static final int NETWORK_MOBILE = 0;
    public static final int NETWORK_WIFI = 1;
    /**
     * 判断网络是否可用
     *
     * @param mContext
     * @return
     */
    public static boolean isNetworkEnabled(Context mContext) {
        // "Enabled" here means a mobile network type is known or the Wi-Fi switch is on. It does
        // not mean that data can actually flow.
        return isNetEnabled(mContext) || isWIFIEnabled(mContext);
    }

    /**
     * 判断手机网络是否可用
     *
     * @param context
     * @return
     */
    public static boolean isNetEnabled(Context context) {
        boolean netstate = false;
        TelephonyManager tel = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (tel != null) {
            // Any known network type counts as enabled, even if no data connection is up.
            if (tel.getNetworkType() != TelephonyManager.NETWORK_TYPE_UNKNOWN) {
                netstate = true;
                LogCatUtil.i(TAG, "isNetEnabled", "isNetEnabled");
            }
        }
        return netstate;
    }

    /**
     * 判断手机网络是否连接
     *
     * @param mContext
     * @return
     */
    public static boolean isNetworkConnected(Context mContext) {
        // Short-circuits in this order: Wi-Fi, mobile data, type 14, then any network at all. The
        // first true result ends the checks.
        return isWifiContected(mContext) || isNetContected(mContext)
                || isSytaLorConnected(mContext) || hasNetwork(mContext);
    }

    public static boolean isWIFIEnabled(Context context) {
        boolean netstate = false;
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Reflects only the Wi-Fi switch state; a device with Wi-Fi on but no access point still
        // returns true.
        if (wifi.isWifiEnabled()) {
            netstate = true;
            LogCatUtil.i(TAG, "isWIFIEnabled", "isWifiEnabled");  
        }
        return netstate;
    }

    /**
     * 判断手机数据网络是否连接
     *
     * @param context
     * @return
     */
    public static boolean isNetContected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        boolean isConnect;
        // Devices without a mobile radio may return null here; that counts as not connected.
        if (mobile != null && mobile.isConnected()) {
            isConnect = true;
            LogCatUtil.i(TAG, "isNetContected", "isNetContected");
        } else {
            LogCatUtil.i(TAG, "isNetContected", "isNetDisconnected");
            isConnect = false;
        }
        return isConnect;
    }

    /**
     * 判断wifi数据网络是否连接
     */
    public static boolean isWifiContected(Context context) {
        boolean isWifiConnect;
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Counts only a fully connected Wi-Fi network, not one still connecting.
        if (networkInfo.isConnected()) {
            isWifiConnect = true;
            LogCatUtil.i(TAG, "isWifiContected", "isWifiContected");
        } else {
            isWifiConnect = false;
            LogCatUtil.i(TAG, "isWifiContected", "isWifiDisconnected");  
        }
        return isWifiConnect;

    }

    public static boolean isSytaLorConnected(Context mContext) {
        boolean isSupport;
        ConnectivityManager cm = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
        // 14 是 SytaLor 网络类型
        if (activeNetInfo != null && activeNetInfo.getType() == 14
                && activeNetInfo.isConnectedOrConnecting()) {
            isSupport = true;
            LogCatUtil.i(TAG, "isSytalorContected", "isSytalorContected");
        } else {
            LogCatUtil.i(TAG, "isSytalorContected", "isSytalorDisContected");
            isSupport = false;
        }
        return isSupport;
    }

    /**
     * A null context skips every query and yields false.
     */
    public static boolean hasNetwork(Context context) {
        boolean hasNetwork = false;
        if (context != null) {
            ConnectivityManager conn = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo[] allNetwork = conn.getAllNetworkInfo();
            // Returns on the first qualifying entry, so only the entries up to that one are
            // examined.
            for (NetworkInfo net : allNetwork) {
                if (null != net && net.isConnected()) {
                    hasNetwork = true;
                    LogCatUtil.i(TAG, "hasNetwork", "hasNetwork");
                    return hasNetwork;
                }
                // A network whose reason string is "SCREENOFF" also counts as available, even when
                // it is not connected.
                if (null != net
                        && "SCREENOFF".equals(net.getReason())) {
                    hasNetwork = true;
                    LogCatUtil.i(TAG, "hasNetwork", "hasNetwork");
                    return hasNetwork;
                }
            }
            LogCatUtil.i(TAG, "hasNetwork", "noNetwork");
        }
        return hasNetwork;
    }

    public static boolean isMobile(Context context) {
        ConnectivityManager conn = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = conn.getActiveNetworkInfo();
        // False when there is no active network, or when the active one is of any type other than
        // mobile.
        return null != active && active.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * 检查当前的状态
     * 
     * @return
     */
    public static int getNetWorkState(Context context) {
        ConnectivityManager manager;
        int netstate = NETWORK_NONE;
        manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // For example, a connected Wi-Fi network gives NETWORK_WIFI (1) and connected mobile data
        // gives NETWORK_MOBILE (0). A null or disconnected network keeps NETWORK_NONE (-1).
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                netstate = NETWORK_WIFI;
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                netstate = NETWORK_MOBILE;
            }
        }
        return netstate;
    }
}
