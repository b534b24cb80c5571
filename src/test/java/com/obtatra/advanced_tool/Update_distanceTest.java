package com.obtatra.advanced_tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.maps.a.StoredShapesOnMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class Update_distanceTest {
    private static final LatLng A = new LatLng(10.0, 20.0), B = new LatLng(10.0, 20.001);

    private Update_distance open() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("perimeter_unit", "2").commit();
        new GpsDatabaseHelper(app).saveDistance(new DistanceRecord(1000L, "01 August 2026 10:00:00", "Morning walk", "old notes", "[20.0, 20.001]", "[10.0, 10.0]", "109.600"));
        Intent intent = new Intent(app, Update_distance.class).putExtra("id_for_update", "id_for_update").putExtra("UPDATE_ID", 1);
        Update_distance activity = Robolectric.buildActivity(Update_distance.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void editsTheStoredPointsAndRewritesTheSameRow() {
        Update_distance activity = open();
        StoredShapesOnMap map = new StoredShapesOnMap(activity.getSupportFragmentManager().findFragmentById(R.id.fragment));
        assertEquals(Arrays.asList(A, B), map.markerPositions());
        assertEquals(Arrays.asList(Arrays.asList(A, B)), map.polylines());
        assertEquals("359.58 ft", RecordUi.text(activity.findViewById(R.id.distance_text)));

        map.tap(100, 0);
        LatLng c = map.markerPositions().get(2);
        assertEquals(3, map.markerPositions().size());
        assertEquals(Arrays.asList(Arrays.asList(A, B), Arrays.asList(B, c)), map.polylines());
        assertShownFeet(RecordUi.metres(A, B) + RecordUi.metres(B, c), activity);

        RecordUi.click(activity.findViewById(R.id.fab_delete_last_point));
        assertEquals(Arrays.asList(A, B), map.markerPositions());
        assertEquals(Arrays.asList(Arrays.asList(A, B)), map.polylines());
        assertShownFeet(RecordUi.metres(A, B), activity);

        map.tap(0, 150);
        LatLng d = map.markerPositions().get(2);
        double total = RecordUi.metres(A, B) + RecordUi.metres(B, d);
        assertShownFeet(total, activity);

        RecordUi.click(activity.findViewById(R.id.fab_save));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText title = dialog.findViewById(R.id.input_distance), notes = dialog.findViewById(R.id.input_notes);
        assertEquals("Morning walk", title.getText().toString());
        assertEquals("old notes", notes.getText().toString());
        title.setText("");
        RecordUi.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Please complete the title.", title.getError().toString());
        assertTrue(dialog.isShowing());
        assertEquals("Morning walk|old notes|[10.0, 10.0]|[20.0, 20.001]|109.600|1000", row());

        title.setText("Evening walk");
        notes.setText("new notes");
        long before = System.currentTimeMillis();
        RecordUi.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        String[] saved = row().split("\\|");
        assertEquals(Arrays.asList("Evening walk", "new notes", "[10.0, 10.0, " + d.latitude + "]", "[20.0, 20.001, " + d.longitude + "]"),
                Arrays.asList(saved).subList(0, 4));
        assertEquals(total, Double.parseDouble(saved[4]), 0.002);
        assertTrue(Long.parseLong(saved[5]) >= before);
        assertEquals("The distance updated successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.success).getVisibility());
    }

    @Test
    public void savingWithoutChangesKeepsTheStoredPointsAndDistance() {
        Update_distance activity = open();
        RecordUi.click(activity.findViewById(R.id.fab_save));
        RecordUi.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(row().startsWith("Morning walk|old notes|[10.0, 10.0]|[20.0, 20.001]|109.6|"));
    }

    /** The only row's title, notes, latitudes, longitudes, distance and date_time, joined by |. */
    private static String row() {
        try (SQLiteDatabase database = new GpsDatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
             Cursor cursor = database.rawQuery("SELECT title, notes, latitude, longtitude, distance, date_time FROM table_distance WHERE id = 1", null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            StringBuilder row = new StringBuilder(cursor.getString(0));
            for (int i = 1; i < 6; i++) {
                row.append('|').append(cursor.getString(i));
            }
            return row.toString();
        }
    }

    private static void assertShownFeet(double expectedMetres, Update_distance activity) {
        String shown = RecordUi.text(activity.findViewById(R.id.distance_text));
        assertTrue(shown, shown.endsWith(" ft"));
        assertEquals(expectedMetres * 3.280839895, Double.parseDouble(shown.substring(0, shown.length() - 3)), 0.005);
    }
}
