/*
 * Stand-in for Google Play services location (com.google.android.gms:play-services-location), which
 * is not served: a batch of locations handed to a LocationCallback (none here: the app requests no
 * updates through the fused provider).
 */
package com.google.android.gms.location;

import android.location.Location;

import java.util.List;

public final class LocationResult {
    private final List<Location> locations;

    private LocationResult(List<Location> locations) {
        this.locations = locations;
    }
}
