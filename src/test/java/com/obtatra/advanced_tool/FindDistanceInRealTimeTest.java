package com.obtatra.advanced_tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.gms.maps.a.RealTimeLineReader;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FindDistanceInRealTimeTest {
    private static final String NO_GPS = "The GPS is not enabled or there isn't signal or there aren't geographical points.";

    @Test
    public void tracksGpsFixesIntoTheLineAndSavesTheDistance() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("line_color", "1").putString("line_width", "3").putString("zoom_level", "15").commit();
        RealTimeFixtures.setUpGps(true, true);
        RealTimeFixtures gps = new RealTimeFixtures();
        Find_distance_in_real_time activity = Robolectric.buildActivity(Find_distance_in_real_time.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RealTimeLineReader map = new RealTimeLineReader(activity.getSupportFragmentManager().findFragmentById(R.id.fragment).getView());
        View start = activity.findViewById(R.id.fab_start);
        View stop = activity.findViewById(R.id.fab_stop_and_save);

        // Map ready: settings read, loading dialog, empty line in the settings' colour and width.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getShownDialogs().get(0);
        assertEquals("Hybrid Map Loading...", shadowOf(loading).getTitle().toString());
        assertEquals(Color.BLUE, map.lineColor());
        assertEquals(8f, map.lineWidth(), 0);
        assertTrue(map.linePoints().isEmpty());

        start.performClick();
        assertEquals(NO_GPS, ShadowToast.getTextOfLatestToast());
        stop.performClick();
        assertEquals(NO_GPS, ShadowToast.getTextOfLatestToast());

        gps.sendFix(0, 0);
        assertEquals(new LatLng(0, 0), map.cameraTarget());
        assertEquals(15f, map.cameraZoom(), 0);
        stop.performClick();
        assertEquals("You first must press the start button to track the distance.", ShadowToast.getTextOfLatestToast());

        start.performClick();
        assertFalse(start.isEnabled());
        activity.locationCallback.onLocation(null); // the tracker's timeout: ignored
        stop.performClick();
        assertEquals("There aren't geographical points. Please keep tracking the distance.", ShadowToast.getTextOfLatestToast());

        gps.sendFix(0, 0.01);
        gps.sendFix(0.01, 0.01);
        gps.sendFix(0.02, 0.04);
        assertEquals(Arrays.asList(new LatLng(0, 0.01), new LatLng(0.01, 0.01), new LatLng(0.02, 0.04)), map.linePoints());
        assertEquals(new LatLng(0.02, 0.04), map.cameraTarget());

        // OK without a title saves nothing; the next press opens the dialog again.
        stop.performClick();
        RealTimeFixtures.pressSaveOk(null);
        assertEquals("Please complete the title of the distance. The distance was not saved. Please try again.", ShadowToast.getTextOfLatestToast());
        assertTrue(RealTimeFixtures.savedRows("table_distance").isEmpty());

        stop.performClick();
        RealTimeFixtures.pressSaveOk("Morning walk");
        List<ContentValues> rows = RealTimeFixtures.savedRows("table_distance");
        assertEquals(1, rows.size());
        ContentValues row = rows.get(0);
        assertEquals("Morning walk", row.getAsString("title"));
        assertEquals("[0.0, 0.01, 0.02]", row.getAsString("latitude"));
        assertEquals("[0.01, 0.01, 0.04]", row.getAsString("longtitude"));
        assertEquals("4628.248", row.getAsString("distance")); // 1111.951 m + 3516.297 m, cut to 3 decimals
        assertEquals("The distance saved successfully.", ShadowToast.getTextOfLatestToast());
        assertFalse(start.isEnabled());
        assertFalse(stop.isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.success).getVisibility());
        // The tracker has stopped: only the screen's own listener still hears the GPS.
        assertEquals(Arrays.asList(activity), shadowOf(RealTimeFixtures.locationManager()).getLocationUpdateListeners(LocationManager.GPS_PROVIDER));
    }

    @Test
    public void gpsOffAsksForTheLocationSettings() {
        RealTimeFixtures.setUpGps(false, true);
        Robolectric.buildActivity(Find_distance_in_real_time.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getShownDialogs().get(0);
        assertEquals("LOCATION SETTINGS", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
    }
}
