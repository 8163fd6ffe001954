/*
 * Gets a latitude and longitude from the Google Play services fused location API and hands it to
 * one GoogleLocationListener. Geocoder helpers turn coordinates into an address. Callers take the
 * shared instance from getInstance, set the listener, and then call openGoogleLocation, which
 * builds and connects a GoogleApiClient with this instance as its callbacks. On connecting, a last
 * known location is reported at once. Without one, updates are requested every 3 seconds until the
 * first non-null fix, which is reported and then the updates are removed. A failed connection
 * reports its error code through failure.
 */
package com.ixsarex.cootalk.location;

import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.ixsarex.cootalk.MyApplication;
import com.ixsarex.cootalk.utils.LogCatUtil;

import java.util.List;
import java.util.Locale;

public class GoogleLocationManager1 implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener{
    private static final String TAG = "GoogleLocationManager";

    private LocationRequest mLocationRequest;
    private GoogleLocationListener mLocationListener;
    private LatLng latLng;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Created lazily by getInstance, with no locking, and shared by every caller of getInstance.
     */
    public static GoogleLocationManager1 manager;

    public void setGoogleLocationListener(GoogleLocationListener mLocationListener){
        this.mLocationListener = mLocationListener;
    }

    public static GoogleLocationManager1 getInstance(){
        if(manager == null){
            manager = new GoogleLocationManager1();
        }
        return manager;
    }

    /**
     * Works on the static manager rather than on this. Each call replaces mGoogleApiClient with a
     * newly built client and connects it, so the callbacks below come later.
     */
    public synchronized void openGoogleLocation(Application application){
        if(manager != null) {
            manager.mGoogleApiClient = new GoogleApiClient.Builder(application)
                        .addConnectionCallbacks(manager)
                        .addOnConnectionFailedListener(manager)
                        .addApi(LocationServices.API)
                        .build();
            manager.mGoogleApiClient.connect();
        }
    }

    // 连接google api 服务器并获取当先位置
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Location mLastLocation = null;
        // Without location permission getLastLocation throws SecurityException. It is caught here,
        // mLastLocation stays null, and execution falls through to the update request.
        try {
            Log.i(TAG,"" +LocationServices.FusedLocationApi.getLocationAvailability(mGoogleApiClient));
            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        }catch (SecurityException e){
            e.printStackTrace();
        }

        if(mLastLocation!=null){
            latLng = new LatLng(mLastLocation.getLatitude(),mLastLocation.getLongitude());
            Log.i(TAG,"Latitude " +String.valueOf(mLastLocation.getLatitude()));
            Log.i(TAG,"Longitude " + String.valueOf(mLastLocation.getLongitude()));
        }

        // latLng is an instance field, so a value kept from an earlier connection is reported
        // again when mLastLocation is null this time.
        if(mLocationListener != null && latLng != null){
            mLocationListener.success(latLng);
        }

        // A request is built with a 3000 ms interval and passed to the location API for updates.
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setInterval(3000); // 3 秒更新一次
        mLocationRequest.setFastestInterval(3000); //3 秒更新一次
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY); //设备省电和定位准确

        // Updates are asked for only when nothing was reported above, and stop after the first.
        if (latLng != null) {
            // The test is on latLng, not on whether success was called. So if a location was found
            // with no listener set, no updates are requested either.
            return;
        }
        try {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    super.onLocationResult(locationResult);
                    Location location = locationResult.getLastLocation();
                    if(location != null){
                        // The callback removes itself before reporting, so later results stop
                        // arriving and the listener sees only this first non-null fix.
                        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
                        latLng = new LatLng(location.getLatitude(), location.getLongitude());
                        if(mLocationListener != null){
                            mLocationListener.success(latLng);
                        }
                    }
                }
            }, Looper.getMainLooper());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        if(mLocationListener != null){
            mLocationListener.failure(connectionResult.getErrorCode());
        }
    }

    /**
     * Only stores the coordinates. Nothing here notifies mLocationListener.
     */
    @Override
    public void onLocationChanged(Location location) {
        latLng = new LatLng(location.getLatitude(), location.getLongitude());
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    public interface GoogleLocationListener {
        void success(LatLng value);
        void failure(int errCode);
    }

    /**
     * Geocoder lookups block, which is why LocationService calls this from a worker thread. The
     * log line already reads get(0), so an empty result throws there, and the exception is caught
     * and null is returned.
     */
    public LocationData getAddress(double lat, double lng) {
        Geocoder geocoder = new Geocoder(MyApplication.getInstance(), Locale.getDefault());
        LocationData locationData = null;
        try {
            List<Address> addressList = geocoder.getFromLocation(lat, lng, 1);
            LogCatUtil.d("位置","得到位置当前" + addressList + "'\n经度：" + String.valueOf(addressList.get(0).getLongitude()) + "\n纬度：" + String.valueOf(addressList.get(0).getLatitude())+"\n纬度：国家：" + addressList.get(0).getCountryName()
                    +"\n城市："+addressList.get(0).getLocality() + "\n名称："+addressList.get(0).getAddressLine(1)+ "\n街道："+addressList.get(0).getAddressLine(0));
            locationData = LocationData.google2LocationData(addressList.get(0));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return locationData;
    }

    /**
     * Returns the country name and locality joined by a space; a null locality prints as the word
     * null. Any failure, including an empty result list, leaves the default "未知".
     */
    public static String getAddress(Context context, double lat, double lng) {
        String result = "未知";
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try {
            List<Address> addressList = geocoder.getFromLocation(lat, lng, 1);

            Log.i("位置","得到位置当前" + addressList + "'\n经度：" + String.valueOf(addressList.get(0).getLongitude()) + "\n纬度：" + String.valueOf(addressList.get(0).getLatitude())+"\n纬度：国家：" + addressList.get(0).getCountryName()
                    +"\n城市："+addressList.get(0).getLocality() + "\n名称："+addressList.get(0).getAddressLine(1)+ "\n街道："+addressList.get(0).getAddressLine(0));


            result = addressList.get(0).getCountryName() + " " + addressList.get(0).getLocality();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
