/*
 * Sends calls for the IGoogleMapDelegate descriptor across a Binder. Each method puts its
 * arguments into a Parcel obtained from w_() and passes it, tagged with a fixed integer code, to
 * a(...) when it must read a reply, or to b(...) when it returns nothing. Methods that read
 * replies take a strong binder out of the reply, turn it into their return type, and then recycle
 * the reply. y declares no fields of its own, so its methods keep no state between calls.
 */
package com.google.android.gms.maps.a;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class y extends com.google.android.gms.internal.b.a implements b {
    y(IBinder iBinder) {
        // The constructor is package-private, so instances can only be created from code in
        // com.google.android.gms.maps.a; the binder and this descriptor are its only inputs.
        super(iBinder, "com.google.android.gms.maps.internal.IGoogleMapDelegate");
    }

    @Override
    public final com.google.android.gms.internal.b.j a(com.google.android.gms.maps.model.MarkerOptions options) throws RemoteException {
        Parcel data = w_();
        com.google.android.gms.internal.b.e.a(data, options);
        Parcel reply = a(11, data);
        com.google.android.gms.internal.b.j result = com.google.android.gms.internal.b.k.a(reply.readStrongBinder());
        // The result binder is read before recycle(), because a recycled Parcel must not be read
        // again; the same order holds in every method that reads a reply.
        reply.recycle();
        return result;
    }

    @Override
    public final com.google.android.gms.internal.b.m a(com.google.android.gms.maps.model.PolygonOptions options) throws RemoteException {
        Parcel data = w_();
        com.google.android.gms.internal.b.e.a(data, options);
        Parcel reply = a(10, data);
        com.google.android.gms.internal.b.m result = com.google.android.gms.internal.b.n.a(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    @Override
    public final com.google.android.gms.internal.b.p a(com.google.android.gms.maps.model.PolylineOptions options) throws RemoteException {
        Parcel data = w_();
        com.google.android.gms.internal.b.e.a(data, options);
        Parcel reply = a(9, data);
        com.google.android.gms.internal.b.p result = com.google.android.gms.internal.b.b.a(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    @Override
    public final void a() throws RemoteException {
        b(14, w_());
    }

    @Override
    public final void a(int value) throws RemoteException {
        Parcel data = w_();
        data.writeInt(value);
        b(16, data);
    }

    @Override
    public final void a(com.google.android.gms.b.b objectWrapper) throws RemoteException {
        Parcel data = w_();
        com.google.android.gms.internal.b.e.a(data, objectWrapper);
        b(5, data);
    }

    @Override
    public final void a(g callback) throws RemoteException {
        Parcel data = w_();
        com.google.android.gms.internal.b.e.a(data, callback);
        b(28, data);
    }

    @Override
    public final void a(i callback) throws RemoteException {
        Parcel data = w_();
        com.google.android.gms.internal.b.e.a(data, callback);
        b(42, data);
    }

    @Override
    public final void a(m callback) throws RemoteException {
        Parcel data = w_();
        com.google.android.gms.internal.b.e.a(data, callback);
        b(30, data);
    }

    @Override
    public final void a(o callback) throws RemoteException {
        Parcel data = w_();
        com.google.android.gms.internal.b.e.a(data, callback);
        b(31, data);
    }

    @Override
    public final void a(r callback) throws RemoteException {
        Parcel data = w_();
        com.google.android.gms.internal.b.e.a(data, callback);
        b(85, data);
    }

    @Override
    public final void a(boolean enabled) throws RemoteException {
        Parcel data = w_();
        com.google.android.gms.internal.b.e.a(data, enabled);
        b(22, data);
    }

    @Override
    public final d b() throws RemoteException {
        d uiSettingsDelegate;
        Parcel reply = a(25, w_());
        IBinder readStrongBinder = reply.readStrongBinder();
        // A null binder in the reply becomes a null delegate instead of being wrapped, so callers
        // of b() must handle null.
        if (readStrongBinder == null) {
            uiSettingsDelegate = null;
        } else {
            IInterface queryLocalInterface = readStrongBinder.queryLocalInterface("com.google.android.gms.maps.internal.IUiSettingsDelegate");
            // queryLocalInterface returns the local object when the binder lives in this process
            // and was registered under the named descriptor. That object is used directly if it is
            // a d; otherwise a new t is constructed around the raw binder.
            uiSettingsDelegate = queryLocalInterface instanceof d ? (d) queryLocalInterface : new t(readStrongBinder);
        }
        reply.recycle();
        return uiSettingsDelegate;
    }
}
