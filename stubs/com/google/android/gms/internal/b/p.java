package com.google.android.gms.internal.b;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * Stand-in for Google Maps (client class), since Google Play services cannot run here: the
 * polyline delegate (IPolylineDelegate).
 */
public interface p extends IInterface {
    /** Removes the polyline. */
    void a() throws RemoteException;

    /** Replaces the points. */
    void a(List<LatLng> points) throws RemoteException;

    /** Returns the points. */
    List<LatLng> b() throws RemoteException;
}
