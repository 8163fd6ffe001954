/*
 * Serves two roles, chosen by the constructor, which sets only one of view or locationViewInter.
 * With a PermissionView it checks or requests location permission and reports 1 for granted or 0
 * for denied through the view's listener. With a LocationViewInter it reverse-geocodes the last
 * network location on a worker thread and tells the caller, on the main thread, whether the
 * country code is China's. It also caches a LocationData as JSON in shared preferences.
 */
package com.ixsarex.cootalk.location;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.normetix.utils.Log;
import com.google.gson.Gson;
import com.ixsarex.cootalk.MyApplication;
import com.ixsarex.cootalk.utils.PermissionUtil;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;

import java.util.List;
import java.util.Locale;

public class LocationPresenter {

    private PermissionView view;
    private LocationViewInter locationViewInter;

    public LocationPresenter(PermissionView view) {
        this.view = view;
    }

    public LocationPresenter(LocationViewInter locationViewInter) {
        this.locationViewInter = locationViewInter;
    }

    public void getLocationPermission () {
        // Below API 23 permissions are granted at install, so the result is reported as 1 at once.
        // With no view, nothing is reported.
        if (view==null || Build.VERSION.SDK_INT <23) {
            if (view!=null) {
                view.getPermissionListener().getPermissionResult(PermissionUtil.REQ_LOCATION, 1);
            }
            return;
        }
        if (PermissionUtil.hasLocationPermission()) {
            view.getPermissionListener().getPermissionResult(PermissionUtil.REQ_LOCATION, 1);
        } else {
            if (view!=null) {
                PermissionUtil.permissionLocation(view.getActivity(), view.getPermissionListener(), PermissionUtil.REQ_LOCATION);
            }
        }
    }

    /**
     * Only REQ_LOCATION is handled, and view must be non-null. An empty grantResults counts as
     * granted, because the loop never runs.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PermissionUtil.REQ_LOCATION:
                boolean hasPermission = true;
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        hasPermission = false;
                        break;
                    }
                }
                view.getPermissionListener().getPermissionResult(PermissionUtil.REQ_LOCATION, hasPermission ? 1 : 0);
                break;
        }
    }

    /**
     * Nothing is reported when there is no LocationViewInter or no last network location, or when
     * a missing permission throws SecurityException. In those cases locationResult never fires.
     */
    public void location(Context context) {
        if (locationViewInter!=null) {
            try {
                LocationManager locationManager = (LocationManager) MyApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
                Location lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (lastKnownLocation != null) {
                    getAddress(context, lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude());
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The worker reads this field when it sends, so it posts to whichever handler the most recent
     * getAddress call installed.
     */
    private Handler resultHandler;
    private void getAddress(Context context, double lat, double lng) {
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        // The country of Locale.CHINA is "CN", which is compared with the ISO country code that
        // Geocoder returns.
        final Locale currLocal = Locale.CHINA;
        resultHandler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (locationViewInter!=null) {
                    // Message 0 means in China. Any other value means abroad.
                    if (msg.what==0) {
                        locationViewInter.locationResult(true);
                    } else {
                        locationViewInter.locationResult(false);
                    }
                }
                super.handleMessage(msg);
            }
        };
        // Geocoding blocks, so it runs on a new thread, and the answer goes back to the main
        // looper through resultHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<Address> addressList = geocoder.getFromLocation(lat, lng, 1);
                    // An empty list throws here. That lands in the catch block,
                    // which treats the device as abroad.
                    String countryCode = addressList.get(0).getCountryCode();
                    // A null country code compares unequal here, so it is treated as abroad.
                    if (currLocal.getCountry().equals(countryCode)) {
                        resultHandler.sendEmptyMessage(0);
                    } else {
                        resultHandler.sendEmptyMessage(1);
                    }
                } catch (Exception e) {
                    Log.e("判断国内外", e.getMessage());
                    e.printStackTrace();
                    // 失败的话按国外处理
                    resultHandler.sendEmptyMessage(1);
                }
            }
        }).start();
    }


    public interface LocationViewInter {
        void locationResult(boolean isInChina);
    }

    // 缓存位置
    public void writeLocation(LocationData locationData){
        // The data is stored as Gson JSON under the same "LOCATION_DATA" key that readLocation
        // reads.
        SharedPreferenceUtil.getInstance().savePreference("LOCATION_DATA", new Gson().toJson(locationData));
    }

    public LocationData readLocation() {
        LocationData locationData = null;
        String locationJson = SharedPreferenceUtil.getInstance().getSharePreferenceString("LOCATION_DATA");
        // A missing or empty value gives null. Malformed JSON would make fromJson throw, because
        // nothing here catches it.
        if (TextUtils.isEmpty(locationJson)) {
            locationData = null;
        } else {
            locationData = new Gson().fromJson(locationJson, LocationData.class);
        }
        return locationData;
    }
}
