/*
 * Passes a wrapper as a binder; a binder from another process reads back as null, where generated
 * AIDL code would give a proxy.
 */
package com.google.android.gms.b;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Stand-in for Google Maps (client class), since Google Play services cannot run here: the object
 * wrapper (IObjectWrapper) that hands a View, LayoutInflater or camera update across a binder
 * call. Objects do not leave the process, so a wrapper only ever comes back as itself.
 */
public interface b extends IInterface {
    abstract class a extends Binder implements b {
        protected a() {
            attachInterface(this, "com.google.android.gms.dynamic.IObjectWrapper");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static b a(IBinder iBinder) {
            return iBinder == null ? null : (b) iBinder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
        }
    }
}
