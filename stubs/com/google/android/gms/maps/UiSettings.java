package com.google.android.gms.maps;

import android.os.RemoteException;

import com.google.android.gms.maps.a.d;

/**
 * Stand-in for Google Maps (client class), since Google Play services cannot run here: which
 * controls the map shows.
 */
public final class UiSettings {
    private final d delegate;

    UiSettings(d delegate) {
        this.delegate = delegate;
    }

    /** Shows or hides the zoom controls. */
    public void a(boolean enabled) {
        try {
            delegate.a(enabled);
        } catch (RemoteException e) {
            throw e.rethrowAsRuntimeException();
        }
    }

    /** Shows or hides the compass. */
    public void b(boolean enabled) {
        try {
            delegate.b(enabled);
        } catch (RemoteException e) {
            throw e.rethrowAsRuntimeException();
        }
    }

    /** Shows or hides the my-location button. */
    public void c(boolean enabled) {
        try {
            delegate.c(enabled);
        } catch (RemoteException e) {
            throw e.rethrowAsRuntimeException();
        }
    }

    /** Shows or hides the map toolbar. */
    public void d(boolean enabled) {
        try {
            delegate.d(enabled);
        } catch (RemoteException e) {
            throw e.rethrowAsRuntimeException();
        }
    }
}
