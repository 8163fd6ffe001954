/*
 * Picks AMapLocUtils when in China and GoogleLocationManager otherwise, then forwards every call
 * to that source. The setters return this, so LocationService chains setInterval, init,
 * setLocationListener and then startLocation.
 */
package com.ixsarex.cootalk.location;

import com.ixsarex.cootalk.utils.AMapLocUtils;
import com.ixsarex.cootalk.view.function.person.location.GoogleLocationManager;

public class LocationFactory {

    private ILocationFactory factory;

    public LocationFactory(boolean isInChina) {
        try {
            if (isInChina) {
                //从高德拿数据
                factory = new AMapLocUtils();
            } else {
                //从谷歌拿数据
                factory = new GoogleLocationManager();
            }
        }catch (Exception e){
            // If construction failed, factory stays null and every later call here throws
            // NullPointerException.
            e.printStackTrace();
        }
    }

    /**
     * 初始化
     */
    public LocationFactory init() {
        factory.initLocation();
        return this;
    }

    /**
     * 开启定位
     */
    public void startLocation () {
        factory.startLocation();
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        factory.stopLocation();
    }

    /**
     * 设置定位后的回调方法
     */
    public LocationFactory setLocationListener(ILocationListener iLocationFactory) {
        factory.setLocationListener(iLocationFactory);
        return this;
    }

    /**
     * 获取间隔
     */
    public long getInterval() {
        return factory.getInterval();
    }

    /**
     * 设置间隔
     */
    public LocationFactory setInterval(long interval) {
        factory.setInterval(interval);
        return this;
    }
}
