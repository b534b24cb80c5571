/*
 * Test helper that locates the map fragment's view on an activity and reads what the MapHost
 * behind it records. The constructor expects the fragment with id fragment to be created already
 * and its view to be a MapHostView; every reader goes through the host. Marker and polygon values
 * are read from the options objects by reflection, and line points come from the shape itself.
 * tap() converts an offset from the view's centre into a touch down and a touch up.
 */
package com.google.android.gms.maps.a;

import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.obtatra.advanced_tool.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Test helper: taps the map view of a screen's map fragment, and reads what the map stand-in keeps for it. */
public final class MapOnScreen {
    /**
     * Package-private so tests in this package can inspect the host's fields directly.
     */
    final MapHost host;
    private final View view;

    public MapOnScreen(FragmentActivity activity) {
        view = activity.getSupportFragmentManager().findFragmentById(R.id.fragment).getView();
        // The cast fails with ClassCastException if the fragment's view is not a MapHostView.
        host = ((MapHostView) view).map;
    }

    /** Taps the map view dx, dy pixels from its centre, where the camera's target is. */
    public void tap(float dx, float dy) {
        // Measured from the centre, where the camera target is drawn: in a 400 by 600 view, tap(0,
        // 0) touches 200, 300.
        float x = view.getWidth() / 2f + dx, y = view.getHeight() / 2f + dy;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and the same time with no move between them form a
        // single tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    public int mapType() {
        return host.mapType;
    }

    /** Zoom controls, compass and map toolbar, in that order. */
    public boolean[] uiFlags() {
        return new boolean[] {host.uiSettings.zoomControlsEnabled, host.uiSettings.compassEnabled,
                host.uiSettings.mapToolbarEnabled};
    }

    public CameraPosition camera() {
        return host.camera;
    }

    public List<LatLng> markerPositions() {
        List<LatLng> positions = new ArrayList<>();
        for (MapHost.Shape marker : host.markers) {
            // The position is read from the options the marker was added with, through a private
            // field, so it is the position given when the marker was added.
            positions.add((LatLng) read(marker.options, "position"));
        }
        return positions;
    }

    public List<String> markerTitles() {
        List<String> titles = new ArrayList<>();
        for (MapHost.Shape marker : host.markers) {
            titles.add((String) read(marker.options, "title"));
        }
        return titles;
    }

    /** The points of each line, as the line has them now. */
    public List<List<LatLng>> polylines() {
        List<List<LatLng>> lines = new ArrayList<>();
        for (MapHost.Shape line : host.polylines) {
            // Uses the shape's own point list rather than its options, so points replaced after
            // the line was added are included.
            lines.add(line.points);
        }
        return lines;
    }

    /** The first line's colour. */
    public int lineColor() {
        // Throws if no line was added; the boxed field value is unboxed to int.
        return (Integer) read(host.polylines.get(0).options, "color");
    }

    /** The first line's width. */
    public float lineWidth() {
        return (Float) read(host.polylines.get(0).options, "width");
    }

    @SuppressWarnings("unchecked")
    public List<List<LatLng>> polygons() {
        List<List<LatLng>> outlines = new ArrayList<>();
        for (MapHost.Shape polygon : host.polygons) {
            // Polygon outlines are read from their options, so they are the points the polygon was
            // added with.
            outlines.add((List<LatLng>) read(polygon.options, "points"));
        }
        return outlines;
    }

    /** The first polygon's fill colour. */
    public int polygonFillColor() {
        return (Integer) read(host.polygons.get(0).options, "fillColor");
    }

    /**
     * Reads a field declared on the owner's exact class; a field inherited from a superclass is
     * not found. A missing field becomes an AssertionError, so the test fails instead of getting
     * null.
     */
    private static Object read(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            // Needed because the fields read here are not public.
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
