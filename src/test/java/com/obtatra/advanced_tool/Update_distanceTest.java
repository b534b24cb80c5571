/*
 * Runs the Update_distance screen over one saved distance row, with perimeter unit "2", so totals
 * show in feet. The stored points must draw as markers and one polyline. A tap or a delete changes
 * the shown total, which must match the haversine metres from ScreenFixtures. Save refuses an
 * empty title, then rewrites row 1 with the new points, distance and time. Two smaller tests cover
 * a repeated point and a save with no edits.
 */
package com.obtatra.advanced_tool;

import static com.obtatra.advanced_tool.ScreenFixtures.metres;
import static com.obtatra.advanced_tool.ScreenFixtures.onlyRow;
import static com.obtatra.advanced_tool.ScreenFixtures.press;
import static com.obtatra.advanced_tool.ScreenFixtures.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.maps.a.MapOnScreen;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Update_distanceTest {
    /**
     * 0.001 degrees of longitude apart at latitude 10, which metres puts at about 109.51 m, while
     * the record stores 109.600.
     */
    private static final LatLng A = new LatLng(10.0, 20.0), B = new LatLng(10.0, 20.001);

    /** The only row's title, notes, latitudes, longitudes, distance and date_time. */
    private static final String ROW = "SELECT title, notes, latitude, longtitude, distance, date_time FROM table_distance WHERE id = 1";

    private MapScreen<Update_distance> open() {
        // DistanceRecord also takes longitudes before latitudes; the stored 109.600 × 3.280839895
        // gives the first shown 359.58 ft.
        return open(new DistanceRecord(1000L, "01 August 2026 10:00:00", "Morning walk", "old notes", "[20.0, 20.001]", "[10.0, 10.0]", "109.600"));
    }

    private MapScreen<Update_distance> open(DistanceRecord record) {
        Application app = RuntimeEnvironment.getApplication();
        new GpsDatabaseHelper(app).saveDistance(record);
        Intent intent = new Intent(app, Update_distance.class).putExtra("id_for_update", "id_for_update").putExtra("UPDATE_ID", 1);
        return MapScreen.start(intent, Update_distance.class, "perimeter_unit", "2");
    }

    @Test
    public void editsTheStoredPointsAndRewritesTheSameRow() {
        MapScreen<Update_distance> screen = open();
        Update_distance activity = screen.activity;
        MapOnScreen map = screen.map;
        assertEquals(Arrays.asList(A, B), map.markerPositions());
        assertEquals(Arrays.asList(Arrays.asList(A, B)), map.polylines());
        // Exact text for the stored value; later totals are recomputed and compared with a
        // tolerance instead.
        assertEquals("359.58 ft", text(activity.findViewById(R.id.distance_text)));

        map.tap(100, 0);
        LatLng c = map.markerPositions().get(2);
        assertEquals(3, map.markerPositions().size());
        // The new segment from B to c is a second polyline; a path has no closing edge and no
        // polygon.
        assertEquals(Arrays.asList(Arrays.asList(A, B), Arrays.asList(B, c)), map.polylines());
        // The total now comes from the haversine, so A to B counts as about 109.51 m rather than
        // the stored 109.600.
        assertShownFeet(metres(A, B) + metres(B, c), activity);

        screen.click(R.id.fab_delete_last_point);
        assertEquals(Arrays.asList(A, B), map.markerPositions());
        assertEquals(Arrays.asList(Arrays.asList(A, B)), map.polylines());
        assertShownFeet(metres(A, B), activity);

        map.tap(0, 150);
        LatLng d = map.markerPositions().get(2);
        double total = metres(A, B) + metres(B, d);
        assertShownFeet(total, activity);

        screen.click(R.id.fab_save);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText title = dialog.findViewById(R.id.input_distance), notes = dialog.findViewById(R.id.input_notes);
        assertEquals("Morning walk", title.getText().toString());
        assertEquals("old notes", notes.getText().toString());
        title.setText("");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Please complete the title.", title.getError().toString());
        assertTrue(dialog.isShowing());
        // The rejected press wrote nothing: the row, including date_time 1000, is exactly as
        // stored.
        assertEquals(Arrays.asList("Morning walk", "old notes", "[10.0, 10.0]", "[20.0, 20.001]", "109.600", "1000"), onlyRow(ROW));

        title.setText("Evening walk");
        notes.setText("new notes");
        long before = System.currentTimeMillis();
        press(DialogInterface.BUTTON_POSITIVE);
        List<String> saved = onlyRow(ROW);
        assertEquals(Arrays.asList("Evening walk", "new notes", "[10.0, 10.0, " + d.latitude + "]", "[20.0, 20.001, " + d.longitude + "]"),
                saved.subList(0, 4));
        // The saved distance is the recomputed total for A, B and d, within 0.002.
        assertEquals(total, Double.parseDouble(saved.get(4)), 0.002);
        assertTrue(Long.parseLong(saved.get(5)) >= before);
        assertEquals("The distance updated successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.success).getVisibility());
    }

    @Test
    public void aPathWithARepeatedPointOpensAndItsLastPointCanBeDeleted() {
        // Latitude 0.08 throughout, with longitudes [0.0, 0.0, 0.01]: a repeated first point, then
        // one 0.01 degrees east.
        MapScreen<Update_distance> screen = open(new DistanceRecord(1000L, "01 August 2026 10:00:00", "Still", "", "[0.0, 0.0, 0.01]", "[0.08, 0.08, 0.08]", "1111.951"));
        screen.click(R.id.fab_delete_last_point);
        // Only the repeated pair is left, so the total is zero.
        assertEquals("0.000 ft", text(screen.activity.findViewById(R.id.distance_text)));
    }

    @Test
    public void savingWithoutChangesKeepsTheStoredPointsAndDistance() {
        open().click(R.id.fab_save);
        press(DialogInterface.BUTTON_POSITIVE);
        // An unchanged save brings 109.600 back as 109.6.
        assertEquals(Arrays.asList("Morning walk", "old notes", "[10.0, 10.0]", "[20.0, 20.001]", "109.6"), onlyRow(ROW).subList(0, 5));
    }

    private static void assertShownFeet(double expectedMetres, Update_distance activity) {
        String shown = text(activity.findViewById(R.id.distance_text));
        assertTrue(shown, shown.endsWith(" ft"));
        // Drops the three-character " ft" suffix and compares within 0.005 ft of the metres
        // converted at 3.280839895 ft per metre.
        assertEquals(expectedMetres * 3.280839895, Double.parseDouble(shown.substring(0, shown.length() - 3)), 0.005);
    }
}
