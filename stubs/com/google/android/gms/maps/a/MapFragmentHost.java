package com.google.android.gms.maps.a;

import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.LayoutInflater;

import com.google.android.gms.b.ObjectWrapper;

/**
 * Stand-in for the Google Maps renderer host, since Google Play services cannot run here: serves
 * the codes z sends for one map fragment. It makes the map view and answers getMapAsync; the
 * other life cycle calls find nothing to start, stop, free or save, as there are no tiles, no
 * drawing surface and no location source.
 */
public final class MapFragmentHost extends Binder {
    final MapHost map = new MapHost();

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code < FIRST_CALL_TRANSACTION || code > LAST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface("com.google.android.gms.maps.internal.IMapFragmentDelegate");
        switch (code) {
            case 4:
                LayoutInflater inflater = ObjectWrapper.unwrap(com.google.android.gms.b.b.a.a(data.readStrongBinder()));
                reply.writeNoException();
                // The view made here draws nothing: no tiles, labels, shapes or controls show,
                // unlike the library's map view.
                reply.writeStrongBinder(new ObjectWrapper<>(new MapHostView(inflater.getContext(), map)));
                return true;
            case 10:
                reply.writeNoException();
                reply.writeInt(0);
                return true;
            case 12:
                IBinder callback = data.readStrongBinder();
                // The map comes on a later turn of the main loop, as from the real host.
                new Handler(Looper.getMainLooper()).post(() -> {
                    Parcel ready = Parcel.obtain();
                    ready.writeInterfaceToken("com.google.android.gms.maps.internal.IOnMapReadyCallback");
                    ready.writeStrongBinder(map);
                    try {
                        MapHost.call(callback, ready);
                    } catch (RemoteException e) {
                        throw e.rethrowAsRuntimeException();
                    }
                });
                break;
            case 3:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 15:
            case 16:
                break;
            default:
                return false;
        }
        reply.writeNoException();
        return true;
    }
}
