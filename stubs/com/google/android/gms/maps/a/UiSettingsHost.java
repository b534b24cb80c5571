package com.google.android.gms.maps.a;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the Google Maps renderer host, since Google Play services cannot run here: serves
 * the codes t sends and keeps the UI flags. It attaches no local interface, so y wraps it in t.
 */
final class UiSettingsHost extends Binder {
    /**
     * The flags are only stored; no zoom buttons, compass, location button or toolbar appear,
     * unlike the library's map.
     */
    boolean zoomControlsEnabled = true;
    boolean compassEnabled = true;
    boolean myLocationButtonEnabled = true;
    boolean mapToolbarEnabled = true;

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code < FIRST_CALL_TRANSACTION || code > LAST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface("com.google.android.gms.maps.internal.IUiSettingsDelegate");
        boolean enabled = data.readInt() != 0;
        switch (code) {
            case 1:
                zoomControlsEnabled = enabled;
                break;
            case 2:
                compassEnabled = enabled;
                break;
            case 3:
                myLocationButtonEnabled = enabled;
                break;
            case 18:
                mapToolbarEnabled = enabled;
                break;
            default:
                return false;
        }
        reply.writeNoException();
        return true;
    }
}
