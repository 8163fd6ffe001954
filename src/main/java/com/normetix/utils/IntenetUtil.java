package com.normetix.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Kind of the current network connection.
 */
public class IntenetUtil {
	public static final int NETWORK_NONE = -1;
	public static final int NETWORK_WIFI = 1;
	/** 2G/3G mobile data. */
	public static final int NETWORK_MOBILE = 2;
	/** 4G or newer mobile data. */
	public static final int NETWORK_MOBILE_4G = 3;

	public static int getNetworkState(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return NETWORK_NONE;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NETWORK_NONE;
		}
		if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			int sub = info.getSubtype();
			if (sub == TelephonyManager.NETWORK_TYPE_LTE || sub == TelephonyManager.NETWORK_TYPE_NR) {
				return NETWORK_MOBILE_4G;
			}
			return NETWORK_MOBILE;
		}
		return NETWORK_WIFI;
	}
}
