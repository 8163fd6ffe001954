/*
 * Background service that gets the device location and broadcasts it, optionally repeating. Each
 * start reads the "delay" extra and then decides China or abroad from the cached LocationData.
 * With no cache it calls SessionCache.getLocation, and nothing more happens here until
 * locationResult or isInChina is called. locationResult picks AMap, through LocationFactory, or
 * Google, through GoogleLocationManager1. Results go through messageHandler on the main thread.
 * Message 1 saves the data, broadcasts it on "location.service" under "value", and calls
 * afterLocation. Message 0 runs locationResult again with the current isInChina.
 */
package com.ixsarex.cootalk.location;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;
import com.ixsarex.cootalk.MyApplication;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.utils.LogCatUtil;

public class LocationService extends Service implements LocationPresenter.LocationViewInter, AMInChina.InChina {


    private Context mContext;
    private static final String TAG = "LocationService";
    public static final String locationAction = "location.service";
    private LocationFactory factory;
    private boolean isInChina;
    /**
     * Between resets, only two locationResult calls start a lookup, and a third stops the service.
     * Only the delay ≥ 1000 branch of afterLocation resets it to zero.
     */
    private int count;
    private LocationPresenter presenter;
    // 多少毫秒以后重新请求  0 代表执行一次就不再执行
    private long delay = 3000L;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Drops any pending rerun first, so repeated starts do not stack scheduled rounds.
        messageHandler.removeMessages(0);
        delay = intent.getIntExtra("delay", 0);
        count = 0;
        if (presenter==null) {
            presenter = new LocationPresenter(this);
        }
        getLocationCN();
        // START_NOT_STICKY means the system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        messageHandler.removeMessages(0);
        if (factory!=null) {
            factory.stopLocation();
        }
        super.onDestroy();
    }

    @Override
    public void locationResult(boolean isInChina) {
        this.isInChina = isInChina;
        if (count < 2) {
            count ++;
            if (isInChina) {
                LogCatUtil.e(TAG, "使用  高德  定位");
                amLocation(isInChina);
            } else {
                LogCatUtil.e(TAG, "使用  谷歌  定位");
                googleLocation();
            }
        } else{
            stopSelf();
        }
    }

    private void getLocationCN() {
        LogCatUtil.e(TAG, "获取当前是否在国内");
        // The cached location type alone decides the source, and no new geocoding is done.
        LocationData locationData = presenter.readLocation();
        if (locationData==null) {
            //获取位置
            LogCatUtil.e(TAG, "判断是否国内 对象为空");
            SessionCache.getInstance().getLocation();
        } else {
            LogCatUtil.e(TAG, "在国内?   "+(locationData.getLocationType()==LocationData.TYPE_CHINA));
            locationResult(locationData.getLocationType() == LocationData.TYPE_CHINA);
        }
    }

    // 根据国内外  获取不同地图数据
    private void amLocation(boolean isInChina) {
        // Stops and drops the previous factory, so only one AMap source runs at a time.
        if (factory!=null) {
            factory.stopLocation();
            factory = null;
        }
        // amLocation is called only from the isInChina branch, so this builds the AMap source.
        factory = new LocationFactory(isInChina);
        factory.setInterval(delay).init().setLocationListener(new ILocationListener() {
            @Override
            public void getLocationData(ILocationFactory factory, boolean isSuccess, LocationData locationData) {
                // A success is posted as message 1, so saving and broadcasting happen on the main
                // thread. Setting isInChina false on failure makes the next scheduled round use
                // Google.
                if (isSuccess) {
                    Message msg = messageHandler.obtainMessage();
                    msg.obj = locationData;
                    msg.what = 1;
                    messageHandler.sendMessage(msg);
                } else{
                    //定位失败
                    LocationService.this.isInChina = false;
                    // A fix goes on through the handler, which calls afterLocation itself.
                    afterLocation();
                }
            }
        }).startLocation();
    }

    /**
     * 获取谷歌定位信息
     */
    private void googleLocation() {
        // The shared instance keeps only the latest listener, so each call replaces the previous
        // round's listener.
        GoogleLocationManager1 instance = GoogleLocationManager1.getInstance();
        instance.setGoogleLocationListener(new GoogleLocationManager1.GoogleLocationListener() {
            @Override
            public void success(LatLng value) {
                // getAddress blocks on Geocoder, so it runs on a new thread, and the message hands
                // the result back to the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        LogCatUtil.e(TAG, "googleLocation+success");
                        LocationData locationData = instance.getAddress(value.latitude, value.longitude);
                        Message msg = messageHandler.obtainMessage();
                        if (locationData != null) {
                            msg.obj = locationData;
                            msg.what = 1;
                            LogCatUtil.e(TAG, "msg.what = 1");
                        } else {
                            msg.what = 0;
                            // A failed geocode flags China, so message 0 makes locationResult
                            // retry through AMap.
                            isInChina = true;
                            LogCatUtil.e(TAG, "msg.what = 0");
                        }
                        messageHandler.sendMessage(msg);
                    }
                }).start();
            }

            @Override
            public void failure(int errCode) {
                Message msg = messageHandler.obtainMessage();
                msg.what = 0;
                // The same applies to a failed connection: the retry goes through AMap.
                isInChina = true;
                messageHandler.sendMessage(msg);
            }
        });

        instance.openGoogleLocation(MyApplication.getInstance());
    }

    /**
     * For example, a delay of 0 stops the service. A delay of 5000 resets count and reruns after 5
     * s. A delay of 300 is raised to 1000, schedules a rerun, and keeps count.
     */
    private void afterLocation() {
        if (delay <= 0) {
            if (factory != null) {
                factory.stopLocation();
            }
            stopSelf();
        } else if (delay >= 1000) {
            count = 0;
            messageHandler.sendEmptyMessageDelayed(0, delay);
        } else {
            delay = 1000L;
            messageHandler.sendEmptyMessageDelayed(0, delay);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the service, the main
     * thread, so all results are handled there.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                locationResult(isInChina);
            } else if(msg.what == 1){
                LocationData locationData = (LocationData)msg.obj;
                presenter.writeLocation(locationData);
                LogCatUtil.e(TAG, "定位成功了》》》》");
                sendBroadcast(new Intent(locationAction).putExtra("value", locationData));
                afterLocation();
            } else if(msg.what == 2){
            }
        }
    };

    /**
     * The AMInChina callback feeds the same decision as the Geocoder check.
     */
    @Override
    public void isInChina(boolean isInChina) {
        locationResult(isInChina);
    }
}
