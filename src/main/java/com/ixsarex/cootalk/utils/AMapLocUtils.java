/*
 * Adapts the AMap location client to the app's location-factory interface. initLocation builds the
 * client with the application context and an option whose latest-result mode depends on
 * getInterval(). startLocation must follow it, since it sets single-shot or interval mode on that
 * option and starts the client. onLocationChanged passes each result, converted by
 * LocationData.am2LocationData, to the registered ILocationListener, and passes the raw result to
 * any LonLatListener. getLonLat builds its own client from a given context with caching on,
 * replacing the fields. stopLocation destroys the client and clears both fields, so initLocation
 * has to run again before restarting.
 */
package com.ixsarex.cootalk.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.ixsarex.cootalk.MyApplication;
import com.ixsarex.cootalk.location.ILocationFactory;
import com.ixsarex.cootalk.location.ILocationListener;
import com.ixsarex.cootalk.location.LocationData;

public class AMapLocUtils extends ILocationFactory implements AMapLocationListener {


    private static final String TAG = "AMapLocUtils";

    //声明AMapLocationClient类对象
    private AMapLocationClient locationClient = null;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption locationOption = null;

    // 定位回调监听结果接口
    private ILocationListener locationListener;

    /**
     * Set only by getLonLat; once set, every later location callback is also passed to it.
     */
    private LonLatListener mLonLatListener;

    public interface LonLatListener {
        void getLonLat(AMapLocation aMapLocation);
    }


    // 高德地图定位
    @Override
    public void initLocation() {
        //初始化client
        locationClient = new AMapLocationClient(MyApplication.getInstance());
        //设置定位参数
        locationOption = new AMapLocationClientOption();
        // 设置定位模式为 高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置是否优先返回GPS定位结果，如果30秒内GPS没有返回定位结果则进行网络定位
        //如果设置为true，setOnceLocationLatest(boolean b)接口也会被设置为true，反之亦然
        locationOption.setGpsFirst(false);
        // 设置定位监听
        locationClient.setLocationListener(this);

        //关闭缓存机制
        locationOption.setLocationCacheEnable(false);
        // 间隔不大于0时获取最近3s内精度最高的一次定位结果
        locationOption.setOnceLocationLatest(getInterval() <= 0);

        // 设置是否返回地址信息（默认返回地址信息）
        locationOption.setNeedAddress(true);
        locationOption.setWifiScan(false);

        //设置是否允许模拟位置,默认为false，不允许模拟位置
        locationOption.setMockEnable(false);

        LogCatUtil.e(TAG, "定位参数初始化");
    }

    /**
     * 对定位的回调
     * 定位回调监听
     *
     * @param aMapLocation 位置信息
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // 定位回调监听结果接口
        //aMapLocation：位置信息类
        LogCatUtil.e(TAG, "获取定位数据");
        if (locationListener != null) {
            // An error code of 0 means success; a null result or any other code reports failure
            // with no data.
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                locationListener.getLocationData(this, true, LocationData.am2LocationData(aMapLocation));
            } else {
                locationListener.getLocationData(this, false, null);
            }
            if (aMapLocation != null) {
                LogCatUtil.e(TAG, "高德地图定位 " + aMapLocation.getErrorCode() + "  " + aMapLocation.getErrorInfo());
            }
        } else {
            LogCatUtil.e(TAG, "高德地图定位 AMapLocation为空");
        }


        if (mLonLatListener != null) {
            mLonLatListener.getLonLat(aMapLocation);

            // For a single-shot interval the client is torn down after the first result; this
            // happens only when a LonLatListener is set, and afterwards stopLocation has nothing
            // left to do.
            if (getInterval() <= 0) {

                locationClient.stopLocation();//停止定位后，本地定位服务并不会被销毁
                locationClient.onDestroy();//销毁定位客户端，同时销毁本地定位服务。
                locationClient = null;
                locationOption = null;
            }

        }
    }

    // 获取经纬度，结果通过LonLatListener回调
    public void getLonLat(Context context, LonLatListener lonLatListener) {
        //初始化client
        locationClient = new AMapLocationClient(context);
        //设置定位参数
        locationOption = new AMapLocationClientOption();
        // 设置定位模式为 高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置是否优先返回GPS定位结果，如果30秒内GPS没有返回定位结果则进行网络定位
        //如果设置为true，setOnceLocationLatest(boolean b)接口也会被设置为true，反之亦然
        locationOption.setGpsFirst(false);
        // 设置定位监听
        locationClient.setLocationListener(this);

        // 只是为了获取经纬度时才打开
        locationOption.setLocationCacheEnable(true);
        // 设置为连续定位
        locationOption.setOnceLocation(false);
        locationOption.setOnceLocationLatest(false);
        // 设置是否返回地址信息（默认返回地址信息）
        locationOption.setNeedAddress(true);
        // Stored before starting, so the first callback already finds the listener.
        mLonLatListener = lonLatListener;
        // The option is applied and the client started here, so this path does not need
        // startLocation.
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }


    public ILocationListener getLocationListener() {
        return locationListener;
    }

    @Override
    public void setLocationListener(ILocationListener locationListener) {
        this.locationListener = locationListener;
    }

    // 根据定位间隔更新 locationClient声明的AMapLocationClientOption对象并启动定位
    @Override
    public void startLocation() {
        LogCatUtil.e(TAG, "启动 高德 定位");
        // 采用单次定位请求策略 0为单次 非0 是间隔
        if (getInterval() == 0) {
            locationOption.setOnceLocation(true);
        } else {
            locationOption.setOnceLocation(false);
            locationOption.setInterval(getInterval());
        }

        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
        //启动定位
        locationClient.startLocation();
    }

    // 停止定位
    @Override
    public void stopLocation() {
        // Both fields are cleared together, so checking the option is enough, and a repeated call
        // does nothing.
        if (locationOption != null) {
            locationClient.stopLocation();//停止定位后，本地定位服务并不会被销毁
            locationClient.onDestroy();//销毁定位客户端，同时销毁本地定位服务。
            locationClient = null;
            locationOption = null;
        }
    }
}
