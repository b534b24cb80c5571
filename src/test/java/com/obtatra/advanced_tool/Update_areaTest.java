/*
 * Runs the Update_area screen over one saved area row, with area and perimeter units "2", which
 * the screen shows as ft² and ft. The main test checks that the stored outline draws as markers,
 * edge polylines and one polygon. Tapping and deleting change the shown area and perimeter in line
 * with AreaCalculator and the haversine loop. Save rejects an empty title before rewriting row 1.
 * Two smaller tests cover a repeated point and a save with no edits.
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
public class Update_areaTest {
    /**
     * Corners 0.001 degrees apart. AreaRecord takes longitudes before latitudes, as the row that
     * ROW reads back shows.
     */
    private static final LatLng A = new LatLng(10.0, 20.0), B = new LatLng(10.0, 20.001), C = new LatLng(10.001, 20.001);

    /** The only row's title, notes, latitudes, longitudes, area, perimeter and date_time. */
    private static final String ROW = "SELECT title, notes, latitude, longtitude, area, perimeter, date_time FROM table_area WHERE id = 1";

    private MapScreen<Update_area> open() {
        // The first shown values are the stored ones converted, not recomputed: 6093.456 ×
        // 10.76391041671 ≈ 65589.414 ft² and 380.123 × 3.280839895 ≈ 1247.122 ft.
        return open(new AreaRecord(1000L, "01 August 2026 10:00:00", "Meadow", "old notes", "[20.0, 20.001, 20.001]", "[10.0, 10.0, 10.001]", "6093.4560", "380.1230"));
    }

    private MapScreen<Update_area> open(AreaRecord record) {
        Application app = RuntimeEnvironment.getApplication();
        new GpsDatabaseHelper(app).saveArea(record);
        Intent intent = new Intent(app, Update_area.class).putExtra("id_for_update", "id_for_update").putExtra("UPDATE_ID", 1);
        return MapScreen.start(intent, Update_area.class, "perimeter_unit", "2", "area_unit", "2");
    }

    @Test
    public void editsTheStoredOutlineAndRewritesTheSameRow() {
        MapScreen<Update_area> screen = open();
        Update_area activity = screen.activity;
        MapOnScreen map = screen.map;
        assertEquals(Arrays.asList(A, B, C), map.markerPositions());
        // Polylines join only consecutive points; the closing edge from C back to A appears only
        // in the polygon.
        assertEquals(Arrays.asList(Arrays.asList(A, B), Arrays.asList(B, C)), map.polylines());
        assertEquals(Arrays.asList(Arrays.asList(A, B, C)), map.polygons());
        assertEquals("65589.414 ft\u00b2", text(activity.findViewById(R.id.area)));
        assertEquals("1247.122 ft", text(activity.findViewById(R.id.distance_text)));

        // Adds a fourth point. Its position is read back from the markers rather than computed,
        // because MapOnScreen does the projection.
        map.tap(-150, 0);
        List<LatLng> four = Arrays.asList(A, B, C, map.markerPositions().get(3));
        assertEquals(Arrays.asList(four), map.polygons());
        // Four points give three polylines, again without the closing edge.
        assertEquals(3, map.polylines().size());
        assertShown(four, activity);

        screen.click(R.id.fab_delete_last_point);
        assertEquals(Arrays.asList(A, B, C), map.markerPositions());
        assertEquals(Arrays.asList(Arrays.asList(A, B, C)), map.polygons());
        assertEquals(2, map.polylines().size());
        // After the delete, the texts follow the recomputed outline rather than the stored
        // numbers, so they are checked with tolerances.
        assertShown(Arrays.asList(A, B, C), activity);

        map.tap(-100, -50);
        LatLng d = map.markerPositions().get(3);
        four = Arrays.asList(A, B, C, d);
        assertShown(four, activity);

        screen.click(R.id.fab_save);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText title = dialog.findViewById(R.id.input_distance), notes = dialog.findViewById(R.id.input_notes);
        assertEquals("Meadow", title.getText().toString());
        assertEquals("old notes", notes.getText().toString());
        title.setText("");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Please complete the title.", title.getError().toString());
        assertTrue(dialog.isShowing());
        // The rejected press wrote nothing: row 1 still holds its latitude and longitude lists and
        // the original area and perimeter text.
        assertEquals(Arrays.asList("Meadow", "old notes", "[10.0, 10.0, 10.001]", "[20.0, 20.001, 20.001]", "6093.4560", "380.1230"),
                onlyRow(ROW).subList(0, 6));

        title.setText("Big meadow");
        notes.setText("new notes");
        // Taken before the press, so a saved date_time in milliseconds must be at or after it.
        long before = System.currentTimeMillis();
        press(DialogInterface.BUTTON_POSITIVE);
        List<String> saved = onlyRow(ROW);
        // The new point is appended using Java's double-to-string form, the same form the rest of
        // the list text uses.
        assertEquals(Arrays.asList("Big meadow", "new notes", "[10.0, 10.0, 10.001, " + d.latitude + "]", "[20.0, 20.001, 20.001, " + d.longitude + "]"),
                saved.subList(0, 4));
        // Area and perimeter are recomputed for the four-point outline, within 0.002, not carried
        // over from the old row.
        assertEquals(AreaCalculator.area(four), Double.parseDouble(saved.get(4)), 0.002);
        assertEquals(loopMetres(four), Double.parseDouble(saved.get(5)), 0.002);
        // The creation value of 1000 has been replaced by the save time.
        assertTrue(Long.parseLong(saved.get(6)) >= before);
        assertEquals("The area and the perimeter updated successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.success).getVisibility());
    }

    @Test
    public void anOutlineWithARepeatedPointOpensAndItsLastPointCanBeDeleted() {
        // Longitudes [0.0, 0.0, 0.01] at latitude 0.08: the first two points coincide, so one edge
        // has zero length.
        MapScreen<Update_area> screen = open(new AreaRecord(1000L, "01 August 2026 10:00:00", "Still", "", "[0.0, 0.0, 0.01]", "[0.08, 0.08, 0.08]", "0", "2223.9"));
        screen.click(R.id.fab_delete_last_point);
        // After (0.01, 0.08) is deleted, only the repeated pair remains, so the perimeter is zero.
        assertEquals("0.000 ft", text(screen.activity.findViewById(R.id.distance_text)));
    }

    @Test
    public void savingWithoutChangesKeepsTheStoredOutlineAreaAndPerimeter() {
        open().click(R.id.fab_save);
        press(DialogInterface.BUTTON_POSITIVE);
        // The values equal the stored ones, although their text comes back without the trailing
        // zero; date_time is not checked here.
        assertEquals(Arrays.asList("Meadow", "old notes", "[10.0, 10.0, 10.001]", "[20.0, 20.001, 20.001]", "6093.456", "380.123"),
                onlyRow(ROW).subList(0, 6));
    }

    private static void assertShown(List<LatLng> outline, Update_area activity) {
        String area = text(activity.findViewById(R.id.area)), perimeter = text(activity.findViewById(R.id.distance_text));
        assertTrue(area, area.endsWith(" ft\u00b2"));
        // Uses 10.76391041671 ft² per m² and 3.280839895 ft per m. Each number is parsed after
        // cutting off its four-character " ft²" or three-character " ft" suffix.
        assertEquals(AreaCalculator.area(outline) * 10.76391041671, Double.parseDouble(area.substring(0, area.length() - 4)), 0.02);
        assertTrue(perimeter, perimeter.endsWith(" ft"));
        assertEquals(loopMetres(outline) * 3.280839895, Double.parseDouble(perimeter.substring(0, perimeter.length() - 3)), 0.005);
    }

    /** The closed outline's length in metres. */
    private static double loopMetres(List<LatLng> outline) {
        double total = 0;
        for (int i = 0; i < outline.size(); i++) {
            // The modulo wraps the last point back to the first, so the closing edge is counted. A
            // one-point outline gives 0, and an empty one gives 0 as well.
            total += metres(outline.get(i), outline.get((i + 1) % outline.size()));
        }
        return total;
    }
}
