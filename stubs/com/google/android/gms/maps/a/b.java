package com.google.android.gms.maps.a;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;

/**
 * Stand-in for Google Maps (client class), since Google Play services cannot run here: the map
 * delegate (IGoogleMapDelegate) that y proxies and MapHost serves.
 */
public interface b extends IInterface {
    /** Adds a marker. */
    com.google.android.gms.internal.b.j a(MarkerOptions options) throws RemoteException;

    /** Adds a polygon. */
    com.google.android.gms.internal.b.m a(PolygonOptions options) throws RemoteException;

    /** Adds a polyline. */
    com.google.android.gms.internal.b.p a(PolylineOptions options) throws RemoteException;

    /** Removes every marker, polyline and polygon. */
    void a() throws RemoteException;

    /** Sets the map type. */
    void a(int value) throws RemoteException;

    /** Moves the camera by a wrapped camera update. */
    void a(com.google.android.gms.b.b objectWrapper) throws RemoteException;

    /** Sets the map click listener. */
    void a(g callback) throws RemoteException;

    /** Sets the map loaded callback. */
    void a(i callback) throws RemoteException;

    /** Sets the marker click listener. */
    void a(m callback) throws RemoteException;

    /** Sets the marker drag listener. */
    void a(o callback) throws RemoteException;

    /** Sets the polygon click listener. */
    void a(r callback) throws RemoteException;

    /** Turns the my-location layer on or off. */
    void a(boolean enabled) throws RemoteException;

    /** Returns the UI settings delegate. */
    d b() throws RemoteException;
}
