package com.google.android.gms.maps.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for Google Maps (client class), since Google Play services cannot run here: the marker
 * drag listener (IOnMarkerDragListener), one method per stage of a drag.
 */
public interface o extends IInterface {
    void b(com.google.android.gms.internal.b.j marker) throws RemoteException;

    void c(com.google.android.gms.internal.b.j marker) throws RemoteException;

    void d(com.google.android.gms.internal.b.j marker) throws RemoteException;

    /** The listener's binder: decodes the host's calls 1, 2 and 3 into b, c and d. */
    abstract class a extends Binder implements o {
        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code < 1 || code > 3) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface("com.google.android.gms.maps.internal.IOnMarkerDragListener");
            com.google.android.gms.internal.b.j marker = com.google.android.gms.internal.b.k.a(data.readStrongBinder());
            if (code == 1) {
                b(marker);
            } else if (code == 2) {
                c(marker);
            } else {
                d(marker);
            }
            reply.writeNoException();
            return true;
        }
    }
}
