/*
 * Exercises the screen where the user builds a path by tapping the map. Each tap adds a marker,
 * consecutive markers are joined by one polyline, and the label shows the summed length in the
 * unit chosen in settings. A delete button removes the last point, and the save button appears
 * only once two points exist. Saving needs a title, writes the path in metres to table_distance
 * and freezes further edits. Settings also choose the map type, zoom, UI controls and the location
 * provider that centres the camera.
 */
package com.obtatra.advanced_tool;

import static com.obtatra.advanced_tool.ScreenFixtures.dialogTitle;
import static com.obtatra.advanced_tool.ScreenFixtures.fix;
import static com.obtatra.advanced_tool.ScreenFixtures.fixAndLeaveBeforeTheMapIsReady;
import static com.obtatra.advanced_tool.ScreenFixtures.locationManager;
import static com.obtatra.advanced_tool.ScreenFixtures.onlyRow;
import static com.obtatra.advanced_tool.ScreenFixtures.press;
import static com.obtatra.advanced_tool.ScreenFixtures.rows;
import static com.obtatra.advanced_tool.ScreenFixtures.setUpGps;
import static com.obtatra.advanced_tool.ScreenFixtures.shownDialogTitles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.location.LocationManager;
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
public class FindDistanceByClickingOnMapTest {

    @Test
    public void mapReadyTakesTheSettingsAndFollowsTheChosenProvider() {
        // map_type 2 yields the satellite loading title, and zoom_level 15 becomes the camera zoom
        // used when the first location arrives.
        MapScreen<Find_distance_by_clicking_on_map> screen = MapScreen.start(Find_distance_by_clicking_on_map.class,
                "map_type", "2", "zoom_level", "15", "provider", "1", "display_compass", false,
                "display_zoom_level", false, "display_map_toolbar", true);
        assertEquals(2, screen.map.mapType());
        // The three flags follow the order compass, zoom controls, map toolbar, matching the three
        // display settings passed above.
        assertTrue(Arrays.equals(new boolean[] {false, false, true}, screen.map.uiFlags()));
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getShownDialogs().get(0);
        assertEquals("Satellite Map Loading...", dialogTitle(loading));
        // By map-ready time the loading dialog has been dismissed and no other dialog is open, so
        // with GPS on there is no settings prompt.
        assertFalse(loading.isShowing());
        assertTrue(shownDialogTitles().isEmpty());

        // GPS was chosen and is on: its fix centres the camera at the zoom from the settings.
        fix(LocationManager.GPS_PROVIDER, 48.5, 2.25);
        assertEquals(48.5, screen.map.camera().target.latitude, 0);
        assertEquals(2.25, screen.map.camera().target.longitude, 0);
        assertEquals(15, screen.map.camera().zoom, 0);

        // With GPS off, the screen asks the user to turn it on.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MapScreen.start(Find_distance_by_clicking_on_map.class);
        assertEquals(Arrays.asList("LOCATION SETTINGS"), shownDialogTitles());
    }

    @Test
    public void tapsMeasureThePathAndDeleteLastPointUndoesOne() {
        MapScreen<Find_distance_by_clicking_on_map> screen = MapScreen.start(Find_distance_by_clicking_on_map.class);
        View save = screen.activity.findViewById(R.id.fab_save);
        View delete = screen.activity.findViewById(R.id.fab_delete_last_point);
        // Both buttons start hidden because an empty path has nothing to save or delete.
        assertEquals(View.GONE, save.getVisibility());
        assertEquals(View.GONE, delete.getVisibility());

        // One point has no length yet, so the label stays blank and save stays hidden, but delete
        // appears because there is a point to remove.
        screen.tapAt(0, 0);
        assertEquals("", screen.text(R.id.distance_text));
        assertEquals(View.GONE, save.getVisibility());
        assertNotEquals(View.GONE, delete.getVisibility());

        screen.tapAt(0, 1);
        // Two markers are joined by one line, and one degree of longitude on the equator is shown
        // in kilometres with three decimals.
        assertEquals("111.195 km", screen.text(R.id.distance_text));
        assertEquals(2, screen.map.markerPositions().size());
        assertEquals(1, screen.map.polylines().size());
        assertNotEquals(View.GONE, save.getVisibility());

        // Deleting the second point also removes the line and hides save again, since a single
        // point has no length.
        screen.click(R.id.fab_delete_last_point);
        assertEquals("", screen.text(R.id.distance_text));
        assertEquals(1, screen.map.markerPositions().size());
        assertEquals(0, screen.map.polylines().size());
        assertEquals(View.GONE, save.getVisibility());

        // 555.9755 km: cut, not rounded.
        screen.tapAt(0, 5);
        assertEquals("555.975 km", screen.text(R.id.distance_text));
    }

