/*
 * Reacts to connectivity, screen and Wi-Fi scan broadcasts. Whenever the session reports a
 * logged-in user, each broadcast first posts a NetworkChange event. A connectivity change reports
 * the network type to the NetEvevt listener copied from MainActivity. When connected, it may show
 * a Wi-Fi sharing prompt, replay the requests CallServer has cached one after another, and refresh
 * server paths. Screen on/off broadcasts set a static flag that later connectivity changes read,
 * so replays are skipped while the screen is off.
 */
package com.ixsarex.cootalk.http.http.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.norleto.start.activity.MainActivity;
import com.almefen.tools.VoIP;
import com.ixsarex.cootalk.MyApplication;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.http.bean.RequestVo;
import com.ixsarex.cootalk.http.http.CallServer;
import com.ixsarex.cootalk.http.http.HttpListener;
import com.ixsarex.cootalk.http.parser.HttpRequestBean;
import com.ixsarex.cootalk.model.eventbus.NetworkChange;
import com.ixsarex.cootalk.util.ACache;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.NetWorkUtil;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;
import com.ixsarex.cootalk.view.function.login.presenter.GetServerPathPresenter;
import com.ixsarex.cootalk.widget.WifiShareDialog;

import de.greenrobot.event.EventBus;

import java.util.List;

import ixsarex.com.circle.wifi.WifiConnector;
import ixsarex.com.circle.wifi.WifiControlManager;

public class NetworkConnectChangedReceiver extends BroadcastReceiver {
    private static final String TAG = "ChangedReceiver";

    /**
     * Copied from MainActivity's static field when this receiver object is created, so a listener
     * assigned there afterwards is not seen by this instance.
     */
    public NetEvevt evevt = MainActivity.evevt;

    /**
     * Static, so a value set by a screen broadcast carries over to later broadcasts whichever
     * receiver instance handles them; it is true until the first screen-off broadcast.
     */
    private static boolean isScreenOn = true;
    private boolean isLogin = false;

