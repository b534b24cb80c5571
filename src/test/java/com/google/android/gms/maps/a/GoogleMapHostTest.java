/*
 * Checks that calls on the GoogleMap belonging to the real fragment in
 * Find_distance_by_clicking_on_map reach the matching fields of the MapHost behind that fragment's
 * view. The map is obtained asynchronously and the main looper is drained, then settings, camera,
 * shapes and listeners are applied one group at a time, and each group is checked before the next
 * begins. MapOnScreen reads the host and simulates taps, so a tap can be traced back to a click
 * listener added on the map.
 */
package com.google.android.gms.maps.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The map screens' GoogleMap and SupportMapFragment, through y and z, as the host sees them. */
@RunWith(RobolectricTestRunner.class)
public class GoogleMapHostTest {

    /** Each GoogleMap call must land on its own host field: a code paired with the wrong method in y shows. */
    @Test
    public void eachMapCallHasItsOwnEffectInTheHost() {
        // setup() runs the activity through resume, so the fragment is attached and has a view
        // before it is looked up.
        Find_distance_by_clicking_on_map activity = Robolectric.buildActivity(Find_distance_by_clicking_on_map.class).setup().get();
        SupportMapFragment fragment = (SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
        MapOnScreen screen = new MapOnScreen(activity);
        MapHost host = screen.host;
        // A one-slot array lets the lambda hand the map out, because a local variable captured by
        // a lambda cannot be reassigned.
        GoogleMap[] ready = new GoogleMap[1];
        fragment.getMapAsync(map -> ready[0] = map);
        // The map arrives through a posted callback, so ready[0] stays null until the paused main
        // looper is run.
        shadowOf(Looper.getMainLooper()).idle();
        GoogleMap map = ready[0];
        LatLng a = new LatLng(1, 2), b = new LatLng(3, 4), c = new LatLng(5, 6);

        // Each value differs from the host's starting state, and every call is checked against its
        // own field, so two calls wired to one field cannot both pass.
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
        // Each list holds exactly one shape, and its options must be the options class it was
        // built from, not a different kind.
        assertTrue(host.markers.size() == 1 && host.markers.get(0).options instanceof MarkerOptions);
        assertTrue(host.polylines.size() == 1 && host.polylines.get(0).options instanceof PolylineOptions);
        assertTrue(host.polygons.size() == 1 && host.polygons.get(0).options instanceof PolygonOptions);
        assertEquals(Arrays.asList(a, b), line.b());
        // The replaced points must be read back in their new order, which shows the line keeps its
        // current points rather than the ones it was created with.
        line.a(Arrays.asList(b, c, a));
        assertEquals(Arrays.asList(b, c, a), line.b());

        map.a((GoogleMap.c_2) clicked -> true);
        map.a(new GoogleMap.d() {
            public void b(Marker dragged) { }
            public void c(Marker dragged) { }
            public void d(Marker dragged) { }
        });
        map.a((GoogleMap.e) clicked -> { });
        // The host keeps objects of m, o and r, one type per listener kind, and not the listeners
        // themselves.
        assertTrue(host.markerClickListener instanceof m);
        assertTrue(host.markerDragListener instanceof o);
        assertTrue(host.polygonClickListener instanceof r);
        List<LatLng> clicks = new ArrayList<>();
        map.a((GoogleMap.a) clicks::add);
        // The camera was moved to a earlier, and the centre of the view is the camera target, so a
        // tap at offset 0,0 must report latitude 1 and longitude 2.
        screen.tap(0, 0);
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
        // Removing the marker left the polyline in place, so the polylines and polygons emptied
        // here are due to this call alone.
        map.a();
        assertTrue(host.polylines.isEmpty() && host.polygons.isEmpty());
    }
}
