package com.ixsarex.cootalk.location;

import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Test seed for the device's geocoder backend: every Geocoder the app creates answers a reverse
 * lookup from the places seeded here, nearest first, at most maxResults of them, and a lookup by
 * name with the places whose first address line holds the name.
 */
@Implements(Geocoder.class)
public class PlacesGeocoder {

    private static final List<Address> places = new ArrayList<>();

    public static void seed(Address... addresses) {
        synchronized (places) {
            places.clear();
            Collections.addAll(places, addresses);
        }
    }

    @Implementation
    protected List<Address> getFromLocation(final double lat, final double lng, int maxResults) {
        lookedUpOnTheMainThread = Looper.myLooper() == Looper.getMainLooper();
        List<Address> found;
        synchronized (places) {
            found = new ArrayList<>(places);
        }
        Collections.sort(found, new Comparator<Address>() {
            @Override
            public int compare(Address a, Address b) {
                return Double.compare(distance(a, lat, lng), distance(b, lat, lng));
            }
        });
        return new ArrayList<>(found.subList(0, Math.min(maxResults, found.size())));
    }

    /** Whether the last lookup ran on the main thread, where a network lookup would block the screen. */
    public static volatile boolean lookedUpOnTheMainThread;

    @Implementation
    protected List<Address> getFromLocationName(String name, int maxResults) {
        lookedUpOnTheMainThread = Looper.myLooper() == Looper.getMainLooper();
        List<Address> found = new ArrayList<>();
        synchronized (places) {
            for (Address a : places) {
                if (found.size() < maxResults && a.getAddressLine(0).toLowerCase().contains(name.toLowerCase())) found.add(a);
            }
        }
        return found;
    }

    private static double distance(Address a, double lat, double lng) {
        double dLat = a.getLatitude() - lat, dLng = a.getLongitude() - lng;
        return dLat * dLat + dLng * dLng;
    }
}
