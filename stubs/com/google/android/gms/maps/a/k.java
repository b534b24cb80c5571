package com.google.android.gms.maps.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for Google Maps (client class), since Google Play services cannot run here: the map
 * ready callback (IOnMapReadyCallback).
 */
public interface k extends IInterface {
    void a(b map) throws RemoteException;

    /** The callback's binder: decodes the host's call 1 and hands on the map, always through y. */
    abstract class a extends Binder implements k {
        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface("com.google.android.gms.maps.internal.IOnMapReadyCallback");
            a(new y(data.readStrongBinder()));
            reply.writeNoException();
            return true;
        }
    }
}
