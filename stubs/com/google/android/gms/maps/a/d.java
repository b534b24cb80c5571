package com.google.android.gms.maps.a;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for Google Maps (client class), since Google Play services cannot run here: the UI
 * settings delegate (IUiSettingsDelegate) that t proxies and UiSettingsHost serves.
 */
public interface d extends IInterface {
    /** Shows or hides the zoom controls. */
    void a(boolean enabled) throws RemoteException;

    /** Shows or hides the compass. */
    void b(boolean enabled) throws RemoteException;

    /** Shows or hides the my-location button. */
    void c(boolean enabled) throws RemoteException;

    /** Shows or hides the map toolbar. */
    void d(boolean enabled) throws RemoteException;
}
