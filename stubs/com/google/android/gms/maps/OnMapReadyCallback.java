package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps (client class), since Google Play services cannot run here: told when
 * the map is ready.
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
