package com.google.android.gms.maps;

import android.os.RemoteException;

import com.google.android.gms.maps.a.b;
import com.google.android.gms.maps.a.g;
import com.google.android.gms.maps.a.i;
import com.google.android.gms.maps.a.m;
import com.google.android.gms.maps.a.o;
import com.google.android.gms.maps.a.r;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

/**
 * Stand-in for Google Maps (client class), since Google Play services cannot run here: the map,
 * reached through its delegate (y).
 */
public final class GoogleMap {
    private final b delegate;

    public GoogleMap(b delegate) {
        this.delegate = delegate;
    }

    public void setMapType(int type) {
        // A failed call ends as a plain RuntimeException from rethrowAsRuntimeException, in every
        // method here and in UiSettings, where the library throws its RuntimeRemoteException.
        try {
            delegate.a(type);
        } catch (RemoteException e) {
            throw e.rethrowAsRuntimeException();
        }
    }

    public UiSettings getUiSettings() {
        try {
            return new UiSettings(delegate.b());
        } catch (RemoteException e) {
            throw e.rethrowAsRuntimeException();
        }
    }

    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        try {
            // A null callback is wrapped like any other, so the host later calls onMapLoaded on
            // null; the library takes null as unsetting the callback.
            delegate.a(new i.a() {
                @Override
                public void a() {
                    callback.onMapLoaded();
                }
            });
        } catch (RemoteException e) {
            throw e.rethrowAsRuntimeException();
        }
    }

    public Marker addMarker(MarkerOptions options) {
        try {
            return new Marker(delegate.a(options));
        } catch (RemoteException e) {
            throw e.rethrowAsRuntimeException();
        }
    }

    public Polyline addPolyline(PolylineOptions options) {
        try {
            return new Polyline(delegate.a(options));
        } catch (RemoteException e) {
            throw e.rethrowAsRuntimeException();
        }
    }

    public Polygon addPolygon(PolygonOptions options) {
        try {
            return new Polygon(delegate.a(options));
        } catch (RemoteException e) {
            throw e.rethrowAsRuntimeException();
        }
    }

    /** Removes every marker, polyline and polygon. */
    public void a() {
        try {
            delegate.a();
        } catch (RemoteException e) {
            throw e.rethrowAsRuntimeException();
        }
    }

    /** Turns the my-location layer on or off. */
    public void a(boolean enabled) {
        try {
            delegate.a(enabled);
        } catch (RemoteException e) {
            throw e.rethrowAsRuntimeException();
        }
    }

    /** Moves the camera. */
    public void a(CameraUpdate update) {
        try {
            delegate.a(update.a());
        } catch (RemoteException e) {
            throw e.rethrowAsRuntimeException();
        }
    }

    /** Sets the map click listener. */
    public void a(final a listener) {
        try {
            // The listener setters below wrap null the same way instead of clearing the listener
            // as the library does, so a tap after setting a null map click listener throws
            // NullPointerException.
            delegate.a(new g.a() {
                @Override
                public void a(LatLng point) {
                    listener.a(point);
                }
            });
        } catch (RemoteException e) {
            throw e.rethrowAsRuntimeException();
        }
    }

    /** Sets the marker click listener. */
    public void a(final c_2 listener) {
        try {
            delegate.a(new m.a() {
                @Override
                public boolean a(com.google.android.gms.internal.b.j marker) {
                    return listener.a(new Marker(marker));
                }
            });
        } catch (RemoteException e) {
            throw e.rethrowAsRuntimeException();
        }
    }

    /** Sets the marker drag listener. */
    public void a(final d listener) {
        try {
            delegate.a(new o.a() {
                @Override
                public void b(com.google.android.gms.internal.b.j marker) {
                    listener.b(new Marker(marker));
                }

                @Override
                public void c(com.google.android.gms.internal.b.j marker) {
                    listener.c(new Marker(marker));
                }

                @Override
                public void d(com.google.android.gms.internal.b.j marker) {
                    listener.d(new Marker(marker));
                }
            });
        } catch (RemoteException e) {
            throw e.rethrowAsRuntimeException();
        }
    }

    /** Sets the polygon click listener. */
    public void a(final e listener) {
        try {
            delegate.a(new r.a() {
                @Override
                public void a(com.google.android.gms.internal.b.m polygon) {
                    listener.a(new Polygon(polygon));
                }
            });
        } catch (RemoteException e) {
            throw e.rethrowAsRuntimeException();
        }
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    /** Map click listener. */
    public interface a {
        void a(LatLng point);
    }

    /** Marker click listener: returns whether the click was consumed. */
    public interface c_2 {
        boolean a(Marker marker);
    }

    /** Marker drag listener. */
    public interface d {
        void b(Marker marker);

        void c(Marker marker);

        void d(Marker marker);
    }

    /** Polygon click listener. */
    public interface e {
        void a(Polygon polygon);
    }
}
