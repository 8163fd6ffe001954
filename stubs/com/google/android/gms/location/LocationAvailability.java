/*
 * Stand-in for Google Play services location (com.google.android.gms:play-services-location), which
 * is not served: whether any location provider is enabled.
 */
package com.google.android.gms.location;

public final class LocationAvailability {
    private final boolean available;

    LocationAvailability(boolean available) {
        this.available = available;
    }

    @Override
    public String toString() {
        return "LocationAvailability[isLocationAvailable: " + available + "]";
    }
}
