/*
 * Stand-in for Google Play services location (com.google.android.gms:play-services-location), which
 * is not served. The fused provider is backed by the platform's LocationManager: the last location
 * is the newest fix any of its providers knows. As in the library, it needs a connected client and
 * the location permission (SecurityException without it).
 */
package com.google.android.gms.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.List;

public class FusedLocationProviderApi {

    FusedLocationProviderApi() {
    }

    public Location getLastLocation(GoogleApiClient client) {
        LocationManager lm = locationManager(client);
        checkPermission(client.getContext());
        Location best = null;
        List<String> providers = lm.getAllProviders();
        if (providers != null) {
            for (String provider : providers) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        }
        return best;
    }

    public LocationAvailability getLocationAvailability(GoogleApiClient client) {
        LocationManager lm = locationManager(client);
        checkPermission(client.getContext());
        boolean available = false;
        List<String> providers = lm.getProviders(true);
        if (providers != null) {
            for (String provider : providers) {
                if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                    available = true;
                    break;
                }
            }
        }
        return new LocationAvailability(available);
    }

    /** No updates are ever requested through this stand-in, so there is nothing to remove. */
    public void removeLocationUpdates(GoogleApiClient client, LocationCallback callback) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
    }

    private static LocationManager locationManager(GoogleApiClient client) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    private static void checkPermission(Context context) {
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Client must have ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION permission.");
        }
    }
}
