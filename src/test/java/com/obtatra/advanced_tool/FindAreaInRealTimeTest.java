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
public class FindAreaInRealTimeTest {
    private static final String NO_GPS = "The GPS is not enabled or there isn't signal or there aren't geographical points.";

    @Test
    public void tracksGpsFixesIntoTheOutlineAndSavesAreaAndPerimeter() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("map_type", "2").putString("line_color", "2").putString("line_width", "10").commit();
        RealTimeFixtures.setUpGps(true, true);
        RealTimeFixtures gps = new RealTimeFixtures();
        Find_area_in_real_time activity = Robolectric.buildActivity(Find_area_in_real_time.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RealTimeLineReader map = new RealTimeLineReader(activity.getSupportFragmentManager().findFragmentById(R.id.fragment).getView());
        View start = activity.findViewById(R.id.fab_start);
        View stop = activity.findViewById(R.id.fab_stop_and_save);

        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getShownDialogs().get(0);
        assertEquals("Satellite Map Loading...", shadowOf(loading).getTitle().toString());
        assertEquals(Color.GREEN, map.lineColor());
        assertEquals(25f, map.lineWidth(), 0);
        assertTrue(map.linePoints().isEmpty());

        start.performClick();
        assertEquals(NO_GPS, ShadowToast.getTextOfLatestToast());
        stop.performClick();
        assertEquals(NO_GPS, ShadowToast.getTextOfLatestToast());

        gps.sendFix(0, 0);
        assertEquals(new LatLng(0, 0), map.cameraTarget());
        stop.performClick();
        assertEquals("You first must press the start button to track the area and the perimeter.", ShadowToast.getTextOfLatestToast());

        start.performClick();
        assertFalse(start.isEnabled());
        activity.locationCallback.onLocation(null); // the tracker's timeout: ignored
        stop.performClick();
        assertEquals("There aren't geographical points. Please keep tracking the area and the perimeter.", ShadowToast.getTextOfLatestToast());

        gps.sendFix(0, 0.01);
        gps.sendFix(0.01, 0.01);
        gps.sendFix(0.02, 0.03);
        assertEquals(Arrays.asList(new LatLng(0, 0.01), new LatLng(0.01, 0.01), new LatLng(0.02, 0.03)), map.linePoints());
        assertEquals(new LatLng(0.02, 0.03), map.cameraTarget());

        stop.performClick();
        RealTimeFixtures.pressSaveOk(null);
        assertEquals("Please complete the title of the area and the perimeter. The area and the perimeter was not saved. Please try again.",
                ShadowToast.getTextOfLatestToast());
        assertTrue(RealTimeFixtures.savedRows("table_area").isEmpty());

        stop.performClick();
        RealTimeFixtures.pressSaveOk("Field");
        List<ContentValues> rows = RealTimeFixtures.savedRows("table_area");
        assertEquals(1, rows.size());
        ContentValues row = rows.get(0);
        assertEquals("Field", row.getAsString("title"));
        assertEquals("[0.0, 0.01, 0.02]", row.getAsString("latitude"));
        assertEquals("[0.01, 0.01, 0.03]", row.getAsString("longtitude"));
        // A flat-map estimate of this triangle gives 1236431.129 m²; the perimeter includes the side back to the first fix.
        assertEquals("1236431.13", row.getAsString("area"));
        assertEquals("6743.421", row.getAsString("perimeter"));
        assertEquals("The area and the perimeter saved successfully.", ShadowToast.getTextOfLatestToast());
        assertFalse(start.isEnabled());
        assertFalse(stop.isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.success).getVisibility());
        assertEquals(Arrays.asList(activity), shadowOf(RealTimeFixtures.locationManager()).getLocationUpdateListeners(LocationManager.GPS_PROVIDER));
    }

    @Test
    public void gpsOffAsksForTheLocationSettings() {
        RealTimeFixtures.setUpGps(false, true);
        Robolectric.buildActivity(Find_area_in_real_time.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getShownDialogs().get(0);
        assertEquals("LOCATION SETTINGS", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
    }
}
