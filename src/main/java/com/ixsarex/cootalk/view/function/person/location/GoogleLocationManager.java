/*
 * Supplies the device position and a reverse-geocoded address to an ILocationListener through
 * Google Play services. initLocation builds a GoogleApiClient on the application instance, and
 * startLocation connects it, so initLocation has to run first or startLocation does nothing. On
 * connection the last known fix is turned into a LocationData through the platform Geocoder and
 * reported. A failed connection reports a null address instead. A static helper does the same
 * lookup for any context and returns a short country and city string.
 */
package com.ixsarex.cootalk.view.function.person.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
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
import com.ixsarex.cootalk.location.ILocationFactory;
import com.ixsarex.cootalk.location.ILocationListener;
import com.ixsarex.cootalk.location.LocationData;
import com.ixsarex.cootalk.utils.LogCatUtil;

import java.util.List;
import java.util.Locale;

public class GoogleLocationManager extends ILocationFactory implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    private static final String TAG = "GoogleLocationManager";

    /**
     * Last known position. A later connection that finds no fix leaves the earlier point here, and
     * that point is still reported.
     */
    private LatLng latLng;
    /**
     * Receiver of every result. While it is null, fixes are still stored but nothing is reported.
     */
    private ILocationListener locationListener;
    private LocationRequest mLocationRequest;
    /**
     * Built by openGoogleLocation and null until then, which is why startLocation checks it.
     */
    private GoogleApiClient mGoogleApiClient;

    @Override
    protected void initLocation() {
        openGoogleLocation();
    }

    @Override
    public void setLocationListener(ILocationListener locationListener) {
        this.locationListener = locationListener;
    }

    @Override
    public void startLocation() {
        //连接GoogleApiClient
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void stopLocation() {

    }

    /**
     * 设置Google GoogleApiClient
     */
    private synchronized void openGoogleLocation() {
        // Uses the application instance as context, and registers this object for both connection
        // and failure callbacks.
        mGoogleApiClient = new GoogleApiClient.Builder(MyApplication.getInstance())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }


    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Location mLastLocation = null;
        // Both calls need location permission. Without it a SecurityException is caught here,
        // mLastLocation stays null and no new fix is read.
        try {
            Log.i(TAG, LocationServices.FusedLocationApi.getLocationAvailability(mGoogleApiClient) + "");
            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        // For example, a fix at 48.85, 2.35 becomes latLng (48.85, 2.35), and both coordinates are
        // logged.
        if (mLastLocation != null) {
            latLng = new LatLng(mLastLocation.getLatitude(),
                    mLastLocation.getLongitude());
            Log.i(TAG, "Latitude " + mLastLocation.getLatitude());
            Log.i(TAG, "Longitude " + mLastLocation.getLongitude());
        }
        // Reports only when both a listener and a position exist. The address can still be null if
        // geocoding fails, and false is passed as the second argument.
        if (locationListener != null && latLng != null) {
            LocationData address = getAddress(latLng.latitude,
                    latLng.longitude);
            locationListener.getLocationData(this, false, address);
        }

        // 位置请求设置
        mLocationRequest = LocationRequest.create(); //建立Location请求的object
        mLocationRequest.setInterval(3000);
        mLocationRequest.setFastestInterval(3000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // 移除位置更新
        LocationServices.FusedLocationApi
                .removeLocationUpdates(mGoogleApiClient, new LocationCallback() {
                    @Override
                    public void onLocationResult(LocationResult locationResult) {
                        super.onLocationResult(locationResult);
                    }
                });
    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // A failed connection is still reported, with false and a null address, so the listener
        // hears back in both cases.
        if (locationListener != null) {
            locationListener.getLocationData(this, false, null);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Each update replaces latLng before the lookup, so the reported address belongs to this
        // fix.
        latLng = new LatLng(location.getLatitude(), location.getLongitude());
        if (locationListener != null && latLng != null) {
            LocationData address = getAddress(latLng.latitude,
                    latLng.longitude);
            locationListener.getLocationData(this, false, address);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Reverse-geocodes one result in the default locale. An empty result list makes get(0) in the
     * log line throw, and that exception is caught like a Geocoder IOException, so the method
     * returns null.
     */
    private LocationData getAddress(double lat, double lon) {
        Geocoder geocoder = new Geocoder(MyApplication.getInstance(),
                Locale.getDefault());
        try {
            List<Address> addList = geocoder.getFromLocation(lat, lon, 1);
            LogCatUtil.d("位置", "得到位置当前" + addList
                    + "'\n经度：" + String.valueOf(addList.get(0).getLongitude())
                    + "\n纬度：" + String.valueOf(addList.get(0).getLatitude())
                    + "\n纬度：" + "国家：" + addList.get(0).getCountryName()
                    + "\n城市：" + addList.get(0).getLocality()
                    + "\n名称：" + addList.get(0).getAddressLine(1)
                    + "\n街道：" + addList.get(0).getAddressLine(0));
            return LocationData.google2LocationData(addList.get(0));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Runs the same single-result lookup for any context and returns country then locality joined
     * by a space, for example "France Paris". On an empty result or any failure it returns
     * "unknown error".
     */
    public static String getAddress(Context context, double lat, double lon) {
        String address = "unknown error";
        Geocoder geocoder = new Geocoder(context,
                Locale.getDefault());
        try {
            List<Address> addList = geocoder.getFromLocation(lat, lon, 1);
            LogCatUtil.d("位置", "得到位置当前" + addList
                    + "'\n经度：" + String.valueOf(addList.get(0).getLongitude())
                    + "\n纬度：" + String.valueOf(addList.get(0).getLatitude())
                    + "\n纬度：" + "国家：" + addList.get(0).getCountryName()
                    + "\n城市：" + addList.get(0).getLocality()
                    + "\n名称：" + addList.get(0).getAddressLine(1)
                    + "\n街道：" + addList.get(0).getAddressLine(0));

            return addList.get(0).getCountryName() + " " + addList.get(0).getLocality();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return address;
    }

}
