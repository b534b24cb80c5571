package com.google.android.gms.maps.model;

import com.google.android.gms.b.ObjectWrapper;

/**
 * Stand-in for Google Maps (client class), since Google Play services cannot run here: makes
 * marker images.
 */
public final class BitmapDescriptorFactory {
    /**
     * Unlike the library, this works before Maps is initialised.
     */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(new ObjectWrapper<>(resourceId));
    }

    /** The default marker in the given hue. */
    public static BitmapDescriptor a(float hue) {
        return new BitmapDescriptor(new ObjectWrapper<>(hue));
    }
}
