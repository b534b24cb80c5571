package com.obtatra.advanced_tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import com.google.android.gms.maps.a.StoredShapesOnMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class Details_of_measurementTest {

    @Test
    public void showsTheStoredRouteAndDeletesOrUpdatesOnlyThatRow() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("perimeter_unit", "2").commit();
        GpsDatabaseHelper helper = new GpsDatabaseHelper(app);
        helper.saveDistance(new DistanceRecord(1000L, "01 August 2026 09:00:00", "Other walk", "kept", "[30.0, 30.001]", "[40.0, 40.0]", "85.2"));
        helper.saveDistance(new DistanceRecord(2000L, "01 August 2026 10:00:00", "Morning walk", "", "[20.0, 20.0005, 20.001]", "[10.0, 10.0005, 10.001]", "1234.5678"));

        Intent intent = new Intent(app, Details_of_measurement.class)
                .putExtra("id_for_display_all", "id_for_display_all").putExtra("DISTANCE_ID", 2);
        Details_of_measurement activity = Robolectric.buildActivity(Details_of_measurement.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        StoredShapesOnMap map = new StoredShapesOnMap(activity.getSupportFragmentManager().findFragmentById(R.id.fragment));
        LatLng start = new LatLng(10.0, 20.0), end = new LatLng(10.001, 20.001);
        assertEquals(Arrays.asList(Arrays.asList(start, new LatLng(10.0005, 20.0005), end)), map.polylines());
        assertEquals(Arrays.asList("Beginning", "End"), map.markerTitles());
        assertEquals(Arrays.asList(start, end), map.markerPositions());
        assertEquals(start, map.cameraTarget());
        assertEquals("4050.419 ft", RecordUi.text(activity.findViewById(R.id.distance)));

        RecordUi.click(activity.findViewById(R.id.fab_info));
        android.support.v7.app.AlertDialog info = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Morning walk", RecordUi.text(info.findViewById(R.id.title)));
        assertEquals("-", RecordUi.text(info.findViewById(R.id.notes)));
        assertEquals("4050.419 ft", RecordUi.text(info.findViewById(R.id.distance)));
        assertEquals("01 August 2026 10:00:00", RecordUi.text(info.findViewById(R.id.date)));

        RecordUi.click(activity.findViewById(R.id.fab_delete));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete?", shadowOf(ask).getTitle().toString());
        RecordUi.click(ask.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals("1 2", ids(helper));
        assertFalse(activity.isFinishing());

        RecordUi.click(activity.findViewById(R.id.fab_delete));
        RecordUi.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("1", ids(helper));
        assertEquals(Display_all_measurements.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("The distance deleted successfully.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        RecordUi.click(activity.findViewById(R.id.fab_update));
        Intent update = shadowOf(activity).getNextStartedActivity();
        assertEquals(Update_distance.class.getName(), update.getComponent().getClassName());
        assertEquals("id_for_update", update.getStringExtra("id_for_update"));
        assertEquals(2, update.getIntExtra("UPDATE_ID", -1));
    }

    private static String ids(GpsDatabaseHelper helper) {
        StringBuilder ids = new StringBuilder();
        try (SQLiteDatabase database = helper.getReadableDatabase(); Cursor cursor = database.rawQuery("SELECT id FROM table_distance ORDER BY id", null)) {
            while (cursor.moveToNext()) {
                ids.append(ids.length() == 0 ? "" : " ").append(cursor.getInt(0));
            }
        }
        return ids.toString();
    }
}
