package com.google.android.gms.maps.a;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for Google Maps (client class), since Google Play services cannot run here: proxy for
 * the remote object registered under the IUiSettingsDelegate descriptor, in the style of y. Each
 * method is told apart only by its integer code.
 */
public final class t extends com.google.android.gms.internal.b.a implements d {
    t(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.internal.IUiSettingsDelegate");
    }

    @Override
    public final void a(boolean enabled) throws RemoteException {
        Parcel data = w_();
        com.google.android.gms.internal.b.e.a(data, enabled);
        b(1, data);
    }

    @Override
    public final void b(boolean enabled) throws RemoteException {
        Parcel data = w_();
        com.google.android.gms.internal.b.e.a(data, enabled);
        b(2, data);
    }

    @Override
    public final void c(boolean enabled) throws RemoteException {
        Parcel data = w_();
        com.google.android.gms.internal.b.e.a(data, enabled);
        b(3, data);
    }

    @Override
    public final void d(boolean enabled) throws RemoteException {
        Parcel data = w_();
        com.google.android.gms.internal.b.e.a(data, enabled);
        b(18, data);
    }
}
