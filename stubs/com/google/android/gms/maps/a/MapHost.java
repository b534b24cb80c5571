package com.google.android.gms.maps.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.google.android.gms.b.ObjectWrapper;
import com.google.android.gms.internal.b.e;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Maps renderer host, since Google Play services cannot run here: serves
 * the codes y sends. It keeps the shapes, camera, map type, flags and listeners, and turns a tap
 * on its view into the point under it (web mercator, world 256 * 2^zoom px wide, camera target
 * at the view's centre; bearing and tilt are ignored).
 */
final class MapHost extends Binder {
    /**
     * Shapes are only kept in these lists and never drawn, unlike the library, which renders them
     * on the map.
     */
    final List<Shape> markers = new ArrayList<>();
    final List<Shape> polylines = new ArrayList<>();
    final List<Shape> polygons = new ArrayList<>();
    final UiSettingsHost uiSettings = new UiSettingsHost();
    // Until it is moved, the camera looks at 0, 0 from zoom 2.
    CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
    int mapType = 1; // normal
    boolean myLocationEnabled;
    /**
     * Only mapClickListener is ever called, from tap; marker and polygon taps and marker drags
     * never reach the other three, which the library calls for those gestures.
     */
    IBinder mapClickListener;
    IBinder markerClickListener;
    IBinder markerDragListener;
    IBinder polygonClickListener;
    private IBinder loadedCallback;
    private boolean loaded;

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code < FIRST_CALL_TRANSACTION || code > LAST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
        switch (code) {
            case 5:
                camera = ObjectWrapper.unwrap(com.google.android.gms.b.b.a.a(data.readStrongBinder()));
                break;
            case 9:
                PolylineOptions polylineOptions = e.a(data, PolylineOptions.CREATOR);
                return added(reply, new Shape("com.google.android.gms.maps.model.internal.IPolylineDelegate",
                        polylines, polylineOptions, new ArrayList<>(polylineOptions.getPoints())));
            case 10:
                return added(reply, new Shape("com.google.android.gms.maps.model.internal.IPolygonDelegate",
                        polygons, e.a(data, PolygonOptions.CREATOR), null));
            case 11:
                return added(reply, new Shape("com.google.android.gms.maps.model.internal.IMarkerDelegate",
                        markers, e.a(data, MarkerOptions.CREATOR), null));
            case 14:
                markers.clear();
                polylines.clear();
                polygons.clear();
                break;
            case 16:
                mapType = data.readInt();
                break;
            case 22:
                myLocationEnabled = data.readInt() != 0;
                break;
            case 25:
                reply.writeNoException();
                reply.writeStrongBinder(uiSettings);
                return true;
            case 28:
                mapClickListener = data.readStrongBinder();
                break;
            case 30:
                markerClickListener = data.readStrongBinder();
                break;
            case 31:
                markerDragListener = data.readStrongBinder();
                break;
            case 42:
                loadedCallback = data.readStrongBinder();
                if (loaded) {
                    callLoaded();
                }
                break;
            case 85:
                polygonClickListener = data.readStrongBinder();
                break;
            default:
                return false;
        }
        reply.writeNoException();
        return true;
    }

    private static boolean added(Parcel reply, Shape shape) {
        shape.layer.add(shape);
        reply.writeNoException();
        reply.writeStrongBinder(shape);
        return true;
    }

    /** The view has been laid out: the map counts as loaded from now on. */
    void laidOut() throws RemoteException {
        if (!loaded) {
            loaded = true;
            callLoaded();
        }
    }

    /** Tells the loaded callback and forgets it, so each callback hears it once. */
    private void callLoaded() throws RemoteException {
        if (loadedCallback == null) {
            return;
        }
        IBinder callback = loadedCallback;
        loadedCallback = null;
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.gms.maps.internal.IOnMapLoadedCallback");
        call(callback, data);
    }

    /** A tap dx, dy pixels from the view's centre: the click listener gets the point under it. */
    void tap(double dx, double dy) throws RemoteException {
        if (mapClickListener == null) {
            return;
        }
        double world = 256 * Math.pow(2, camera.zoom);
        double sin = Math.sin(Math.toRadians(camera.target.latitude));
        double x = (camera.target.longitude + 180) / 360 * world + dx;
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world + dy;
        LatLng point = new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / world)))),
                x / world * 360 - 180);
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.gms.maps.internal.IOnMapClickListener");
        e.a(data, point);
        call(mapClickListener, data);
    }

    /** Calls a client callback binder: code 1, with data that starts with its interface token. */
    static void call(IBinder binder, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            binder.transact(1, data, reply, 0);
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    /**
     * A marker, polyline or polygon on the map, serving its proxy (internal.b.k, b or n): 1
     * removes it; for a polyline 3 replaces and 4 returns the points.
     */
    static final class Shape extends Binder {
        private final String descriptor;
        private final List<Shape> layer;
        final Parcelable options;
        List<LatLng> points;

        Shape(String descriptor, List<Shape> layer, Parcelable options, List<LatLng> points) {
            this.descriptor = descriptor;
            this.layer = layer;
            this.options = options;
            this.points = points;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code < FIRST_CALL_TRANSACTION || code > LAST_CALL_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(descriptor);
            switch (code) {
                case 1:
                    layer.remove(this);
                    reply.writeNoException();
                    return true;
                case 3:
                    points = data.createTypedArrayList(LatLng.CREATOR);
                    reply.writeNoException();
                    return true;
                case 4:
                    reply.writeNoException();
                    reply.writeTypedList(points);
                    return true;
                default:
                    return false;
            }
        }
    }
}
