package com.google.android.gms.internal.b;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for Google Maps (client class), since Google Play services cannot run here: the marker
 * delegate (IMarkerDelegate).
 */
public interface j extends IInterface {
    /** Removes the marker. */
    void a() throws RemoteException;
}
