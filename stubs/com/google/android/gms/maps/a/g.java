package com.google.android.gms.maps.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for Google Maps (client class), since Google Play services cannot run here: the map
 * click listener (IOnMapClickListener).
 */
public interface g extends IInterface {
    void a(LatLng point) throws RemoteException;

    /** The listener's binder: decodes the host's call 1 and hands the point on. */
    abstract class a extends Binder implements g {
        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Unlike the library's listener stubs, this binder never calls attachInterface, so
         * queryLocalInterface finds nothing in it.
         */
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface("com.google.android.gms.maps.internal.IOnMapClickListener");
            a(com.google.android.gms.internal.b.e.a(data, LatLng.CREATOR));
            reply.writeNoException();
            return true;
        }
    }
}
