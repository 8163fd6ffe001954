/*
 * Turns a Wi-Fi scan into a list of WifiInfo entries on a thread-pool task and posts it to the
 * dispatch queue. Only the first ten scan results are read, and blank SSIDs are dropped. Each
 * entry gets its security type, a 0–99 signal level and a connected flag. The list is sorted
 * strongest first and sent as MSG_NETWORKS_FOUND. The JSON overload and the error callback do
 * nothing.
 */
package ixsarex.com.circle.wifi;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;

import ixsarex.com.circle.bean.WifiInfo;
import ixsarex.com.circle.utils.AbstractTask;
import ixsarex.com.circle.utils.ThreadPoolManager;
import ixsarex.com.circle.utils.UserSessionCache;

public class ShowWifiListenerImpl implements WifiConnector.ShowWifiListener {


	private String TAG = ShowWifiListenerImpl.class.getSimpleName();

	@Override
	public void onNetworksFound(final WifiManager wifiManager,final  List<ScanResult> wifiScanResult) {

		// The work runs on the pool, so the callback returns at once; the manager and list are
		// captured as final for the task.
		ThreadPoolManager.getInstance().addTask(new AbstractTask("ShowWifiListenerImpl") {
			@Override
			public void run() {

				try {
					List<WifiInfo> wifiInfoList = new ArrayList<>();
					if (wifiScanResult != null)
					{
						Log.d(TAG, "ShowWifiListenerImpl wifiScanResult size=" + wifiScanResult.size());
						int max_num;
						// The cap applies before blank SSIDs are skipped. For example, with 12
						// results and two blank SSIDs among the first ten, the list holds 8
						// entries.
						if (wifiScanResult.size() > 10) {
							max_num = 10;
						} else {
							max_num = wifiScanResult.size();
						}
						for (int i = 0; i < max_num; i++)
						{
							ScanResult scanResult = wifiScanResult.get(i);
							if (TextUtils.isEmpty(scanResult.SSID)) {
								continue;
							}
							WifiInfo wifiInfo = new WifiInfo();
							wifiInfo.setSsid(scanResult.SSID);
							wifiInfo.setBssid(scanResult.BSSID);
							wifiInfo.setSecurityType(WifiConnector.getWifiSecurityType(scanResult));
							wifiInfo.setCapabilities(scanResult.capabilities);
							// calculateSignalLevel with 100 levels maps the RSSI in dBm onto
							// 0..99.
							wifiInfo.setLevel(WifiManager.calculateSignalLevel(scanResult.level, 100));

							// An entry is marked connected when its BSSID equals that of the
							// network the device is currently joined to.
							if(scanResult.BSSID.equals(wifiManager.getConnectionInfo().getBSSID()))
							{
								wifiInfo.setConnected(true);
							}
							else
							{
								wifiInfo.setConnected(false);
							}

							wifiInfoList.add(wifiInfo);
						}

						Collections.sort(wifiInfoList, new Comparator<WifiInfo>() {
							@Override
							public int compare(WifiInfo lhs, WifiInfo rhs) {
								// Levels stay within 0..99, so the difference stays small, and a
								// higher level sorts first.
								return rhs.getLevel() - lhs.getLevel();// 由大到小
							}
						});

						Message msg = Message.obtain();
						msg.what = WifiDispatchQueue.MSG_NETWORKS_FOUND;
						msg.obj = wifiInfoList;

						// With no queue in the session cache, the list is dropped.
						if(UserSessionCache.getInstance().getWifiDispatchQueue()!=null){
							UserSessionCache.getInstance().getWifiDispatchQueue().sendMessage(msg, 5000);
						}


					} else {
						Log.d(WifiConnector.TAG, "ShowWifiListenerImpl wifiScanResult =" + null);
					}

				} catch (Exception e) {

					e.printStackTrace();
				} finally {
					// This runs in finally so the pool is notified after both success and an
					// exception.
					ThreadPoolManager.getInstance().complete(this);
				}
			}
		});

	}

	@Override
	public void onNetworksFound(JSONArray jsonArray) {

	}

	@Override
	public void errorSearchingNetworks(int errorCode) {


	}
}
