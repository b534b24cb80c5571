/*
 * Tests the GPS tracker on its own. startTracking reads minimum_time_interval from the default
 * shared preferences, asks the location manager for GPS updates at that interval and hands every
 * location to the caller's callback. A timeout of the same length delivers null if no location
 * arrives first. stopUpdates removes the registration, a second start replaces the pending
 * timeout, and nothing is requested when GPS is disabled or permission is denied.
 */
package com.obtatra.advanced_tool;

import static com.obtatra.advanced_tool.ScreenFixtures.fix;
import static com.obtatra.advanced_tool.ScreenFixtures.locationManager;
import static com.obtatra.advanced_tool.ScreenFixtures.setUpGps;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class GpsFixTrackerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Collects every location handed to the recorder, in delivery order.
     */
    private final List<Location> delivered = new ArrayList<>();
    private final GpsFixTracker.LocationFixCallback recorder = new GpsFixTracker.LocationFixCallback() {
        @Override
        public void onLocation(Location location) {
            delivered.add(location);
        }
    };

    private void interval(String index) {
        // Stores an index, not milliseconds: the tests show 4 becomes 10 s, 0 becomes 1 s, and an
        // index outside the list 10 ms.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("minimum_time_interval", index).commit();
    }

    @Test
    public void asksTheGpsForFixesAtTheIntervalFromTheSettings() {
        interval("4");
        setUpGps(true, true);
        // GPS on and permission granted, so the request below must be made.
        GpsFixTracker tracker = new GpsFixTracker();

        tracker.startTracking(context, recorder);
        List<android.location.LocationRequest> requests = shadowOf(locationManager()).getLocationRequests(LocationManager.GPS_PROVIDER);
        assertEquals(1, requests.size());
        assertEquals(10_000, requests.get(0).getIntervalMillis());

        // A location fed to the shadow location manager reaches the callback at once, unchanged.
        fix(LocationManager.GPS_PROVIDER, 51.5, -0.12);
        assertEquals(1, delivered.size());
        assertEquals(51.5, delivered.get(0).getLatitude(), 0);

        // After stopUpdates the GPS provider has no listeners left.
        tracker.stopUpdates();
        assertTrue(shadowOf(locationManager()).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
    }

    @Test
    public void noFixWithinTheIntervalDeliversNull() throws InterruptedException {
        interval("99"); // outside the list: 10 ms
        setUpGps(true, true);
        final CountDownLatch called = new CountDownLatch(1);
        // Seeded with a non-null location so assertNull proves the callback really received null.
        final Location[] got = {new Location("none")};

        new GpsFixTracker().startTracking(context, new GpsFixTracker.LocationFixCallback() {
            @Override
            public void onLocation(Location location) {
                got[0] = location;
                called.countDown();
            }
        });

        // The timeout is not delivered inside startTracking, so the test waits on the latch for up
        // to 10 seconds instead of checking at once.
        assertTrue(called.await(10, TimeUnit.SECONDS));
        assertNull(got[0]);
    }

    @Test
    public void aSecondStartReplacesThePendingTimeout() throws InterruptedException {
        interval("0"); // 1 s
        // GPS is off, so no location can arrive and only timeouts reach the callback.
        setUpGps(false, true);
        final AtomicInteger timeouts = new AtomicInteger();
        GpsFixTracker.LocationFixCallback counter = new GpsFixTracker.LocationFixCallback() {
            @Override
            public void onLocation(Location location) {
                timeouts.incrementAndGet();
            }
        };
        GpsFixTracker tracker = new GpsFixTracker();

        tracker.startTracking(context, counter);
        tracker.startTracking(context, counter);
        // 2.5 s covers the 1 s timeouts of both starts, so a count of one shows the first was
        // cancelled when the second began.
        Thread.sleep(2500);
        assertEquals(1, timeouts.get());
    }

    @Test
    public void requestsNothingWithoutGpsOrWithoutPermission() {
        // First GPS disabled, then permission denied: in both cases no listener is registered.
        setUpGps(false, true);
        new GpsFixTracker().startTracking(context, recorder);
        assertTrue(shadowOf(locationManager()).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());

        setUpGps(true, false);
        new GpsFixTracker().startTracking(context, recorder);
        assertTrue(shadowOf(locationManager()).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
    }
}
