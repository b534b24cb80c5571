/*
 * Runs the real-time distance screen end to end. Line style, zoom and map type come from settings,
 * and GPS locations centre the camera. After start, each location extends one polyline until stop
 * opens the save dialog. Start and stop reply with toasts until a location exists, tracking has
 * begun and points are collected, in that order. A successful save writes one row to
 * table_distance, disables both buttons and stops the tracker. The last tests check a stationary
 * track, a location before the map is ready, and GPS being off.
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

@RunWith(RobolectricTestRunner.class)
public class FindDistanceInRealTimeTest {
    private static final String NO_GPS = "The GPS is not enabled or there isn't signal or there aren't geographical points.";

    @Test
    public void tracksGpsFixesIntoTheLineAndSavesTheDistance() {
        setUpGps(true, true);
        // line_color 1 shows as blue, line_width 3 as an 8-pixel line and zoom_level 15 as the
        // camera zoom; with no map_type given, the loading title is the hybrid one.
        MapScreen<Find_distance_in_real_time> screen = MapScreen.start(Find_distance_in_real_time.class,
                "line_color", "1", "line_width", "3", "zoom_level", "15");
        Find_distance_in_real_time activity = screen.activity;
        MapOnScreen map = screen.map;
        View start = activity.findViewById(R.id.fab_start);
        View stop = activity.findViewById(R.id.fab_stop_and_save);

        // Map ready: settings read, loading dialog, empty line in the settings' colour and width.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getShownDialogs().get(0);
        assertEquals("Hybrid Map Loading...", dialogTitle(loading));
        assertEquals(Color.BLUE, map.lineColor());
        assertEquals(8f, map.lineWidth(), 0);
        assertTrue(map.polylines().get(0).isEmpty());

        start.performClick();
        assertEquals(NO_GPS, ShadowToast.getTextOfLatestToast());
        stop.performClick();
        assertEquals(NO_GPS, ShadowToast.getTextOfLatestToast());

        fix(LocationManager.GPS_PROVIDER, 0, 0);
        assertEquals(new LatLng(0, 0), map.camera().target);
        // The first location only moves the camera, at the zoom from settings, and never becomes
        // part of the measured line.
        assertEquals(15f, map.camera().zoom, 0);
        stop.performClick();
        assertEquals("You first must press the start button to track the distance.", ShadowToast.getTextOfLatestToast());

        start.performClick();
        // Start disables itself while tracking runs, so it cannot be started twice.
        assertFalse(start.isEnabled());
        activity.locationCallback.onLocation(null); // the tracker's timeout: ignored
        stop.performClick();
        assertEquals("There aren't geographical points. Please keep tracking the distance.", ShadowToast.getTextOfLatestToast());

        fix(LocationManager.GPS_PROVIDER, 0, 0.01);
        fix(LocationManager.GPS_PROVIDER, 0.01, 0.01);
        // Only locations after start are joined: the first leg is 0.01 degree of latitude, and the
        // second is 0.01 of latitude by 0.03 of longitude, about √10 times as long.
        fix(LocationManager.GPS_PROVIDER, 0.02, 0.04);
        assertEquals(Arrays.asList(new LatLng(0, 0.01), new LatLng(0.01, 0.01), new LatLng(0.02, 0.04)), map.polylines().get(0));
        assertEquals(new LatLng(0.02, 0.04), map.camera().target);

        // OK without a title saves nothing; the next press opens the dialog again.
        stop.performClick();
        // A null title is refused with a toast and no row, and stop stays enabled for another try.
        pressSaveOk(null);
        assertEquals("Please complete the title of the distance. The distance was not saved. Please try again.", ShadowToast.getTextOfLatestToast());
        assertTrue(rows("SELECT * FROM table_distance").isEmpty());

        stop.performClick();
        pressSaveOk("Morning walk");
        // 1111.951 m + 3516.297 m, cut to 3 decimals.
        assertEquals(Arrays.asList("Morning walk", "[0.0, 0.01, 0.02]", "[0.01, 0.01, 0.04]", "4628.248"),
                onlyRow("SELECT title, latitude, longtitude, distance FROM table_distance"));
        assertEquals("The distance saved successfully.", ShadowToast.getTextOfLatestToast());
        assertFalse(start.isEnabled());
        assertFalse(stop.isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.success).getVisibility());
        // The tracker has stopped: only the screen's own listener still hears the GPS.
        assertEquals(Arrays.asList(activity), shadowOf(locationManager()).getLocationUpdateListeners(LocationManager.GPS_PROVIDER));
    }

    @Test
    public void standingStillAddsNothingToTheSavedDistance() {
        setUpGps(true, true);
        trackOneSpotAndSave(MapScreen.start(Find_distance_in_real_time.class).activity);
        // A track without movement stores plain 0 here, while the area screen writes its zero
        // perimeter as 0.000, so the two screens format zero differently.
        assertEquals(Arrays.asList("0"), onlyRow("SELECT distance FROM table_distance"));
    }

    @Test
    public void aFixOrLeavingBeforeTheMapIsReadyDoesNotNeedTheMap() {
        setUpGps(true, true);
        // Must complete without the map callback ever having run.
        fixAndLeaveBeforeTheMapIsReady(Find_distance_in_real_time.class);
    }

    @Test
    public void gpsOffAsksForTheLocationSettings() {
        // GPS disabled with permission granted leads straight to the location settings prompt.
        setUpGps(false, true);
        MapScreen.start(Find_distance_in_real_time.class);
        assertEquals("LOCATION SETTINGS", dialogTitle(ShadowDialog.getShownDialogs().get(0)));
    }
}
