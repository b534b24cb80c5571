package com.google.android.gms.maps.a;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMapOptions;

/**
 * Stand-in for Google Maps (client class), since Google Play services cannot run here: the map
 * fragment delegate (IMapFragmentDelegate) that z proxies and MapFragmentHost serves.
 */
public interface c extends IInterface {
    /** Wraps a fragment delegate binder; the client reaches it only through z. */
    static c asInterface(IBinder iBinder) {
        // Always wraps in z, even a null or local binder, whereas generated asInterface returns
        // null for null and the local object when found.
        return new z(iBinder);
    }

    /** onCreateView: takes the wrapped inflater and container, returns the wrapped view. */
    com.google.android.gms.b.b a(com.google.android.gms.b.b first, com.google.android.gms.b.b second, Bundle bundle)
            throws RemoteException;

    /** onResume. */
    void a() throws RemoteException;

    /** onCreate. */
    void a(Bundle bundle) throws RemoteException;

    /** onInflate. */
    void a(com.google.android.gms.b.b objectWrapper, GoogleMapOptions googleMapOptions, Bundle bundle) throws RemoteException;

    /** getMapAsync. */
    void a(k callback) throws RemoteException;

    /** onPause. */
    void b() throws RemoteException;

    /** onSaveInstanceState: the host may fill the bundle in. */
    void b(Bundle bundle) throws RemoteException;

    /** onDestroyView. */
    void c() throws RemoteException;

    /** onDestroy. */
    void d() throws RemoteException;

    /** onLowMemory. */
    void e() throws RemoteException;

    /** onStart. */
    void f() throws RemoteException;

    /** onStop. */
    void g() throws RemoteException;
}
