/*
 * Drives the real-time area screen through a whole session under Robolectric. Settings become the
 * map style, and GPS locations from the location manager move the camera; once start is pressed,
 * they also grow the outline. The stop button opens a save dialog whose OK writes one row to
 * table_area. Until their preconditions hold in order (a location exists, start precedes stop,
 * tracked points exist), the buttons answer only with toasts. Further tests cover a stationary
 * track, the GPS request after pause and resume, a location arriving before the map, and GPS being
 * off.
 */
package com.obtatra.advanced_tool;

import static com.obtatra.advanced_tool.ScreenFixtures.dialogTitle;
import static com.obtatra.advanced_tool.ScreenFixtures.fix;
import static com.obtatra.advanced_tool.ScreenFixtures.fixAndLeaveBeforeTheMapIsReady;
import static com.obtatra.advanced_tool.ScreenFixtures.locationManager;
import static com.obtatra.advanced_tool.ScreenFixtures.onlyRow;
import static com.obtatra.advanced_tool.ScreenFixtures.pressSaveOk;
import static com.obtatra.advanced_tool.ScreenFixtures.rows;
import static com.obtatra.advanced_tool.ScreenFixtures.setUpGps;
import static com.obtatra.advanced_tool.ScreenFixtures.trackOneSpotAndSave;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.location.LocationManager;
import android.location.LocationRequest;
import android.view.View;
import android.view.WindowManager;

import com.google.android.gms.maps.a.MapOnScreen;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FindAreaInRealTimeTest {
    /**
     * Start and stop both show this text while no location has arrived since the screen opened.
     */
    private static final String NO_GPS = "The GPS is not enabled or there isn't signal or there aren't geographical points.";

    @Test
    public void tracksGpsFixesIntoTheOutlineAndSavesAreaAndPerimeter() {
        // GPS enabled and permission granted, so the screen can register for updates.
        setUpGps(true, true);
        MapScreen<Find_area_in_real_time> screen = MapScreen.start(Find_area_in_real_time.class,
                "map_type", "2", "line_color", "2", "line_width", "10");
        Find_area_in_real_time activity = screen.activity;
        MapOnScreen map = screen.map;
        View start = activity.findViewById(R.id.fab_start);
        View stop = activity.findViewById(R.id.fab_stop_and_save);

        // The screen must stay on while tracking, so the started activity's window must carry the
        // keep-screen-on flag.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getShownDialogs().get(0);
        assertEquals("Satellite Map Loading...", dialogTitle(loading));
        // line_color 2 shows as green and line_width 10 as a 25-pixel line, and the outline begins
        // as one empty polyline.
        assertEquals(Color.GREEN, map.lineColor());
        assertEquals(25f, map.lineWidth(), 0);
        assertTrue(map.polylines().get(0).isEmpty());

        start.performClick();
        assertEquals(NO_GPS, ShadowToast.getTextOfLatestToast());
        stop.performClick();
        assertEquals(NO_GPS, ShadowToast.getTextOfLatestToast());

        // A location before start only centres the camera and is never added to the outline, which
        // is why the saved coordinates begin at the next location.
        fix(LocationManager.GPS_PROVIDER, 0, 0);
        assertEquals(new LatLng(0, 0), map.camera().target);
        stop.performClick();
        assertEquals("You first must press the start button to track the area and the perimeter.", ShadowToast.getTextOfLatestToast());

        // Start disables itself so a second tracking run cannot begin while one is active.
        start.performClick();
        assertFalse(start.isEnabled());
        activity.locationCallback.onLocation(null); // the tracker's timeout: ignored
        stop.performClick();
        assertEquals("There aren't geographical points. Please keep tracking the area and the perimeter.", ShadowToast.getTextOfLatestToast());

        fix(LocationManager.GPS_PROVIDER, 0, 0.01);
        fix(LocationManager.GPS_PROVIDER, 0.01, 0.01);
        fix(LocationManager.GPS_PROVIDER, 0.02, 0.03);
        // Each location after start is appended in arrival order, and the camera follows the
        // latest one.
        assertEquals(Arrays.asList(new LatLng(0, 0.01), new LatLng(0.01, 0.01), new LatLng(0.02, 0.03)), map.polylines().get(0));
        assertEquals(new LatLng(0.02, 0.03), map.camera().target);

        stop.performClick();
        // A null title is refused with a toast and no row, and stop stays usable so the dialog can
        // be opened again.
        pressSaveOk(null);
        assertEquals("Please complete the title of the area and the perimeter. The area and the perimeter was not saved. Please try again.",
                ShadowToast.getTextOfLatestToast());
        assertTrue(rows("SELECT * FROM table_area").isEmpty());

        stop.performClick();
        // Worked numbers: the half cross product of the two sides from the first point is 0.0001
        // square degrees, which times (111195.1 m)² gives the area, rounded to two decimals. The
        // sides measure about 1111.95, 2486.4 and 3145.1 m, and their sum is kept to three
        // decimals.
        pressSaveOk("Field");
        // A flat-map estimate of this triangle gives 1236431.129 m²; the perimeter includes the side back to the first fix.
        assertEquals(Arrays.asList("Field", "[0.0, 0.01, 0.02]", "[0.01, 0.01, 0.03]", "1236431.13", "6743.421"),
                onlyRow("SELECT title, latitude, longtitude, area, perimeter FROM table_area"));
        assertEquals("The area and the perimeter saved successfully.", ShadowToast.getTextOfLatestToast());
        // After a successful save both buttons stay disabled, so the stored track cannot be
        // extended.
        assertFalse(start.isEnabled());
        assertFalse(stop.isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.success).getVisibility());
        // Only the activity itself is still registered for GPS, so saving has ended the tracker's
        // own updates.
        assertEquals(Arrays.asList(activity), shadowOf(locationManager()).getLocationUpdateListeners(LocationManager.GPS_PROVIDER));
    }

    @Test
    public void standingStillAddsNothingToThePerimeter() {
        setUpGps(true, true);
        trackOneSpotAndSave(MapScreen.start(Find_area_in_real_time.class).activity);
        assertEquals(Arrays.asList("0.000"), onlyRow("SELECT perimeter FROM table_area"));
    }

    @Test
    public void afterAPauseTheGpsIsAskedAtTheIntervalFromTheSettingsAndNoFixNeedsTheMap() {
        setUpGps(true, true);
        // Pausing and resuming must leave exactly one GPS request, so resume replaces the
        // registration rather than adding one; minimum_time_interval 4 maps to 10 seconds.
        MapScreen.start(Find_area_in_real_time.class, "minimum_time_interval", "4").controller.pause().resume();
        List<LocationRequest> requests = shadowOf(locationManager()).getLocationRequests(LocationManager.GPS_PROVIDER);
        assertEquals(1, requests.size());
        assertEquals(10_000, requests.get(0).getIntervalMillis());

        // After that, a location and leaving the screen before the map callback runs must both
        // work without a map.
        fixAndLeaveBeforeTheMapIsReady(Find_area_in_real_time.class);
    }

    @Test
    public void gpsOffAsksForTheLocationSettings() {
        // With GPS disabled but permission granted, the first dialog shown asks the user to open
        // the location settings.
        setUpGps(false, true);
        MapScreen.start(Find_area_in_real_time.class);
        assertEquals("LOCATION SETTINGS", dialogTitle(ShadowDialog.getShownDialogs().get(0)));
    }
}