    @Test
    public void saveNeedsATitleThenStoresThePathInMetresAndFreezesIt() {
        MapScreen<Find_distance_by_clicking_on_map> screen = MapScreen.start(Find_distance_by_clicking_on_map.class);
        screen.tapAt(0, 0);
        screen.tapAt(0, 1);

        screen.click(R.id.fab_save);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText title = dialog.findViewById(R.id.input_distance);
        // OK with an empty title sets an error on the field and keeps the dialog open, so the user
        // can correct it without reopening.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Please complete the title.", String.valueOf(title.getError()));
        assertTrue(dialog.isShowing());
        assertTrue(rows("SELECT * FROM table_distance").isEmpty());

        title.setText("Walk");
        ((EditText) dialog.findViewById(R.id.input_notes)).setText("by the river");
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        List<String> row = onlyRow("SELECT title, notes, longtitude, latitude, distance, date_and_time FROM table_distance");
        // The stored distance is in metres with three decimals while the label showed kilometres;
        // longitudes and latitudes go to separate columns as bracketed lists, and tapAt takes
        // latitude first.
        assertEquals(Arrays.asList("Walk", "by the river", "[0.0, 1.0]", "[0.0, 0.0]", "111195.101"), row.subList(0, 5));
        // The timestamp holds a two-digit day, month name, four-digit year and a 24-hour time; it
        // is matched by pattern because its value depends on the clock.
        assertTrue(row.get(5), row.get(5).matches("\\d\\d [A-Z][a-z]+ \\d{4} \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("The distance saved successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.activity.findViewById(R.id.success).getVisibility());
        assertFalse(screen.activity.findViewById(R.id.fab_save).isEnabled());
        assertFalse(screen.activity.findViewById(R.id.fab_delete_last_point).isEnabled());

        // Once saved, taps and deletions leave the path as it was saved.
        screen.tapAt(0, 2);
        screen.click(R.id.fab_delete_last_point);
        // The extra tap added no marker and delete removed none, so the label still shows the
        // saved one-degree distance.
        assertEquals(2, screen.map.markerPositions().size());
        assertEquals("111.195 km", screen.text(R.id.distance_text));
    }

    @Test
    public void labelUsesTheDistanceUnitFromTheSettings() {
        // perimeter_unit 0 switches the label from kilometres to metres.
        MapScreen<Find_distance_by_clicking_on_map> screen = MapScreen.start(Find_distance_by_clicking_on_map.class,
                "perimeter_unit", "0");
        // At latitude 60 a degree of longitude is half as long as on the equator.
        screen.tapAt(60, 10);
        screen.tapAt(60, 11);
        // The result is a little under half of the 111195.101 m measured on the equator, because
        // the shortest path between the two points bends away from the parallel.
        assertEquals("55597.021 m", screen.text(R.id.distance_text));
    }

    @Test
    public void tappingOnePointTwiceAddsNothing() {
        MapScreen<Find_distance_by_clicking_on_map> screen = MapScreen.start(Find_distance_by_clicking_on_map.class);
        screen.tapOnePointTwiceThenDeleteTheNext();
        // Two taps on one spot measure zero, printed with three decimals in kilometres rather than
        // left blank.
        assertEquals("0.000 km", screen.text(R.id.distance_text));
    }

    @Test
    public void aFixOrLeavingBeforeTheMapIsReadyDoesNotNeedTheMap() {
        setUpGps(true, true);
        // Locations and closing the screen before the map callback must not reach a map that does
        // not exist yet.
        fixAndLeaveBeforeTheMapIsReady(Find_distance_by_clicking_on_map.class);
    }

    @Test
    public void infoButtonOpensItsDialog() {
        MapScreen<Find_distance_by_clicking_on_map> screen = MapScreen.start(Find_distance_by_clicking_on_map.class);
        // The info button shows an alert whose positive button closes it.
        screen.click(R.id.fab_info);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
    }
}
