// Stand-in for Google Play services (com.google.android.gms, not served): the fused location provider.
// The stand-in device's fused provider is the platform LocationManager: its newest last-known fix
// from any provider (location permission is enforced there), and its updates.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FusedLocationProviderApi {

    private final Map<Object, android.location.LocationListener> registered = new HashMap<>();

    FusedLocationProviderApi() {
    }

    private static LocationManager manager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public Location getLastLocation(GoogleApiClient client) {
        LocationManager lm = manager(client);
        Location best = null;
        for (String provider : lm.getAllProviders()) {
            Location l = lm.getLastKnownLocation(provider);
            if (l != null && (best == null || l.getTime() > best.getTime())) {
                best = l;
            }
        }
        return best;
    }

    public LocationAvailability getLocationAvailability(GoogleApiClient client) {
        LocationManager lm = manager(client);
        for (String provider : lm.getProviders(true)) {
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                return new LocationAvailability(true);
            }
        }
        return new LocationAvailability(false);
    }

    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
        register(client, request, listener, new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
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
        });
    }

    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationCallback callback, Looper looper) {
        register(client, request, callback, new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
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
        });
    }

    private synchronized void register(GoogleApiClient client, LocationRequest request, Object key, android.location.LocationListener l) {
        LocationManager lm = manager(client);
        List<String> providers = lm.getProviders(true);
        for (String provider : providers) {
            lm.requestLocationUpdates(provider, request.getFastestInterval(), 0f, l, Looper.getMainLooper());
        }
        registered.put(key, l);
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        unregister(client, listener);
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationCallback callback) {
        unregister(client, callback);
    }

    private synchronized void unregister(GoogleApiClient client, Object key) {
        android.location.LocationListener l = registered.remove(key);
        if (l != null) {
            manager(client).removeUpdates(l);
        }
    }
}
