/*
 * Drives the settings activity through its header list. Home starts MainActivity, the second
 * header opens the GPS page and the first opens the maps page. On the maps page the first entry of
 * the third preference's list is chosen as the distance unit. A distance row saved afterwards must
 * then show in that unit on the details screen. Finally, an intent that names a fragment outside
 * the settings' own is rejected.
 */
package com.obtatra.advanced_tool;

import static com.obtatra.advanced_tool.ScreenFixtures.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void aUnitChosenInTheMapsSettingsIsTheOneAScreenShows() {
        Settings_preferences headers = Robolectric.setupActivity(Settings_preferences.class);
        headers.onMenuItemSelected(0, new RoboMenuItem(android.R.id.home));
        // Home must start an activity: getNextStartedActivity gives null if none was started, and
        // the chained call then throws.
        assertEquals(MainActivity.class.getName(), shadowOf(headers).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Settings_preferences.GpsPreferenceFragment.class, openHeader(1).getClass());

        // The user picks "Metres" for the distance unit, the third preference of the maps page.
        PreferenceFragment page = openHeader(0);
        assertEquals(Settings_preferences.MapsPreferenceFragment.class, page.getClass());
        ((ListView) page.getView().findViewById(android.R.id.list)).performItemClick(null, 2, 2);
        idle();
        AlertDialog units = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(units).clickOnItem(0);
        idle();

        GpsDatabaseHelper database = new GpsDatabaseHelper(page.getActivity());
        // The row stores 1500 as its distance; with metres chosen, the details screen shows it
        // unchanged.
        database.saveDistance(new DistanceRecord(1000L, "01 January 2026 10:00:00", "walk", "", "[10.0, 10.1]", "[50.0, 50.1]", "1500"));
        Details_of_measurement details = MapScreen.start(new Intent()
                .putExtra("id_for_display_all", "id_for_display_all").putExtra("DISTANCE_ID", 1), Details_of_measurement.class).activity;
        // Spaces are removed so the check holds whether or not the screen puts a space between
        // number and unit.
        assertEquals("1500m", ((TextView) details.findViewById(R.id.distance)).getText().toString().replace(" ", ""));

        // Only the settings' own fragments may be shown.
        assertThrows(IllegalArgumentException.class, () -> Robolectric.buildActivity(Settings_preferences.class,
                new Intent().putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, About.class.getName())).setup());
    }

    /** Starts the settings on their header list and taps the header at this position. */
    private static PreferenceFragment openHeader(int position) {
        Settings_preferences settings = Robolectric.setupActivity(Settings_preferences.class);
        // Each call starts a new settings activity, so nothing opened earlier carries over.
        settings.getListView().performItemClick(null, position, position);
        idle();
        // Takes the first fragment of the platform FragmentManager, which is the page the header
        // tap put up.
        return (PreferenceFragment) settings.getFragmentManager().getFragments().get(0);
    }
}
