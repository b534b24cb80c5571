package com.google.android.gms.maps.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for Google Maps (client class), since Google Play services cannot run here: the marker
 * click listener (IOnMarkerClickListener).
 */
public interface m extends IInterface {
    /** Returns whether the click was consumed. */
    boolean a(com.google.android.gms.internal.b.j marker) throws RemoteException;

    /** The listener's binder: decodes the host's call 1 and answers with the result. */
    abstract class a extends Binder implements m {
        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface("com.google.android.gms.maps.internal.IOnMarkerClickListener");
            boolean consumed = a(com.google.android.gms.internal.b.k.a(data.readStrongBinder()));
            reply.writeNoException();
            com.google.android.gms.internal.b.e.a(reply, consumed);
            return true;
        }
    }
}
