package com.ixsarex.cootalk.location.presenter;

import android.Manifest;
import android.app.Application;
import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.model.LatLng;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.location.GoogleLocationManager1;
import com.ixsarex.cootalk.location.LocationData;
import com.ixsarex.cootalk.utils.AMapLocUtils;
import com.ixsarex.cootalk.utils.PermissionUtil;

/**
 * One longitude/latitude fix for a screen (nearby people): AMap when the user is in China
 * (SessionCache's location), Google's fused location otherwise. Without the location permission
 * the listener hears onLocationPermissionDenied; when Google Play services are unavailable,
 * onLocationFailed gets their ConnectionResult code.
 */
public class LocationManager {

    private LocationListener listener;
    private AMapLocUtils aMapLocUtils;

    public interface LocationListener {
        void onLocationPermissionDenied();

        void onStartLocation();

        void onLocationSuccess(double longitude, double latitude);

        void onLocationFailed(int errorCode);
    }

    public void getLocation(Context context, LocationListener locationListener) {
        this.listener = locationListener;
        if (!PermissionUtil.isPermissionGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)
                && !PermissionUtil.isPermissionGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            locationListener.onLocationPermissionDenied();
            return;
        }
        locationListener.onStartLocation();
        LocationData locationData = SessionCache.getInstance().getLocation();
        if (locationData != null && locationData.getLocationType() == LocationData.TYPE_CHINA) {
            stopAMap();
            aMapLocUtils = new AMapLocUtils();
            // The interval stays 0, so AMapLocUtils tears its client down after this one fix.
            aMapLocUtils.getLonLat(context, new AMapLocUtils.LonLatListener() {
                @Override
                public void getLonLat(AMapLocation aMapLocation) {
                    aMapLocUtils = null;
                    if (listener == null) {
                        return;
                    }
                    if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                        listener.onLocationSuccess(aMapLocation.getLongitude(), aMapLocation.getLatitude());
                    } else {
                        listener.onLocationFailed(aMapLocation == null ? -1 : aMapLocation.getErrorCode());
                    }
                }
            });
        } else {
            int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
            if (status != ConnectionResult.SUCCESS) {
                locationListener.onLocationFailed(status);
                return;
            }
            GoogleLocationManager1 google = GoogleLocationManager1.getInstance();
            google.setGoogleLocationListener(new GoogleLocationManager1.GoogleLocationListener() {
                @Override
                public void success(LatLng value) {
                    if (listener != null) {
                        listener.onLocationSuccess(value.longitude, value.latitude);
                    }
                }

                @Override
                public void failure(int errCode) {
                    if (listener != null) {
                        listener.onLocationFailed(errCode);
                    }
                }
            });
            google.openGoogleLocation((Application) context.getApplicationContext());
        }
    }

    /** Detaches the screen: a fix that comes later reaches no one. */
    public void removeLocationListener() {
        listener = null;
        stopAMap();
        GoogleLocationManager1.getInstance().setGoogleLocationListener(null);
    }

    private void stopAMap() {
        if (aMapLocUtils != null) {
            aMapLocUtils.stopLocation();
            aMapLocUtils = null;
        }
    }
}
