package ixsarex.com.circle.presenterImp;

import android.content.Context;
import android.net.wifi.SupplicantState;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ixsarex.com.circle.bean.WifiInfo;
import ixsarex.com.circle.presenterInterface.IWifiConnectorAdapter;
import ixsarex.com.circle.presenterInterface.IWifiInfoDao;
import ixsarex.com.circle.utils.UserSessionCache;
import ixsarex.com.circle.wifi.WifiConnector;

public class WifiConnectorAdapterImpl implements IWifiConnectorAdapter {
    private static final String TAG = WifiConnectorAdapterImpl.class.getSimpleName();
    private List<WifiInfo> mNearWifiInfoList = new ArrayList<>();
    private IWifiInfoDao wifiInfoDao = new WifiDaoImp();
    private Context context;
    
    public WifiConnectorAdapterImpl(Context context, List<WifiInfo> mNearWifiInfoList) {
        this.mNearWifiInfoList = mNearWifiInfoList;
        this.context = context;
    }
    
    /**
     * 使用本地密码数据库比对范围内的WIFI密码
     */
    @Override
    public void connectToWifiUseLocalPassword() {
        final WifiConnector connector = new WifiConnector(context, false);
        String wifiPwd = null;
        WifiInfo wifiInfo = null;
        Map<String, String> wifiInfoMap = wifiInfoDao.getAllBBSIDAndPassword(context);
        if (mNearWifiInfoList != null && mNearWifiInfoList.size() > 0) {
            // Ends when a password is found or the list runs out; if none is found, nothing is
            // connected.
            while (wifiPwd == null && mNearWifiInfoList.size() > 0) {
                wifiInfo = mNearWifiInfoList.remove(0);
                String bbsid = wifiInfo.getBssid();
                wifiPwd = wifiInfoMap.get(bbsid);
            }
            if (wifiPwd != null) {
                Log.d(WifiConnector.TAG, "wifi password=" + wifiPwd);
                connector.setWifiConfiguration(wifiInfo.getSsid(), wifiInfo.getBssid(), wifiInfo.getSecurityType(), wifiPwd);
                WifiConnectionResultListener listener = new WifiConnectionResultListener();
                connector.connectToWifi(listener);
            }
        }
    }
    
    @Override
    public boolean connectToWifiByBBSIDAndPassword(Context context, String bbsid, String password) {
        // Always returns false and ignores its arguments.
        return false;
    }
    class WifiConnectionResultListener implements WifiConnector.ConnectionResultListener {

        @Override
        public void successfulConnect(String SSID) {
            Log.d(WifiConnector.TAG, "wifi successfulConnect=" + SSID + ";thread name:" + Thread.currentThread().getName());

        }

        @Override
        public void errorConnect(int codeReason) {
            Log.d(WifiConnector.TAG, "wifi errorConnect=" + codeReason);
            // SAME_NETWORK is the one failure reason that does not trigger another attempt
            if (codeReason != WifiConnector.SAME_NETWORK) {
                // A failed connection queues another attempt on the Wi-Fi dispatch queue. That
                // attempt uses the networks still left, so the retries stop once the list is
                // empty.
                UserSessionCache.getInstance().getWifiDispatchQueue().postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        connectToWifiUseLocalPassword();
                    }
                });
            }

        }
        @Override
        public void onStateChange(SupplicantState supplicantState) {
        }
    }
}
