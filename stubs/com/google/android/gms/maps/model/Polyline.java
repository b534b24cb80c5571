package com.google.android.gms.maps.model;

import android.os.RemoteException;

import java.util.List;

/**
 * Stand-in for Google Maps (client class), since Google Play services cannot run here: a polyline
 * on the map.
 */
public final class Polyline {
    private final com.google.android.gms.internal.b.p delegate;

    public Polyline(com.google.android.gms.internal.b.p delegate) {
        this.delegate = delegate;
    }

    /** Removes the polyline. */
    public void a() {
        try {
            delegate.a();
        } catch (RemoteException e) {
            // Throws a plain RuntimeException, not the library's RuntimeRemoteException.
            throw e.rethrowAsRuntimeException();
        }
    }

    /** Returns a copy of the points. */
    public List<LatLng> b() {
        try {
            return delegate.b();
        } catch (RemoteException e) {
            throw e.rethrowAsRuntimeException();
        }
    }

    /** Replaces the points. */
    public void a(List<LatLng> points) {
        try {
            delegate.a(points);
        } catch (RemoteException e) {
            throw e.rethrowAsRuntimeException();
        }
    }
}
