package com.google.android.gms.maps.a;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;

import java.lang.reflect.Field;

/** Test helper: taps the map view a map fragment shows, and reads what the map host keeps. */
public final class MapTapHelper {
    private final View view;
    private final MapHost map;

    public MapTapHelper(View mapView) throws ReflectiveOperationException {
        Field field = MapHostView.class.getDeclaredField("map");
        field.setAccessible(true);
        view = mapView;
        map = (MapHost) field.get(mapView);
    }

    /** A finger down and up at the middle of the map view, where the camera's target is. */
    public void tapCentre() {
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    public int markers() {
        return map.markers.size();
    }

    public int polylines() {
        return map.polylines.size();
    }

    public int polygons() {
        return map.polygons.size();
    }

    public int mapType() {
        return map.mapType;
    }

    /** Zoom controls, compass and map toolbar, in that order. */
    public boolean[] uiFlags() {
        return new boolean[] {map.uiSettings.zoomControlsEnabled, map.uiSettings.compassEnabled,
                map.uiSettings.mapToolbarEnabled};
    }

    public CameraPosition camera() {
        return map.camera;
    }
}
