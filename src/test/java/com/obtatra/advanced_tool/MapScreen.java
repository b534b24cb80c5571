package com.obtatra.advanced_tool;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.google.android.gms.maps.a.MapTapHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper for the by-clicking screens: starts one with the given settings, and taps the map
 * where the user wants a point: a location fix moves the camera there, then the user taps the
 * middle of the map.
 */
final class MapScreen<T extends FragmentActivity> {
    final T activity;
    final MapTapHelper map;
    final LocationManager locations;

    private MapScreen(Class<T> type, boolean network, Object... settings) throws ReflectiveOperationException {
        Context app = RuntimeEnvironment.getApplication();
        locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, network);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(app).edit();
        for (int i = 0; i < settings.length; i += 2) {
            if (settings[i + 1] instanceof Boolean) {
                editor.putBoolean((String) settings[i], (Boolean) settings[i + 1]);
            } else {
                editor.putString((String) settings[i], (String) settings[i + 1]);
            }
        }
        editor.apply();
        activity = Robolectric.buildActivity(type).setup().get();
        idle();
        map = new MapTapHelper(activity.getSupportFragmentManager().findFragmentById(R.id.fragment).getView());
    }

    /**
     * Starts the screen with the network location provider on; settings are preference key, value
     * pairs (String or Boolean values).
     */
    static <T extends FragmentActivity> MapScreen<T> start(Class<T> type, Object... settings)
            throws ReflectiveOperationException {
        return new MapScreen<>(type, true, settings);
    }

    static <T extends FragmentActivity> MapScreen<T> startWithNetworkOff(Class<T> type, Object... settings)
            throws ReflectiveOperationException {
        return new MapScreen<>(type, false, settings);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A fix an hour after the last one (the screens ask for at most one fix an hour). */
    void fix(String provider, double latitude, double longitude) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locations).simulateLocation(location);
        idle();
    }

    void tapAt(double latitude, double longitude) {
        fix(LocationManager.NETWORK_PROVIDER, latitude, longitude);
        map.tapCentre();
        idle();
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The titles of the dialogs that are showing. */
    static List<String> shownDialogTitles() {
        List<String> titles = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                TextView title = dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
                titles.add(String.valueOf(title != null ? title.getText() : shadowOf(dialog).getTitle()));
            }
        }
        return titles;
    }

    /** Every row of a query, each column as text. */
    static List<List<String>> rows(String sql) {
        List<List<String>> rows = new ArrayList<>();
        try (SQLiteDatabase database = new GpsDatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
             Cursor cursor = database.rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                List<String> row = new ArrayList<>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    row.add(cursor.getString(i));
                }
                rows.add(row);
            }
        }
        return rows;
    }
}
