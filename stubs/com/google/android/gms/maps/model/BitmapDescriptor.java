package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps (client class), since Google Play services cannot run here: a marker
 * image, held as a wrapped resource id or hue.
 */
public final class BitmapDescriptor {
    private final com.google.android.gms.b.b wrapper;

    BitmapDescriptor(com.google.android.gms.b.b wrapper) {
        this.wrapper = wrapper;
    }

    com.google.android.gms.b.b a() {
        return wrapper;
    }
}
