package com.google.android.gms.maps.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.obtatra.advanced_tool.Find_distance_by_clicking_on_map;
import com.obtatra.advanced_tool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The map screens' GoogleMap and SupportMapFragment, through y and z, as the host sees them. */
@RunWith(RobolectricTestRunner.class)
public class GoogleMapHostTest {

    /** Each GoogleMap call must land on its own host field: a code paired with the wrong method in y shows. */
    @Test
    public void eachMapCallHasItsOwnEffectInTheHost() {
        Find_distance_by_clicking_on_map activity = Robolectric.buildActivity(Find_distance_by_clicking_on_map.class).setup().get();
        SupportMapFragment fragment = (SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
        MapHost host = ((MapHostView) fragment.getView()).map;
        GoogleMap[] ready = new GoogleMap[1];
        fragment.getMapAsync(map -> ready[0] = map);
        shadowOf(Looper.getMainLooper()).idle();
        GoogleMap map = ready[0];
        LatLng a = new LatLng(1, 2), b = new LatLng(3, 4), c = new LatLng(5, 6);

        map.setMapType(2);
        map.a(true);
        map.a(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(a).a(7).build()));
        map.getUiSettings().c(false);
        assertEquals(2, host.mapType);
        assertTrue(host.myLocationEnabled);
        assertEquals(a, host.camera.target);
        assertEquals(7, host.camera.zoom, 0);
        assertFalse(host.uiSettings.myLocationButtonEnabled);

        Marker marker = map.addMarker(new MarkerOptions().position(a));
        Polyline line = map.addPolyline(new PolylineOptions().add(a).add(b));
        map.addPolygon(new PolygonOptions().add(a).add(b).add(c));
        assertTrue(host.markers.size() == 1 && host.markers.get(0).options instanceof MarkerOptions);
        assertTrue(host.polylines.size() == 1 && host.polylines.get(0).options instanceof PolylineOptions);
        assertTrue(host.polygons.size() == 1 && host.polygons.get(0).options instanceof PolygonOptions);
        assertEquals(Arrays.asList(a, b), line.b());
        line.a(Arrays.asList(b, c, a));
        assertEquals(Arrays.asList(b, c, a), line.b());

        map.a((GoogleMap.c_2) clicked -> true);
        map.a(new GoogleMap.d() {
            public void b(Marker dragged) { }
            public void c(Marker dragged) { }
            public void d(Marker dragged) { }
        });
        map.a((GoogleMap.e) clicked -> { });
        assertTrue(host.markerClickListener instanceof m);
        assertTrue(host.markerDragListener instanceof o);
        assertTrue(host.polygonClickListener instanceof r);
        List<LatLng> clicks = new ArrayList<>();
        map.a((GoogleMap.a) clicks::add);
        tap(fragment.getView(), 0);
        assertEquals(1, clicks.size());
        assertEquals(a.latitude, clicks.get(0).latitude, 1e-9);
        assertEquals(a.longitude, clicks.get(0).longitude, 1e-9);

        // The view is laid out already: the loaded callback is called at once, and not again.
        int[] loaded = new int[1];
        map.setOnMapLoadedCallback(() -> loaded[0]++);
        fragment.getView().requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(fragment.getView().isLayoutRequested());
        assertEquals(1, loaded[0]);

        // Shapes stay until removed or cleared.
        marker.a();
        assertTrue(host.markers.isEmpty());
        assertEquals(1, host.polylines.size());
        map.a();
        assertTrue(host.polylines.isEmpty() && host.polygons.isEmpty());
    }

    /** Two taps 200 px apart at the camera's latitude, zoom 18: the screen shows the distance the projection gives. */
    @Test
    public void twoTapsOnTheDistanceScreenShowTheProjectedDistance() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("perimeter_unit", "0").commit();
        Find_distance_by_clicking_on_map activity = Robolectric.buildActivity(Find_distance_by_clicking_on_map.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View mapView = activity.getSupportFragmentManager().findFragmentById(R.id.fragment).getView();
        Dialog loading = ShadowDialog.getLatestDialog(); // "… Map Loading...", closed by the loaded callback
        assertTrue(loading instanceof ProgressDialog && !loading.isShowing());

        Location here = new Location("network");
        here.setLatitude(60);
        here.setLongitude(10);
        activity.onLocationChanged(here); // the camera goes there, at the zoom_level default 18
        tap(mapView, -100);
        tap(mapView, 100);

        double phi = Math.toRadians(60), deltaLongitude = Math.toRadians(200 * 360 / (256 * Math.pow(2, 18)));
        double metres = 6371010 * Math.acos(Math.sin(phi) * Math.sin(phi) + Math.cos(phi) * Math.cos(phi) * Math.cos(deltaLongitude));
        String shown = ((TextView) activity.findViewById(R.id.distance_text)).getText().toString();
        assertTrue(shown, shown.endsWith(" m"));
        assertEquals(metres, Double.parseDouble(shown.substring(0, shown.length() - 2)), 0.002);
    }

    /** A tap dx pixels right of the map view's centre. */
    private static void tap(View mapView, float dx) {
        float x = mapView.getWidth() / 2f + dx, y = mapView.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
