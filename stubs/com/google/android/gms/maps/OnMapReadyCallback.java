// Stand-in for Google Maps for Android (com.google.android.gms.maps, part of Play services, not served).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
