package com.obtatra.advanced_tool;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** Test helper for the real-time screens: Robolectric's GPS provider and its fixes, the save dialog, the saved rows. */
final class RealTimeFixtures {
    private long elapsedMinutes;

    static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /** GPS on or off, and the fine location permission granted or not. */
    static void setUpGps(boolean enabled, boolean permission) {
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, enabled);
        if (permission) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    /** One GPS fix a minute after the last one, delivered on the main looper. */
    void sendFix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        elapsedMinutes++;
        location.setTime(elapsedMinutes * 60_000L);
        location.setElapsedRealtimeNanos(elapsedMinutes * 60_000_000_000L);
        shadowOf(locationManager()).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the title (if any) into the open save dialog and presses OK. */
    static void pressSaveOk(String title) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (title != null) {
            ((EditText) dialog.findViewById(R.id.input_title)).setText(title);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every row of a table of the app's database. */
    static List<ContentValues> savedRows(String table) {
        GpsDatabaseHelper database = new GpsDatabaseHelper(RuntimeEnvironment.getApplication());
        Cursor cursor = database.getReadableDatabase().rawQuery("SELECT * FROM " + table, null);
        List<ContentValues> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            ContentValues row = new ContentValues();
            DatabaseUtils.cursorRowToContentValues(cursor, row);
            rows.add(row);
        }
        cursor.close();
        database.close();
        return rows;
    }
}
