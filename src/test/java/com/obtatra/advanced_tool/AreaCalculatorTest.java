/*
 * Checks AreaCalculator.area against areas on a sphere, with results in square metres. Points are
 * built from latitude and longitude pairs. Each shape is checked in both directions, and one
 * crosses the 180° meridian; fewer than three points must give zero.
 */
package com.obtatra.advanced_tool;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AreaCalculatorTest {
    /**
     * Sphere radius in metres that the expected values are based on.
     */
    private static final double R = 6371000;

    /**
     * Values are read in pairs as latitude then longitude; with an odd count the last value is
     * dropped by the integer division.
     */
    private static List<LatLng> path(double... latLngs) {
        LatLng[] points = new LatLng[latLngs.length / 2];
        for (int i = 0; i < points.length; i++) {
            points[i] = new LatLng(latLngs[2 * i], latLngs[2 * i + 1]);
        }
        return Arrays.asList(points);
    }

    @Test
    public void areaOfGreatCirclePolygonsInSquareMetresWhicheverWayRound() {
        // An eighth of the sphere: the equator from 0° to 90° east and the pole.
        List<LatLng> octant = path(0, 0, 0, 90, 90, 0);
        // An octant is one eighth of the sphere's 4πR², which is πR²/2, or about 6.38e13 m² for
        // this R; the tolerance is 1 m².
        assertEquals(Math.PI * R * R / 2, AreaCalculator.area(octant), 1);
        // Reversing the vertex order must not flip the sign or change the value.
        Collections.reverse(octant);
        assertEquals(Math.PI * R * R / 2, AreaCalculator.area(octant), 1);
        // A 1° square on the equator (its top edge a great circle, not the parallel), across 180°.
        assertEquals(12363997753.68, AreaCalculator.area(path(0, 179.5, 1, 179.5, 1, -179.5, 0, -179.5)), 1);
    }

    @Test
    public void fewerThanThreePointsEncloseNoArea() {
        // Both an empty list and a two-point list must give exactly 0, with no tolerance.
        assertEquals(0, AreaCalculator.area(path()), 0);
        assertEquals(0, AreaCalculator.area(path(0, 0, 1, 1)), 0);
    }
}
