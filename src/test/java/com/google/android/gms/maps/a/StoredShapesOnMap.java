package com.google.android.gms.maps.a;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Test helper: reads what the map stand-in holds for a map fragment, and taps its view. */
public final class StoredShapesOnMap {
    private final MapHost map;
    private final View view;

    public StoredShapesOnMap(Fragment fragment) {
        view = fragment.getView();
        map = (MapHost) read(view, "map");
    }

    public List<LatLng> markerPositions() {
        List<LatLng> positions = new ArrayList<>();
        for (MapHost.Shape marker : map.markers) {
            positions.add((LatLng) read(marker.options, "position"));
        }
        return positions;
    }

    public List<String> markerTitles() {
        List<String> titles = new ArrayList<>();
        for (MapHost.Shape marker : map.markers) {
            titles.add((String) read(marker.options, "title"));
        }
        return titles;
    }

    public List<List<LatLng>> polylines() {
        List<List<LatLng>> lines = new ArrayList<>();
        for (MapHost.Shape line : map.polylines) {
            lines.add(line.points);
        }
        return lines;
    }

    @SuppressWarnings("unchecked")
    public List<List<LatLng>> polygons() {
        List<List<LatLng>> outlines = new ArrayList<>();
        for (MapHost.Shape polygon : map.polygons) {
            outlines.add((List<LatLng>) read(polygon.options, "points"));
        }
        return outlines;
    }

    public int polygonFillColor(int index) {
        return (Integer) read(map.polygons.get(index).options, "fillColor");
    }

    public LatLng cameraTarget() {
        return map.camera.target;
    }

    /** Taps the map view dx, dy pixels from its centre. */
    public void tap(float dx, float dy) {
        float x = view.getWidth() / 2f + dx, y = view.getHeight() / 2f + dy;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static Object read(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
