/*
 * Starts one activity under Robolectric after setting the network provider and writing the
 * preferences it reads, then wraps its map in MapOnScreen so tests can tap it. The provider and
 * settings must be in place before setup, because the activity reads them during its first create
 * and resume. tapAt and the delete helper need nothing else, because each call idles the main
 * looper before returning. Tests then read back markers and texts through map, click and text.
 */
package com.obtatra.advanced_tool;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.google.android.gms.maps.a.MapOnScreen;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Test helper for the map screens: starts one with the given settings, and taps the map where the
 * user wants a point: a location fix moves the camera there, then the user taps the middle of the
 * map.
 */
final class MapScreen<T extends FragmentActivity> {
    final ActivityController<T> controller;
    final T activity;
    final MapOnScreen map;

    private MapScreen(Class<T> type, Intent intent, boolean network, Object... settings) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(ScreenFixtures.locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, network);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(app).edit();
        // Settings come as key, value pairs. An odd count makes settings[i + 1] throw
        // ArrayIndexOutOfBoundsException, and a value that is neither Boolean nor String fails the
        // String cast.
        for (int i = 0; i < settings.length; i += 2) {
            if (settings[i + 1] instanceof Boolean) {
                editor.putBoolean((String) settings[i], (Boolean) settings[i + 1]);
            } else {
                editor.putString((String) settings[i], (String) settings[i + 1]);
            }
        }
        // apply updates the in-memory preferences at once, which is enough for the activity built
        // next to read them.
        editor.apply();
        // setup runs create, start, postCreate, resume and visible, so every setting above has to
        // be written before this line.
        controller = Robolectric.buildActivity(type, intent).setup();
        activity = controller.get();
        // Runs what startup posted to the main looper before the map is wrapped.
        ScreenFixtures.idle();
        map = new MapOnScreen(activity);
    }

    /**
     * Starts the screen with the network location provider on; settings are preference key, value
     * pairs (String or Boolean values).
     */
    static <T extends FragmentActivity> MapScreen<T> start(Class<T> type, Object... settings) {
        return new MapScreen<>(type, null, true, settings);
    }

    /** Starts the screen with this intent, as start does. */
    static <T extends FragmentActivity> MapScreen<T> start(Intent intent, Class<T> type, Object... settings) {
        return new MapScreen<>(type, intent, true, settings);
    }

    static <T extends FragmentActivity> MapScreen<T> startWithNetworkOff(Class<T> type, Object... settings) {
        // Same as start, but the network provider is reported disabled.
        return new MapScreen<>(type, null, false, settings);
    }

    void tapAt(double latitude, double longitude) {
        ScreenFixtures.fix(LocationManager.NETWORK_PROVIDER, latitude, longitude);
        // Must follow the fix: offset 0, 0 is measured from wherever the camera now is, so
        // swapping the two calls would place the point at the old camera position.
        map.tap(0, 0);
        // Runs what the tap posted, so markers and the shown texts are current when tapAt returns.
        ScreenFixtures.idle();
    }

    /**
     * Taps one point twice (at its latitude rounding takes the cosine of no distance just past 1),
     * then another, and deletes that last point.
     */
    void tapOnePointTwiceThenDeleteTheNext() {
        tapAt(0.08, 0);
        tapAt(0.08, 0);
        tapAt(0.08, 1);
        // Removes the point at (0.08, 1), leaving the two identical points.
        click(R.id.fab_delete_last_point);
    }

    void click(int id) {
        ScreenFixtures.click(activity.findViewById(id));
    }

    String text(int id) {
        // Returns the text as shown, without the folding of space runs that ScreenFixtures.text
        // does.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
