/*
 * Uses the AMap location client to decide whether the device is in China, and reports the answer
 * through the InChina callback before shutting the client down. initLocation builds the client and
 * its options: high accuracy, GPS first, address lookup on, cache on, and the latest single fix.
 * It must run before startLocation, which applies those options to the client it created. Each fix
 * arrives in onLocationChanged, which reports and calls stopLocation.
 */
package com.ixsarex.cootalk.location;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.ixsarex.cootalk.MyApplication;
import com.ixsarex.cootalk.utils.LogCatUtil;

public class AMInChina implements AMapLocationListener {
    private static final String TAG = "AMInChina";
    private InChina inChina;
    public AMInChina(InChina inChina) {
        this.inChina = inChina;
    }

    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

    /**
     * Counts callbacks since initLocation. For example, failing callbacks 1 and 2 report nothing,
     * and a failing callback 3 reports false and stops.
     */
    private int count = 0;

    public void initLocation() {
        count = 0;
        //初始化client
        locationClient = new AMapLocationClient(MyApplication.getInstance());
        locationOption = new AMapLocationClientOption();
        // 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setGpsFirst(true);
        // 设置定位监听
        locationClient.setLocationListener(this);
        locationOption.setLocationCacheEnable(true);
        locationOption.setOnceLocationLatest(true);
        locationOption.setNeedAddress(true);
        locationOption.setWifiScan(false);
        locationOption.setMockEnable(false);
        locationOption.setLocationCacheEnable(true);
    }

    public void startLocation() {
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    /**
     * The guard tests the option rather than the client, but both are nulled together, so a second
     * call does nothing.
     */
    public void stopLocation() {
        if (locationOption != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }


    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        count++;
        // A zero error code counts as a usable fix. Any other code, or a null location, only adds
        // to count.
        if (amapLocation != null && amapLocation.getErrorCode() == 0) {
            String country = amapLocation.getCountry();
            if (!TextUtils.isEmpty(country)) {
                // The country matches either the Chinese name or "china" in any letter case. Any
                // other name, or an empty one, reports false.
                if ("中国".equals(country) || "china".equalsIgnoreCase(country)) {
                    inChina.isInChina(true);
                } else {
                    inChina.isInChina(false);
                }
            } else {
                inChina.isInChina(false);
            }
            stopLocation();
        } else if (count == 3) {
            //定位失败
            inChina.isInChina(false);
            stopLocation();
        }
        // This runs even after stopLocation above, because it only reads the callback argument and
        // no longer touches the client.
        if (amapLocation != null) {
            LogCatUtil.e(TAG, "高德地图定位", (amapLocation.getErrorCode()+"  "+amapLocation.getErrorInfo()));
        }
    }


    public interface InChina{
        void isInChina(boolean isInChina);
    }
}
