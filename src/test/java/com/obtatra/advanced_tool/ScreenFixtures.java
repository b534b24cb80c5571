/*
 * Gathers static helpers shared by the screen tests. Most of them drive the Robolectric main
 * looper: each click, dialog press and location fix ends by idling, so the caller can assert at
 * once on what the screen posted. The location helpers all act on the application's
 * LocationManager shadow. The row helpers open a new GpsDatabaseHelper for each query, so they
 * read what the screens have committed.
 */
package com.obtatra.advanced_tool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Test helper for the screens: clicks and dialogs, shown text, GPS and its fixes, the saved rows. */
final class ScreenFixtures {

    /** Runs what is posted to the main looper. */
    static void idle() {
        // Runs only tasks that are due now; delayed tasks wait until the clock is moved on, as fix
        // does.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view and runs what the click posts (dialog buttons and show listeners post). */
    static void click(View view) {
        view.performClick();
        idle();
    }

    /** Presses a button (DialogInterface.BUTTON_…) of the latest dialog, an AlertDialog of either kind. */
    static void press(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that is not the AppCompat kind is cast to the platform AlertDialog, so any
        // other dialog class throws ClassCastException. With no dialog at all, the getButton call
        // throws NullPointerException.
        click(dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which)
                : ((android.app.AlertDialog) dialog).getButton(which));
    }

    /** A dialog's title: an AppCompat AlertDialog shows it in its title view, other dialogs keep it in their shadow. */
    static String dialogTitle(Dialog dialog) {
        TextView title = dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        // String.valueOf turns a missing title into the text "null" instead of throwing.
        return String.valueOf(title != null ? title.getText() : shadowOf(dialog).getTitle());
    }

    /** The titles of the dialogs that are showing. */
    static List<String> shownDialogTitles() {
        List<String> titles = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The shadow's list can still hold dialogs that were dismissed; this check keeps only
            // those open now.
            if (dialog.isShowing()) {
                titles.add(dialogTitle(dialog));
            }
        }
        return titles;
    }

    /** The text a TextView shows, with runs of spaces read as one. */
    static String text(View textView) {
        // Only spaces are folded; for example, "359.58  ft" reads as "359.58 ft". Tabs and other
        // blank characters stay as they are.
        return ((TextView) textView).getText().toString().replaceAll(" +", " ");
    }

    static LocationManager locationManager() {
        // Every helper here goes through this one manager, so provider state and simulated fixes
        // all land on the same shadow.
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /** GPS on or off, and the fine location permission granted or not. */
    static void setUpGps(boolean enabled, boolean permission) {
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, enabled);
        if (permission) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            // Denying coarse as well as fine leaves no location permission at all. Granting only
            // fine is enough for the GPS provider.
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    /** A fix an hour after the last one (some screens ask for at most one fix an hour), delivered on the main looper. */
    static void fix(String provider, double latitude, double longitude) {
        // Moving the clock on an hour also runs every looper task that falls due within that hour,
        // so timers the screen posted may fire before this fix arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        // Under Robolectric, SystemClock follows the looper's clock, so each fix's elapsed time is
        // an hour past the previous one.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // Hands the fix to the listeners registered for its provider; the idle below then runs
        // what they posted.
        shadowOf(locationManager()).simulateLocation(location);
        idle();
    }

    /**
     * On a real-time screen: a fix, Start, the same fix twice more (at this latitude rounding takes
     * the cosine of no distance just past 1), then Stop and save under a title.
     */
    static void trackOneSpotAndSave(Activity screen) {
        fix(LocationManager.GPS_PROVIDER, 0.08, 0);
        // These clicks do not idle: what they post runs during the next fix's hour advance, or in
        // the click that pressSaveOk makes.
        screen.findViewById(R.id.fab_start).performClick();
        fix(LocationManager.GPS_PROVIDER, 0.08, 0);
        fix(LocationManager.GPS_PROVIDER, 0.08, 0);
        screen.findViewById(R.id.fab_stop_and_save).performClick();
        pressSaveOk("Still");
    }

    /** Starts the screen and, while its map has not come yet, hands it a fix and closes it again. */
    static <T extends Activity & LocationListener> void fixAndLeaveBeforeTheMapIsReady(Class<T> type) {
        // Unlike setup, this stops at resume and never idles the main looper, so nothing the
        // screen posted while starting has run when the fix arrives.
        ActivityController<T> screen = Robolectric.buildActivity(type).create().start().resume();
        // Passes a bare location with no coordinates or time set, straight to the activity and not
        // through the location manager.
        screen.get().onLocationChanged(new Location(LocationManager.GPS_PROVIDER));
        // Tears down without idling, so posted work is left unrun.
        screen.pause().stop().destroy();
    }

    /** Types the title (if any) into the open real-time save dialog and presses OK. */
    static void pressSaveOk(String title) {
        // A null title leaves the field as it is, so OK is pressed with whatever the field already
        // holds.
        if (title != null) {
            ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.input_title)).setText(title);
        }
        press(DialogInterface.BUTTON_POSITIVE);
    }

    /** Every row of a query, each column as text. */
    static List<List<String>> rows(String sql) {
        List<List<String>> rows = new ArrayList<>();
        // try-with-resources closes the cursor and then the database, even when the query throws.
        try (SQLiteDatabase database = new GpsDatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
             Cursor cursor = database.rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                List<String> row = new ArrayList<>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // getString returns each column as text: a null stays null, and numbers come
                    // back in SQLite's text form.
                    row.add(cursor.getString(i));
                }
                rows.add(row);
            }
        }
        return rows;
    }

    /** The one row a query gives, each column as text; fails unless there is exactly one. */
    static List<String> onlyRow(String sql) {
        List<List<String>> rows = rows(sql);
        assertEquals(1, rows.size());
        return rows.get(0);
    }

    /** Great-circle distance by the haversine formula, earth radius 6371.01 km. */
    static double metres(LatLng a, LatLng b) {
        // Example with A (10.0, 20.0) and B (10.0, 20.001): dLat is 0, and sin(dLng/2)² is
        // 7.6154e-11. Multiplied by cos²(10°) = 0.96985, h = 7.3858e-11, and the result is
        // 12742020 × 8.5941e-6 ≈ 109.51 m.
        double dLat = Math.toRadians(b.latitude - a.latitude), dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371010 * Math.asin(Math.sqrt(h));
    }
}
