package com.google.android.gms.internal.b;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for Google Maps (client class), since Google Play services cannot run here: the base of
 * the binder proxies. w_() starts a parcel with the interface token, a(code, data) transacts and
 * returns the reply, b(code, data) transacts and drops the reply.
 */
public class a implements IInterface {
    private final IBinder binder;
    private final String descriptor;

    protected a(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

    protected final Parcel w_() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    protected final Parcel a(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            binder.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            data.recycle();
        }
        return reply;
    }

    protected final void b(int code, Parcel data) throws RemoteException {
        a(code, data).recycle();
    }
}
