/*
 * Computes the area of a closed polygon of latitude and longitude points on a sphere of radius
 * 6371000 m by summing a signed term for each edge, including the edge from the last point back to
 * the first, and returns the absolute value in square metres.
 */
package com.obtatra.advanced_tool;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class AreaCalculator {
    private static double triangleArea(double tanLat, double lng, double prevTanLat, double prevLng) {
        double deltaLng = lng - prevLng;
        double tanProduct = tanLat * prevTanLat;

        return 2 * Math.atan2(Math.sin(deltaLng) * tanProduct, tanProduct * Math.cos(deltaLng) + 1);
    }
    public static double area(List<LatLng> points) {
        return Math.abs(signedArea(points));
    }
    private static double signedArea(List<LatLng> points) {
        final double RADIUS = 6371000;// метры

        final int n = points.size();

        // With fewer than three points there is no enclosed area, so the result is 0.
        if (n < 3)
            return 0;
        double sum = 0;

        LatLng previous = points.get(n - 1);
        // Each latitude becomes the tangent of half its colatitude in radians. Starting from the
        // last point makes the first edge close the ring.
        double tanLat = Math.tan((Math.PI / 2 - Math.toRadians(previous.latitude)) / 2);
        double lng = Math.toRadians(previous.longitude);

        for (LatLng p : points) {
            // area of triangle
            double prevTanLat = tanLat;
            tanLat = Math.tan((Math.PI / 2 - Math.toRadians(p.latitude)) / 2);

            double prevLng = lng;
            lng = Math.toRadians(p.longitude);

            sum += triangleArea(tanLat, lng, prevTanLat, prevLng);
        }

        return sum * (RADIUS * RADIUS);
    }
}
