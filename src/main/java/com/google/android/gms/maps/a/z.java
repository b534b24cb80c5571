/*
 * Sends calls for the IMapFragmentDelegate descriptor across a Binder in the same way as y.
 * Arguments go into a Parcel from w_(), then a(...) is used where a reply must be read and b(...)
 * where none is. Only two methods read replies: the three-argument a returns an object rebuilt
 * from a strong binder, and b(Bundle) copies returned state back into the caller's Bundle.
 */
package com.google.android.gms.maps.a;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMapOptions;

public final class z extends com.google.android.gms.internal.b.a implements c {
  z(IBinder iBinder) {
    super(iBinder, "com.google.android.gms.maps.internal.IMapFragmentDelegate");
  }

  @Override
  public final com.google.android.gms.b.b a(com.google.android.gms.b.b first, com.google.android.gms.b.b second,
      Bundle bundle) throws RemoteException {
    Parcel data = w_();
    com.google.android.gms.internal.b.e.a(data, first);
    com.google.android.gms.internal.b.e.a(data, second);
    com.google.android.gms.internal.b.e.a(data, bundle);
    Parcel reply = a(4, data);
    // The reply binder is converted through b.a.a before recycle(), since the reply Parcel cannot
    // be read after it is recycled.
    com.google.android.gms.b.b result = com.google.android.gms.b.b.a.a(reply.readStrongBinder());
    reply.recycle();
    return result;
  }

  @Override
  public final void a() throws RemoteException {
    b(5, w_());
  }

  @Override
  public final void a(Bundle bundle) throws RemoteException {
    Parcel data = w_();
    com.google.android.gms.internal.b.e.a(data, bundle);
    b(3, data);
  }

  @Override
  public final void a(com.google.android.gms.b.b objectWrapper, GoogleMapOptions googleMapOptions, Bundle bundle) throws RemoteException {
    Parcel data = w_();
    com.google.android.gms.internal.b.e.a(data, objectWrapper);
    com.google.android.gms.internal.b.e.a(data, googleMapOptions);
    com.google.android.gms.internal.b.e.a(data, bundle);
    b(2, data);
  }

  @Override
  public final void a(k callback) throws RemoteException {
    Parcel data = w_();
    com.google.android.gms.internal.b.e.a(data, callback);
    b(12, data);
  }

  @Override
  public final void b() throws RemoteException {
    b(6, w_());
  }

  @Override
  public final void b(Bundle bundle) throws RemoteException {
    Parcel data = w_();
    com.google.android.gms.internal.b.e.a(data, bundle);
    Parcel reply = a(10, data);
    // A nonzero int marks that the reply carries Bundle data. readFromParcel then overwrites the
    // caller's bundle in place, so this method's output arrives through its argument, and bundle
    // must be non-null whenever the flag is set. On a zero flag the bundle is left as it was.
    if (reply.readInt() != 0) {
      bundle.readFromParcel(reply);
    }
    reply.recycle();
  }

  @Override
  public final void c() throws RemoteException {
    b(7, w_());
  }

  @Override
  public final void d() throws RemoteException {
    b(8, w_());
  }

  @Override
  public final void e() throws RemoteException {
    b(9, w_());
  }

  @Override
  public final void f() throws RemoteException {
    b(15, w_());
  }

  @Override
  public final void g() throws RemoteException {
    b(16, w_());
  }
}
