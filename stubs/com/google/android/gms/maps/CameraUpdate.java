package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps (client class), since Google Play services cannot run here: a camera
 * move, wrapped for the map host.
 */
public final class CameraUpdate {
    private final com.google.android.gms.b.b wrapper;

    CameraUpdate(com.google.android.gms.b.b wrapper) {
        this.wrapper = wrapper;
    }

    com.google.android.gms.b.b a() {
        return wrapper;
    }
}
