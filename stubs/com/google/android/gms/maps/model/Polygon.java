package com.google.android.gms.maps.model;

import android.os.RemoteException;

/**
 * Stand-in for Google Maps (client class), since Google Play services cannot run here: a polygon
 * on the map.
 */
public final class Polygon {
    private final com.google.android.gms.internal.b.m delegate;

    public Polygon(com.google.android.gms.internal.b.m delegate) {
        this.delegate = delegate;
    }

    /** Removes the polygon. */
    public void a() {
        try {
            delegate.a();
        } catch (RemoteException e) {
            // Throws a plain RuntimeException, not the library's RuntimeRemoteException.
            throw e.rethrowAsRuntimeException();
        }
    }
}
