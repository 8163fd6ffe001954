package com.ixsarex.cootalk.location.presenter;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

/**
 * One-shot position for a screen (nearby people): checks the location permission, then asks the
 * Google fused provider for the last fix, or for the next one when there is none yet. The result
 * goes to the LocationListener on the main thread; removeLocationListener detaches it.
 */
public class LocationManager implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /** onLocationFailed code: no fix could be had. */
    public static final int ERROR_NO_LOCATION = 1;
    /** onLocationFailed code: Google Play services are not available. */
    public static final int ERROR_GOOGLE_PLAY_SERVICES = 2;

    public interface LocationListener {
        void onLocationPermissionDenied();

        void onStartLocation();

        void onLocationSuccess(double longitude, double latitude);

        void onLocationFailed(int errorCode);
    }

    private LocationListener listener;
    private GoogleApiClient client;
    private LocationCallback updates;

    public void getLocation(Context context, LocationListener listener) {
        removeLocationListener();
        this.listener = listener;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            listener.onLocationPermissionDenied();
            return;
        }
        listener.onStartLocation();
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS) {
            fail(ERROR_GOOGLE_PLAY_SERVICES);
            return;
        }
        client = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        client.connect();
    }

    public void removeLocationListener() {
        listener = null;
        if (client != null) {
            if (updates != null) {
                LocationServices.FusedLocationApi.removeLocationUpdates(client, updates);
                updates = null;
            }
            client.disconnect();
            client = null;
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        if (client == null) return;
        Location last = null;
        try {
            last = LocationServices.FusedLocationApi.getLastLocation(client);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (last != null) {
            succeed(last);
            return;
        }
        if (!LocationServices.FusedLocationApi.getLocationAvailability(client).isLocationAvailable()) {
            fail(ERROR_NO_LOCATION);
            return;
        }
        updates = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult result) {
                Location location = result.getLastLocation();
                if (location != null) succeed(location);
            }
        };
        try {
            LocationServices.FusedLocationApi.requestLocationUpdates(client,
                    LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).setInterval(3000).setFastestInterval(1000),
                    updates, Looper.getMainLooper());
        } catch (SecurityException e) {
            fail(ERROR_NO_LOCATION);
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        fail(ERROR_GOOGLE_PLAY_SERVICES);
    }

    private void succeed(Location location) {
        LocationListener l = listener;
        removeLocationListener();
        if (l != null) l.onLocationSuccess(location.getLongitude(), location.getLatitude());
    }

    private void fail(int errorCode) {
        LocationListener l = listener;
        removeLocationListener();
        if (l != null) l.onLocationFailed(errorCode);
    }
}