    /**
     * Static, so a prompt opened by an earlier broadcast is still found here and a second one is
     * not opened over it.
     */
    private static WifiShareDialog wifiShareDialog;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Read afresh on every broadcast; the event below is posted before the action is checked,
        // so screen and scan broadcasts post it too.
        isLogin = SessionCache.getInstance().getIsUserLogin();
        if (isLogin) {
            EventBus.getDefault().post(new NetworkChange());
        }
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            LogCatUtil.i(TAG, "connectivity action");
            // The listener gets this value first; when there is no active network it is called a
            // second time with NETWORK_NONE in the branch below.
            int result = NetWorkUtil.getNetWorkState(context);
            if (evevt != null) {
                evevt.onNetChange(result);
            }
            // 获取ConnectivityManager对象对应的NetworkInfo对象
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null) {
                if (info.isConnected()) {
                    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        LogCatUtil.d(TAG, "当前WiFi连接可用 ");
                        showShareWifiView(context);
                        // Replay begins at index 0 of the cached request keys and advances only on
                        // success.
                        if (isLogin && isScreenOn) {
                            doRequest(0);
                        }
                    } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        LogCatUtil.d(TAG, "当前移动网络连接可用 ");
                        if (isLogin && isScreenOn) {
                            doRequest(0);
                        }
                    }
                    // Checked for every connected network type, and based on a stored preference
                    // rather than the session flag read above.
                    if (SharedPreferenceUtil.getInstance().getSharePreferenceBoolean("isCurrentUserLogin")) {
                        GetServerPathPresenter.getInstance().getServerPath();
                    }
                } else {
                    if (isLogin && isScreenOn) {

                    }
                    LogCatUtil.d(TAG, "当前没有网络连接，请确保你已经打开网络 ");
                }
            } else {
                LogCatUtil.d(TAG, "当前没有网络连接，请确保你已经打开网络 ");
                if (evevt != null) {
                    evevt.onNetChange(NetWorkUtil.NETWORK_NONE);
                }
                if (isLogin && isScreenOn) {
                }
            }
        } else if ("com.norleto.start.action.shareWifi.onStart".equals(intent.getAction())) {
        } else {
            if (intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                if (!isScreenOn) {
                    LogCatUtil.d(TAG, "screen is off");
                } else {
                    LogCatUtil.d(TAG, "scan result available!");
                }

            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                // Later connectivity broadcasts read this flag before replaying cached requests.
                isScreenOn = true;
                LogCatUtil.d(TAG, "screen on!");
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                isScreenOn = false;
                LogCatUtil.d(TAG, "screen off!");
            }
        }

    }

    private void showShareWifiView(Context context) {
        // A new dialog is built only when the visibility rules pass and no earlier prompt is still
        // on screen.
        if (isVisibilityShareWifiView(context) && (wifiShareDialog == null || !wifiShareDialog.isShowing())) {
            // The receiver's context is not an activity: the prompt is a system alert window.
            wifiShareDialog = new WifiShareDialog(context, R.style.cardDialogStyle);
            // From API 26 an app's overlay window must use TYPE_APPLICATION_OVERLAY; older
            // releases use TYPE_SYSTEM_ALERT.
            wifiShareDialog.getWindow().setType(Build.VERSION.SDK_INT >= 26
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            wifiShareDialog.show();
        }
    }

    /**
     * Returns true only in Sytalor mode when the current Wi-Fi is not already shared and is not
     * open. The user must also not have opted out of the prompt, or the 24-hour snooze must have
     * expired.
     */
    private boolean isVisibilityShareWifiView(Context context) {
        if (!VoIP.getVoIPInstance().isSytalorModel()) {
            return false;
        }
        if (WifiControlManager.getInstance().currentWifiIsShared()) {
            return false;
        }
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        List<ScanResult> scanResults = wifiManager.getScanResults();
        if (scanResults != null) {
            for (int i = 0; i < scanResults.size(); i++) {
                // Finds the scan entry for the access point currently connected to, matched by
                // BSSID, and checks that network's security type.
                if (scanResults.get(i).BSSID.equals(info.getBSSID())) {
                    if (WifiConnector.getWifiSecurityType(scanResults.get(i)).equals("NONE")) {
                        Log.d(TAG, "wifi security none");
                        return false;
                    }
                }
            }
        }
        // Opting out for good takes precedence over the 24-hour snooze, which is only consulted
        // when never_notify is false.
        boolean neverNotify = SharedPreferenceUtil.getInstance().getSharePreferenceBoolean("never_notify");
        boolean notifyAfterOneDay = SharedPreferenceUtil.getInstance().getSharePreferenceBoolean("notify_after_24h");
        if (neverNotify) {
            return false;
        } else {
            if (notifyAfterOneDay) {
                long lastTime = SharedPreferenceUtil.getInstance().getSharePreferenceLong("last_time_24h");
                // The snooze is 86,400,000 ms; for example, a last_time_24h stored 10 hours ago
                // gives 36,000,000, which is below the limit, so the prompt stays hidden.
                if (System.currentTimeMillis() - lastTime < (1000 * 60 * 60 * 24)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Receives the network type from NetWorkUtil.getNetWorkState, or NetWorkUtil.NETWORK_NONE when
     * there is no active network.
     */
    public interface NetEvevt {
        public void onNetChange(int netType);
    }

    /**
     * 依次重发缓存中的请求，上一个成功后再发下一个
     */
    private void doRequest(final int start) {
        CallServer instance = CallServer.newInstance();
        List<Integer> allKey = instance.getAllKey();
        // Ends the chain once start reaches the key count; for keys [7, 12, 30], success on index
        // 2 calls doRequest(3), which returns here.
        if (start < 0 || allKey == null || allKey.size() <= start) return;
        // CallServer caches the entry as a serialised RequestVo in ACache under the key's decimal string.
        RequestVo requestVo = (RequestVo) ACache.get(MyApplication.getInstance(), CallServer.ACACHE_NAME).getAsObject(allKey.get(start) + "");
        instance.add(requestVo, new HttpListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSucceed(HttpRequestBean requestBean) {
                // The key list is fetched again from CallServer for each step, and the next
                // request is sent only after this one succeeds.
                doRequest(start + 1);
            }

            // Nothing is scheduled here, so the first failed request ends the replay chain.
            @Override
            public void onFailed(int failedNum) {
            }
        });
    }

}
