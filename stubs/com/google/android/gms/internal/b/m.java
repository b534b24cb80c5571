package com.google.android.gms.internal.b;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for Google Maps (client class), since Google Play services cannot run here: the polygon
 * delegate (IPolygonDelegate).
 */
public interface m extends IInterface {
    /** Removes the polygon. */
    void a() throws RemoteException;
}
