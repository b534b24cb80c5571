package com.google.android.gms.maps.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for Google Maps (client class), since Google Play services cannot run here: the polygon
 * click listener (IOnPolygonClickListener).
 */
public interface r extends IInterface {
    void a(com.google.android.gms.internal.b.m polygon) throws RemoteException;

    /** The listener's binder: decodes the host's call 1 and hands the polygon on. */
    abstract class a extends Binder implements r {
        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface("com.google.android.gms.maps.internal.IOnPolygonClickListener");
            a(com.google.android.gms.internal.b.n.a(data.readStrongBinder()));
            reply.writeNoException();
            return true;
        }
    }
}
