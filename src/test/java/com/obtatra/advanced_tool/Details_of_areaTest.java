package com.obtatra.advanced_tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.preference.PreferenceManager;

import com.google.android.gms.maps.a.StoredShapesOnMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class Details_of_areaTest {

    @Test
    public void showsTheStoredOutlineAndDeletesOrUpdatesOnlyThatRow() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("area_unit", "5").putString("perimeter_unit", "2").commit();
        GpsDatabaseHelper helper = new GpsDatabaseHelper(app);
        helper.saveArea(new AreaRecord(1000L, "01 August 2026 09:00:00", "Other field", "", "[30.0, 30.001, 30.001]", "[40.0, 40.0, 40.001]", "5000", "300"));
        helper.saveArea(new AreaRecord(2000L, "01 August 2026 10:00:00", "Meadow", "by the river", "[20.0, 20.001, 20.001]", "[10.0, 10.0, 10.001]", "6093.4567", "380.1234"));

        Intent intent = new Intent(app, Details_of_area.class)
                .putExtra("id_for_display_all", "id_for_display_all").putExtra("AREA_ID", 2);
        Details_of_area activity = Robolectric.buildActivity(Details_of_area.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        StoredShapesOnMap map = new StoredShapesOnMap(activity.getSupportFragmentManager().findFragmentById(R.id.fragment));
        LatLng first = new LatLng(10.0, 20.0);
        assertEquals(Arrays.asList(Arrays.asList(first, new LatLng(10.0, 20.001), new LatLng(10.001, 20.001))), map.polygons());
        assertEquals(Color.argb(128, 39, 112, 232), map.polygonFillColor(0));
        assertEquals(first, map.cameraTarget());
        assertEquals("0.609 ha\u00b2", RecordUi.text(activity.findViewById(R.id.area)));
        assertEquals("1247.124 ft", RecordUi.text(activity.findViewById(R.id.perimeter)));

        RecordUi.click(activity.findViewById(R.id.fab_info));
        android.support.v7.app.AlertDialog info = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Meadow", RecordUi.text(info.findViewById(R.id.title)));
        assertEquals("by the river", RecordUi.text(info.findViewById(R.id.notes)));
        assertEquals("0.609 ha\u00b2", RecordUi.text(info.findViewById(R.id.area)));
        assertEquals("1247.124 ft", RecordUi.text(info.findViewById(R.id.perimeter)));
        assertEquals("01 August 2026 10:00:00", RecordUi.text(info.findViewById(R.id.date)));

        RecordUi.click(activity.findViewById(R.id.fab_delete));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete?", shadowOf(ask).getTitle().toString());
        RecordUi.click(ask.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals("1 2", ids(helper));
        assertFalse(activity.isFinishing());

        RecordUi.click(activity.findViewById(R.id.fab_delete));
        RecordUi.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("1", ids(helper));
        assertEquals(Display_all_areas.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("The area and the perimeter deleted successfully.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        RecordUi.click(activity.findViewById(R.id.fab_update));
        Intent update = shadowOf(activity).getNextStartedActivity();
        assertEquals(Update_area.class.getName(), update.getComponent().getClassName());
        assertEquals("id_for_update", update.getStringExtra("id_for_update"));
        assertEquals(2, update.getIntExtra("UPDATE_ID", -1));
    }

    private static String ids(GpsDatabaseHelper helper) {
        StringBuilder ids = new StringBuilder();
        try (SQLiteDatabase database = helper.getReadableDatabase(); Cursor cursor = database.rawQuery("SELECT id FROM table_area ORDER BY id", null)) {
            while (cursor.moveToNext()) {
                ids.append(ids.length() == 0 ? "" : " ").append(cursor.getInt(0));
            }
        }
        return ids.toString();
    }
}
