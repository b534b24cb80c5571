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
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Update_areaTest {
    private static final LatLng A = new LatLng(10.0, 20.0), B = new LatLng(10.0, 20.001), C = new LatLng(10.001, 20.001);

    private Update_area open() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("perimeter_unit", "2").putString("area_unit", "2").commit();
        new GpsDatabaseHelper(app).saveArea(new AreaRecord(1000L, "01 August 2026 10:00:00", "Meadow", "old notes", "[20.0, 20.001, 20.001]", "[10.0, 10.0, 10.001]", "6093.4560", "380.1230"));
        Intent intent = new Intent(app, Update_area.class).putExtra("id_for_update", "id_for_update").putExtra("UPDATE_ID", 1);
        Update_area activity = Robolectric.buildActivity(Update_area.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void editsTheStoredOutlineAndRewritesTheSameRow() {
        Update_area activity = open();
        StoredShapesOnMap map = new StoredShapesOnMap(activity.getSupportFragmentManager().findFragmentById(R.id.fragment));
        assertEquals(Arrays.asList(A, B, C), map.markerPositions());
        assertEquals(Arrays.asList(Arrays.asList(A, B), Arrays.asList(B, C)), map.polylines());
        assertEquals(Arrays.asList(Arrays.asList(A, B, C)), map.polygons());
        assertEquals("65589.414 ft\u00b2", RecordUi.text(activity.findViewById(R.id.area)));
        assertEquals("1247.122 ft", RecordUi.text(activity.findViewById(R.id.distance_text)));

        map.tap(-150, 0);
        List<LatLng> four = Arrays.asList(A, B, C, map.markerPositions().get(3));
        assertEquals(Arrays.asList(four), map.polygons());
        assertEquals(3, map.polylines().size());
        assertShown(four, activity);

        RecordUi.click(activity.findViewById(R.id.fab_delete_last_point));
        assertEquals(Arrays.asList(A, B, C), map.markerPositions());
        assertEquals(Arrays.asList(Arrays.asList(A, B, C)), map.polygons());
        assertEquals(2, map.polylines().size());
        assertShown(Arrays.asList(A, B, C), activity);

        map.tap(-100, -50);
        LatLng d = map.markerPositions().get(3);
        four = Arrays.asList(A, B, C, d);
        assertShown(four, activity);

        RecordUi.click(activity.findViewById(R.id.fab_save));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText title = dialog.findViewById(R.id.input_distance), notes = dialog.findViewById(R.id.input_notes);
        assertEquals("Meadow", title.getText().toString());
        assertEquals("old notes", notes.getText().toString());
        title.setText("");
        RecordUi.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Please complete the title.", title.getError().toString());
        assertTrue(dialog.isShowing());
        assertTrue(row().startsWith("Meadow|old notes|[10.0, 10.0, 10.001]|[20.0, 20.001, 20.001]|6093.4560|380.1230|"));

        title.setText("Big meadow");
        notes.setText("new notes");
        long before = System.currentTimeMillis();
        RecordUi.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        String[] saved = row().split("\\|");
        assertEquals(Arrays.asList("Big meadow", "new notes", "[10.0, 10.0, 10.001, " + d.latitude + "]", "[20.0, 20.001, 20.001, " + d.longitude + "]"),
                Arrays.asList(saved).subList(0, 4));
        assertEquals(AreaCalculator.area(four), Double.parseDouble(saved[4]), 0.002);
        assertEquals(loopMetres(four), Double.parseDouble(saved[5]), 0.002);
        assertTrue(Long.parseLong(saved[6]) >= before);
        assertEquals("The area and the perimeter updated successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.success).getVisibility());
    }

    @Test
    public void savingWithoutChangesKeepsTheStoredOutlineAreaAndPerimeter() {
        Update_area activity = open();
        RecordUi.click(activity.findViewById(R.id.fab_save));
        RecordUi.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(row().startsWith("Meadow|old notes|[10.0, 10.0, 10.001]|[20.0, 20.001, 20.001]|6093.456|380.123|"));
    }

    /** The only row's title, notes, latitudes, longitudes, area, perimeter and date_time, joined by |. */
    private static String row() {
        try (SQLiteDatabase database = new GpsDatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
             Cursor cursor = database.rawQuery("SELECT title, notes, latitude, longtitude, area, perimeter, date_time FROM table_area WHERE id = 1", null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            StringBuilder row = new StringBuilder(cursor.getString(0));
            for (int i = 1; i < 7; i++) {
                row.append('|').append(cursor.getString(i));
            }
            return row.toString();
        }
    }

    private static void assertShown(List<LatLng> outline, Update_area activity) {
        String area = RecordUi.text(activity.findViewById(R.id.area)), perimeter = RecordUi.text(activity.findViewById(R.id.distance_text));
        assertTrue(area, area.endsWith(" ft\u00b2"));
        assertEquals(AreaCalculator.area(outline) * 10.76391041671, Double.parseDouble(area.substring(0, area.length() - 4)), 0.02);
        assertTrue(perimeter, perimeter.endsWith(" ft"));
        assertEquals(loopMetres(outline) * 3.280839895, Double.parseDouble(perimeter.substring(0, perimeter.length() - 3)), 0.005);
    }

    /** The closed outline's length in metres. */
    private static double loopMetres(List<LatLng> outline) {
        double total = 0;
        for (int i = 0; i < outline.size(); i++) {
            total += RecordUi.metres(outline.get(i), outline.get((i + 1) % outline.size()));
        }
        return total;
    }
}
