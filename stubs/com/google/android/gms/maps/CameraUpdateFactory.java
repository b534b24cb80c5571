package com.google.android.gms.maps;

import com.google.android.gms.b.ObjectWrapper;
import com.google.android.gms.maps.model.CameraPosition;

/**
 * Stand-in for Google Maps (client class), since Google Play services cannot run here: makes
 * camera moves.
 */
public final class CameraUpdateFactory {
    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        // Works before any map exists, whereas the library's factory throws until a map or
        // MapsInitializer has set it up.
        return new CameraUpdate(new ObjectWrapper<>(cameraPosition));
    }
}
