/*
 * Checks the distance detail screen for one stored route. Two rows are saved, and the second (id
 * 2) is opened through DISTANCE_ID, with feet chosen in settings. The screen must draw the route
 * as one polyline with titled markers at the ends, centre the camera on the start and show the
 * converted distance. The info dialog is checked next. Delete is cancelled once and then
 * confirmed, which must remove only row 2, open the list of distances and finish. Update must
 * still pass id 2 on.
 */
package com.obtatra.advanced_tool;

import static com.obtatra.advanced_tool.ScreenFixtures.dialogTitle;
import static com.obtatra.advanced_tool.ScreenFixtures.press;
import static com.obtatra.advanced_tool.ScreenFixtures.rows;
import static com.obtatra.advanced_tool.ScreenFixtures.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.android.gms.maps.a.MapOnScreen;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class Details_of_measurementTest {

    @Test
    public void showsTheStoredRouteAndDeletesOrUpdatesOnlyThatRow() {
        Application app = RuntimeEnvironment.getApplication();
        GpsDatabaseHelper helper = new GpsDatabaseHelper(app);
        // The database starts empty in each test, so this row receives id 1 and must survive the
        // delete.
        helper.saveDistance(new DistanceRecord(1000L, "01 August 2026 09:00:00", "Other walk", "kept", "[30.0, 30.001]", "[40.0, 40.0]", "85.2"));
        // Empty notes on this row are used to check the dialog's placeholder below.
        helper.saveDistance(new DistanceRecord(2000L, "01 August 2026 10:00:00", "Morning walk", "", "[20.0, 20.0005, 20.001]", "[10.0, 10.0005, 10.001]", "1234.5678"));

        Intent intent = new Intent(app, Details_of_measurement.class)
                .putExtra("id_for_display_all", "id_for_display_all").putExtra("DISTANCE_ID", 2);
        // perimeter_unit set to 2 must give the distance in feet.
        MapScreen<Details_of_measurement> screen = MapScreen.start(intent, Details_of_measurement.class, "perimeter_unit", "2");
        Details_of_measurement activity = screen.activity;
        MapOnScreen map = screen.map;
        LatLng start = new LatLng(10.0, 20.0), end = new LatLng(10.001, 20.001);
        // Longitudes and latitudes are paired by index into three points, all drawn as a single
        // polyline.
        assertEquals(Arrays.asList(Arrays.asList(start, new LatLng(10.0005, 20.0005), end)), map.polylines());
        // Only the two ends get markers, and the middle point gets none.
        assertEquals(Arrays.asList("Beginning", "End"), map.markerTitles());
        assertEquals(Arrays.asList(start, end), map.markerPositions());
        assertEquals(start, map.camera().target);
        // 1234.5678 m divided by 0.3048 gives 4050.419 ft.
        assertEquals("4050.419 ft", text(activity.findViewById(R.id.distance)));

        screen.click(R.id.fab_info);
        android.support.v7.app.AlertDialog info = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Morning walk", text(info.findViewById(R.id.title)));
        // Empty notes are shown as "-" rather than as blank text.
        assertEquals("-", text(info.findViewById(R.id.notes)));
        assertEquals("4050.419 ft", text(info.findViewById(R.id.distance)));
        assertEquals("01 August 2026 10:00:00", text(info.findViewById(R.id.date)));

        screen.click(R.id.fab_delete);
        assertEquals("Delete?", dialogTitle(ShadowDialog.getLatestDialog()));
        // Cancelling must leave both rows and keep the screen open.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList(Arrays.asList("1"), Arrays.asList("2")), rows("SELECT id FROM table_distance ORDER BY id"));
        assertFalse(activity.isFinishing());

        screen.click(R.id.fab_delete);
        press(DialogInterface.BUTTON_POSITIVE);
        // Only id 2 is removed; row 1 remains.
        assertEquals(Arrays.asList(Arrays.asList("1")), rows("SELECT id FROM table_distance ORDER BY id"));
        assertEquals(Display_all_measurements.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("The distance deleted successfully.", ShadowToast.getTextOfLatestToast());
        // Confirming must open the list of distances and finish this screen.
        assertTrue(activity.isFinishing());

        // Update still starts Update_distance after the finish, and the intent carries id 2.
        screen.click(R.id.fab_update);
        Intent update = shadowOf(activity).getNextStartedActivity();
        assertEquals(Update_distance.class.getName(), update.getComponent().getClassName());
        assertEquals("id_for_update", update.getStringExtra("id_for_update"));
        assertEquals(2, update.getIntExtra("UPDATE_ID", -1));
    }
}
