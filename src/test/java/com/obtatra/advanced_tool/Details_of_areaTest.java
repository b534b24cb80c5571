/*
 * Checks the area detail screen for one stored row. Two rows are saved, and the second (id 2) is
 * opened through the AREA_ID extra, with hectares and feet chosen in settings. The outline, fill
 * colour, camera and converted labels are checked first, then the info dialog. Delete is cancelled
 * once and confirmed once, and must remove only row 2, open the list of areas and finish the
 * screen. Update is pressed last and must still pass id 2 on.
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
import android.graphics.Color;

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
public class Details_of_areaTest {

    @Test
    public void showsTheStoredOutlineAndDeletesOrUpdatesOnlyThatRow() {
        Application app = RuntimeEnvironment.getApplication();
        GpsDatabaseHelper helper = new GpsDatabaseHelper(app);
        // A second row that must survive the delete, which shows that only the opened id is
        // removed.
        helper.saveArea(new AreaRecord(1000L, "01 August 2026 09:00:00", "Other field", "", "[30.0, 30.001, 30.001]", "[40.0, 40.0, 40.001]", "5000", "300"));
        // The database starts empty in each test, so this row receives id 2.
        helper.saveArea(new AreaRecord(2000L, "01 August 2026 10:00:00", "Meadow", "by the river", "[20.0, 20.001, 20.001]", "[10.0, 10.0, 10.001]", "6093.4567", "380.1234"));

        Intent intent = new Intent(app, Details_of_area.class)
                .putExtra("id_for_display_all", "id_for_display_all").putExtra("AREA_ID", 2);
        // Setting area_unit to 5 and perimeter_unit to 2 must give hectares and feet in the labels
        // checked below.
        MapScreen<Details_of_area> screen = MapScreen.start(intent, Details_of_area.class, "area_unit", "5", "perimeter_unit", "2");
        Details_of_area activity = screen.activity;
        MapOnScreen map = screen.map;
        LatLng first = new LatLng(10.0, 20.0);
        // The longitude and latitude lists are paired by index, so the first entries 20.0 and 10.0
        // give the point at latitude 10.0, longitude 20.0.
        assertEquals(Arrays.asList(Arrays.asList(first, new LatLng(10.0, 20.001), new LatLng(10.001, 20.001))), map.polygons());
        assertEquals(Color.argb(128, 39, 112, 232), map.polygonFillColor());
        assertEquals(first, map.camera().target);
        // 6093.4567 m² divided by 10000 gives 0.609 ha to three decimals.
        assertEquals("0.609 ha\u00b2", text(activity.findViewById(R.id.area)));
        // 380.1234 m divided by 0.3048 gives 1247.124 ft.
        assertEquals("1247.124 ft", text(activity.findViewById(R.id.perimeter)));

        screen.click(R.id.fab_info);
        android.support.v7.app.AlertDialog info = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Meadow", text(info.findViewById(R.id.title)));
        assertEquals("by the river", text(info.findViewById(R.id.notes)));
        assertEquals("0.609 ha\u00b2", text(info.findViewById(R.id.area)));
        assertEquals("1247.124 ft", text(info.findViewById(R.id.perimeter)));
        // The stored date text is shown exactly as saved.
        assertEquals("01 August 2026 10:00:00", text(info.findViewById(R.id.date)));

        screen.click(R.id.fab_delete);
        assertEquals("Delete?", dialogTitle(ShadowDialog.getLatestDialog()));
        // Cancelling must leave both rows and keep the screen open.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList(Arrays.asList("1"), Arrays.asList("2")), rows("SELECT id FROM table_area ORDER BY id"));
        assertFalse(activity.isFinishing());

        screen.click(R.id.fab_delete);
        press(DialogInterface.BUTTON_POSITIVE);
        // Only id 2 is gone; row 1 is untouched.
        assertEquals(Arrays.asList(Arrays.asList("1")), rows("SELECT id FROM table_area ORDER BY id"));
        assertEquals(Display_all_areas.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("The area and the perimeter deleted successfully.", ShadowToast.getTextOfLatestToast());
        // Confirming must open the list of areas and finish this screen, so the user does not
        // return to a deleted row.
        assertTrue(activity.isFinishing());

        // The button still starts Update_area after the screen finishes, and the intent carries
        // the same id 2 with its own marker extra.
        screen.click(R.id.fab_update);
        Intent update = shadowOf(activity).getNextStartedActivity();
        assertEquals(Update_area.class.getName(), update.getComponent().getClassName());
        assertEquals("id_for_update", update.getStringExtra("id_for_update"));
        assertEquals(2, update.getIntExtra("UPDATE_ID", -1));
    }
}
