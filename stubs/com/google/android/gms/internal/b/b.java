package com.google.android.gms.internal.b;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * Stand-in for Google Maps (client class), since Google Play services cannot run here: proxy for
 * a polyline binder.
 */
public final class b extends a implements p {
    b(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.model.internal.IPolylineDelegate");
    }

    public static p a(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.maps.model.internal.IPolylineDelegate");
        return queryLocalInterface instanceof p ? (p) queryLocalInterface : new b(iBinder);
    }

    @Override
    public final void a() throws RemoteException {
        b(1, w_());
    }

    @Override
    public final void a(List<LatLng> points) throws RemoteException {
        Parcel data = w_();
        data.writeTypedList(points);
        b(3, data);
    }

    @Override
    public final List<LatLng> b() throws RemoteException {
        Parcel reply = a(4, w_());
        List<LatLng> points = reply.createTypedArrayList(LatLng.CREATOR);
        reply.recycle();
        return points;
    }
}
