package ixsarex.com.circle.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import ixsarex.com.circle.bean.WifiDownloadParam;
import ixsarex.com.circle.bean.WifiInfo;
import ixsarex.com.circle.json.WifiUploadParam;
import ixsarex.com.circle.presenterImp.WifiConnectorAdapterImpl;
import ixsarex.com.circle.presenterImp.WifiDaoImp;
import ixsarex.com.circle.presenterImp.WifiDownloadServerImpl;
import ixsarex.com.circle.utils.BASE64Util;
import ixsarex.com.circle.utils.DESMD5Utils;
import ixsarex.com.circle.utils.UserSessionCache;

/**
 * The Wi-Fi sharing's own worker thread. Its messages:
 * 1 = networks in range (a List of WifiInfo, strongest first): join the first one whose password
 * is kept; 2 = fetch the shared passwords of the networks in range; 3 = share the password of the
 * network the device is on; 4 = scan, then go on as 1.
 */
public class WifiDispatchQueue {

    private static final String TAG = WifiDispatchQueue.class.getSimpleName();
    public static final int MSG_NETWORKS_FOUND = 1;
    public static final int MSG_DOWNLOAD = 2;
    public static final int MSG_SHARE_CURRENT = 3;
    public static final int MSG_CONNECT_SAVED = 4;

    private final Context context;
    private final Handler handler;

    public WifiDispatchQueue(Context context, String name) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                try {
                    dispatch(msg);
                } catch (Exception e) {
                    Log.d(TAG, "message " + msg.what + " failed: " + e);
                }
            }
        };
    }

    public void sendMessage(Message msg, long delayMillis) {
        handler.sendMessageDelayed(msg, delayMillis);
    }

    public void postRunnable(Runnable runnable) {
        handler.post(runnable);
    }

    @SuppressWarnings("unchecked")
    private void dispatch(Message msg) throws Exception {
        switch (msg.what) {
            case MSG_NETWORKS_FOUND:
                List<WifiInfo> near = (List<WifiInfo>) msg.obj;
                new WifiConnectorAdapterImpl(context, near == null ? new ArrayList<WifiInfo>() : near)
                        .connectToWifiUseLocalPassword();
                break;
            case MSG_DOWNLOAD:
                download();
                break;
            case MSG_SHARE_CURRENT:
                shareCurrent();
                break;
            case MSG_CONNECT_SAVED:
                WifiControlManager.getInstance().scanWifi(new ShowWifiListenerImpl());
                break;
            default:
                break;
        }
    }

    private void download() {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        List<String> bssids = new ArrayList<>();
        List<ScanResult> results = wifiManager.getScanResults();
        if (results != null) {
            for (ScanResult r : results) {
                if (!TextUtils.isEmpty(r.BSSID) && !bssids.contains(r.BSSID)) {
                    bssids.add(r.BSSID);
                }
            }
        }
        WifiDownloadParam param = new WifiDownloadParam();
        param.setDeviceType("android");
        param.setDeviceId(UserSessionCache.getInstance().getDeviceId(context));
        param.setDeviceInfo(Build.MODEL);
        WifiDownloadParam.RequestParamEntity entity = new WifiDownloadParam.RequestParamEntity();
        entity.setSubsId(UserSessionCache.getInstance().getUserId());
        entity.setTelPhone(UserSessionCache.getInstance().getUserTel());
        entity.setPassword(UserSessionCache.getInstance().getPassword());
        entity.setWifiDeviceIds(bssids);
        param.setRequestParam(entity);
        new WifiDownloadServerImpl().downloadWifiInfo(param, context);
    }

    private void shareCurrent() throws Exception {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        android.net.wifi.WifiInfo info = wifiManager.getConnectionInfo();
        String password = WifiControlManager.getInstance().getCurrentWifiPassword();
        if (info == null || TextUtils.isEmpty(info.getBSSID()) || TextUtils.isEmpty(password)) {
            Log.d(TAG, "nothing to share");
            return;
        }
        String uid = UserSessionCache.getInstance().getUserId();
        String securityType = "PSK";
        List<ScanResult> results = wifiManager.getScanResults();
        if (results != null) {
            for (ScanResult r : results) {
                if (info.getBSSID().equalsIgnoreCase(r.BSSID)) {
                    securityType = WifiConnector.getWifiSecurityType(r);
                }
            }
        }
        WifiUploadParam.WifiEntity wifi = new WifiUploadParam.WifiEntity();
        wifi.setWifiDeviceId(info.getBSSID());
        wifi.setWifiName(WifiConnector.unquote(info.getSSID()));
        wifi.setSecurityType(securityType);
        wifi.setWifiPwd(BASE64Util.encode(DESMD5Utils.encrypt(password.getBytes("UTF-8"), DESMD5Utils.getStringMD5(uid))));
        List<WifiUploadParam.WifiEntity> list = new ArrayList<>();
        list.add(wifi);
        WifiUploadParam.RequestParamEntity entity = new WifiUploadParam.RequestParamEntity();
        entity.setSubsId(uid);
        entity.setTelPhone(UserSessionCache.getInstance().getUserTel());
        entity.setWifiList(list);
        WifiUploadParam param = new WifiUploadParam();
        param.setDeviceType("android");
        param.setDeviceId(UserSessionCache.getInstance().getDeviceId(context));
        param.setDeviceInfo(Build.MODEL);
        param.setRequestParam(entity);
        if (new WifiDownloadServerImpl().upLoadWifiInfo(param, context) == 0) {
            // Kept like a fetched password, so this network counts as shared from now on.
            new WifiDaoImp().insertBBSIDAndPassword(context, info.getBSSID(), password);
        }
    }
}
