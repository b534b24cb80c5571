/*
 * Checks the screen for measuring an area by tapping on the map. The tests cover how settings
 * reach the map, how taps become perimeter and area labels, how deleting the last point recomputes
 * both, and how saving requires a title and then stores metres and locks the shape. They also
 * check unit labels from settings, a repeated tap, a GPS fix or leaving before the map is ready,
 * and the info dialog. tapAt takes latitude then longitude, as the saved columns show.
 */
package com.obtatra.advanced_tool;

import static com.obtatra.advanced_tool.ScreenFixtures.dialogTitle;
import static com.obtatra.advanced_tool.ScreenFixtures.fixAndLeaveBeforeTheMapIsReady;
import static com.obtatra.advanced_tool.ScreenFixtures.onlyRow;
import static com.obtatra.advanced_tool.ScreenFixtures.press;
import static com.obtatra.advanced_tool.ScreenFixtures.rows;
import static com.obtatra.advanced_tool.ScreenFixtures.setUpGps;
import static com.obtatra.advanced_tool.ScreenFixtures.shownDialogTitles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FindAreaByClickingOnMapTest {

    /**
     * map_type set to 1 must give host map type 3. Zoom controls keep their default of on, and the
     * compass and toolbar follow the settings. The only dialog asked for is location settings. The
     * loading dialog, with its terrain title, must be closed once the map is ready.
     */
    @Test
    public void mapReadyTakesTheSettingsAndAsksForTheProviderThatIsOff() {
        // The network provider, the default choice, is off.
        MapScreen<Find_area_by_clicking_on_map> screen = MapScreen.startWithNetworkOff(
                Find_area_by_clicking_on_map.class, "map_type", "1", "display_compass", false,
                "display_map_toolbar", true);
        assertEquals(3, screen.map.mapType());
        assertTrue(Arrays.equals(new boolean[] {true, false, true}, screen.map.uiFlags()));
        assertEquals(Arrays.asList("LOCATION SETTINGS"), shownDialogTitles());
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Terrain Map Loading...", dialogTitle(loading));
        assertFalse(loading.isShowing());
    }

    /**
     * Taps at latitude 0 longitude 0, latitude 0 longitude 1, then latitude 1 longitude 1. One
     * degree along the equator is about 111.195 km for a sphere of radius 6371 km.
     */
    @Test
    public void tapsMeasurePerimeterThenAreaAndDeleteLastPointRecomputes() {
        MapScreen<Find_area_by_clicking_on_map> screen = MapScreen.start(Find_area_by_clicking_on_map.class);
        View save = screen.activity.findViewById(R.id.fab_save);
        screen.tapAt(0, 0);
        screen.tapAt(0, 1);
        // Two points: the closed ring runs there and back, and half of it is shown.
        assertEquals("111.195 km", screen.text(R.id.distance_text));
        assertEquals("", screen.text(R.id.area));
        assertEquals(View.GONE, save.getVisibility());

        screen.tapAt(1, 1);
        // Three points: 111.195 + 111.195 + about 157.25 for the closing diagonal gives 379.639
        // km. The area is roughly half of a 111 km square.
        assertEquals("379.639 km", screen.text(R.id.distance_text));
        assertEquals("6182.469 km\u00b2", screen.text(R.id.area));
        assertEquals(3, screen.map.markerPositions().size());
        assertEquals(2, screen.map.polylines().size());
        assertEquals(1, screen.map.polygons().size());
        // Save is offered only once there are three points.
        assertNotEquals(View.GONE, save.getVisibility());

        screen.click(R.id.fab_delete_last_point);
        // Deleting the third point brings back the two-point values and removes the polygon and
        // one of the two polylines.
        assertEquals("111.195 km", screen.text(R.id.distance_text));
        assertEquals("", screen.text(R.id.area));
        assertEquals(0, screen.map.polygons().size());
        assertEquals(1, screen.map.polylines().size());
        assertEquals(View.GONE, save.getVisibility());
    }

    /**
     * A blank title is rejected and the dialog stays open. After a title is entered, the area and
     * perimeter are stored in metres, and the shape can no longer be changed.
     */
    @Test
    public void saveNeedsATitleThenStoresAreaAndPerimeterInMetres() {
        MapScreen<Find_area_by_clicking_on_map> screen = MapScreen.start(Find_area_by_clicking_on_map.class);
        screen.tapAt(0, 0);
        screen.tapAt(0, 1);
        screen.tapAt(1, 1);

        screen.click(R.id.fab_save);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText title = dialog.findViewById(R.id.input_distance);
        // Pressing OK with a blank title sets an error on the field, keeps the dialog open and
        // writes no row.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Please complete the title.", String.valueOf(title.getError()));
        assertTrue(dialog.isShowing());
        assertTrue(rows("SELECT * FROM table_area").isEmpty());

        title.setText("Field");
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        // The column name longtitude is the table's own.
        List<String> row = onlyRow("SELECT title, notes, longtitude, latitude, area, perimeter FROM table_area");
        assertEquals(Arrays.asList("Field", "", "[0.0, 1.0, 1.0]"), row.subList(0, 3));
        String[] latitudes = row.get(3).replaceAll("[\\[\\]]", "").split(", ");
        assertEquals(Arrays.asList("0.0", "0.0"), Arrays.asList(latitudes).subList(0, 2));
        // Compared with a tolerance because the point found from a tapped pixel is not exactly 1.
        assertEquals(1, Double.parseDouble(latitudes[2]), 1e-9);
        // In square metres, about 6182.47 km².
        assertEquals(6182469722.73, Double.parseDouble(row.get(4)), 1);
        // The perimeter is stored in metres as text with two decimals.
        assertEquals("379639.83", row.get(5));
        assertEquals("The area and the perimeter saved successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.activity.findViewById(R.id.success).getVisibility());
        // After saving, both save and delete-last-point are disabled.
        assertFalse(screen.activity.findViewById(R.id.fab_save).isEnabled());
        assertFalse(screen.activity.findViewById(R.id.fab_delete_last_point).isEnabled());

        // A later tap and delete must leave the saved shape as it was: three markers and the same
        // area.
        screen.tapAt(2, 2);
        screen.click(R.id.fab_delete_last_point);
        assertEquals(3, screen.map.markerPositions().size());
        assertEquals("6182.469 km\u00b2", screen.text(R.id.area));
    }

    /**
     * perimeter_unit 0 gives metres and area_unit 5 gives hectares: 379639.830 m, and
     * 6182469722.73 m² divided by 10000 gives 618246.972.
     */
    @Test
    public void labelsUseTheUnitsFromTheSettings() {
        MapScreen<Find_area_by_clicking_on_map> screen = MapScreen.start(Find_area_by_clicking_on_map.class,
                "perimeter_unit", "0", "area_unit", "5");
        screen.tapAt(0, 0);
        screen.tapAt(0, 1);
        screen.tapAt(1, 1);
        assertEquals("379639.830 m", screen.text(R.id.distance_text));
        assertEquals("618246.972 ha\u00b2", screen.text(R.id.area));
    }

    /**
     * Tapping the same point again must add no second point, so the distance stays at 0.000 km.
     */
    @Test
    public void tappingOnePointTwiceAddsNothing() {
        MapScreen<Find_area_by_clicking_on_map> screen = MapScreen.start(Find_area_by_clicking_on_map.class);
        screen.tapOnePointTwiceThenDeleteTheNext();
        assertEquals("0.000 km", screen.text(R.id.distance_text));
    }

    @Test
    public void aFixOrLeavingBeforeTheMapIsReadyDoesNotNeedTheMap() {
        // Both location providers are switched on first.
        setUpGps(true, true);
        fixAndLeaveBeforeTheMapIsReady(Find_area_by_clicking_on_map.class);
    }

    /**
     * The info button shows a dialog that OK closes.
     */
    @Test
    public void infoButtonOpensItsDialog() {
        MapScreen<Find_area_by_clicking_on_map> screen = MapScreen.start(Find_area_by_clicking_on_map.class);
        screen.click(R.id.fab_info);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
    }
}
