// Stand-in for Google Maps for Android (com.google.android.gms.maps, part of Play services, not served): the map model behind a
// SupportMapFragment. It keeps the camera and the markers and tells the listeners as the real map
// does: a camera move reports onCameraMove, then onCameraChange, on the main thread's next turn;
// the my-location layer (when enabled, with a location permission) reports the device's fixes;
// a tap on the map view reports the camera target.
package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f);
    private OnMapClickListener mapClickListener;
    private OnCameraMoveListener cameraMoveListener;
    private OnCameraChangeListener cameraChangeListener;
    private OnMyLocationChangeListener myLocationChangeListener;
    private android.location.LocationListener myLocationLayer;

    GoogleMap(Context context) {
        this.context = context;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        float zoom = Float.isNaN(update.position.zoom) ? camera.zoom : update.position.zoom;
        camera = new CameraPosition(update.position.target, zoom);
        final CameraPosition moved = camera;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cameraMoveListener != null) cameraMoveListener.onCameraMove();
                if (cameraChangeListener != null) cameraChangeListener.onCameraChange(moved);
            }
        });
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    public void clear() {
        for (Marker m : markers) m.remove();
        markers.clear();
    }

    public void setOnMapClickListener(OnMapClickListener l) {
        mapClickListener = l;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener l) {
        cameraMoveListener = l;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener l) {
        cameraChangeListener = l;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener l) {
        myLocationChangeListener = l;
    }

    /** The my-location layer needs a location permission, as on a device. */
    public void setMyLocationEnabled(boolean enabled) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (!enabled) {
            if (myLocationLayer != null) lm.removeUpdates(myLocationLayer);
            myLocationLayer = null;
            return;
        }
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("my location requires permission ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
        if (myLocationLayer != null) return;
        myLocationLayer = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (myLocationChangeListener != null) myLocationChangeListener.onMyLocationChange(location);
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
        };
        for (String provider : lm.getProviders(true)) {
            lm.requestLocationUpdates(provider, 1000L, 0f, myLocationLayer, Looper.getMainLooper());
        }
    }

    public boolean isMyLocationEnabled() {
        return myLocationLayer != null;
    }

    void performClick() {
        if (mapClickListener != null) mapClickListener.onMapClick(camera.target);
    }
}
