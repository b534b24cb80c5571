package com.google.android.gms.maps.a;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import java.lang.reflect.Field;
import java.util.List;

/** Test helper: reads the one line, and the camera, that the map stand-in behind a map view keeps. */
public final class RealTimeLineReader {
    private final MapHost map;

    public RealTimeLineReader(View mapView) throws ReflectiveOperationException {
        Field field = MapHostView.class.getDeclaredField("map");
        field.setAccessible(true);
        map = (MapHost) field.get(mapView);
    }

    public List<LatLng> linePoints() {
        return map.polylines.get(0).points;
    }

    public int lineColor() throws ReflectiveOperationException {
        return (Integer) option("color");
    }

    public float lineWidth() throws ReflectiveOperationException {
        return (Float) option("width");
    }

    public LatLng cameraTarget() {
        return map.camera.target;
    }

    public float cameraZoom() {
        return map.camera.zoom;
    }

    private Object option(String name) throws ReflectiveOperationException {
        Object options = map.polylines.get(0).options;
        Field field = options.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(options);
    }
}
