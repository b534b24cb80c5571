/*
 * Checks two MainActivity behaviours under Robolectric. On its first start it requests both
 * location permissions and writes default values into the shared preferences. A back press opens a
 * leave dialog: its negative button keeps the activity and its positive button finishes it.
 */
package com.obtatra.advanced_tool;

import static com.obtatra.advanced_tool.ScreenFixtures.dialogTitle;
import static com.obtatra.advanced_tool.ScreenFixtures.press;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startAsksForLocationAndWritesDefaults() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        // Coarse must come before fine, because assertArrayEquals compares in order, so reordering
        // the request in the activity fails this check.
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // These defaults are stored as strings, so reading one with getInt would throw
        // ClassCastException; only the screen-on flag is a boolean.
        assertEquals("18", preferences.getString("zoom_level", null));
        assertEquals("1", preferences.getString("area_unit", null));
        assertEquals("0", preferences.getString("minimum_time_interval", null));
        assertTrue(preferences.getBoolean("gps_keep_the_screen_on", false));
    }

    @Test
    public void backAsksBeforeLeaving() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Leave application?", dialogTitle(dialog));
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // A second back press is needed because the first dialog was dismissed; press acts on the
        // latest dialog, which is now the new one.
        activity.onBackPressed();
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }
}
