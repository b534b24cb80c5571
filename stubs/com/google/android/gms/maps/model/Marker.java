package com.google.android.gms.maps.model;

import android.os.RemoteException;

/**
 * Stand-in for Google Maps (client class), since Google Play services cannot run here: a marker on
 * the map.
 */
public final class Marker {
    private final com.google.android.gms.internal.b.j delegate;

    public Marker(com.google.android.gms.internal.b.j delegate) {
        this.delegate = delegate;
    }

    /** Removes the marker. */
    public void a() {
        try {
            delegate.a();
        } catch (RemoteException e) {
            // Throws a plain RuntimeException, not the library's RuntimeRemoteException.
            throw e.rethrowAsRuntimeException();
        }
    }
}
