package com.obtatra.advanced_tool;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GpsDatabaseHelperTest {
    private final GpsDatabaseHelper database = new GpsDatabaseHelper(RuntimeEnvironment.getApplication());

    @Test
    public void distanceRowsAreSavedEachValueInItsColumnThenUpdatedAndDeletedById() {
        database.saveDistance(new DistanceRecord(1000L, "01 January 2026 10:00:00", "walk", "park", "[10.0, 10.1]", "[50.0, 50.1]", "1500"));
        database.saveDistance(new DistanceRecord(2000L, "02 January 2026 10:00:00", "run", "", "[11.0, 11.1]", "[51.0, 51.1]", "700.5"));
        String columns = "id, date_time, date_and_time, title, notes, longtitude, latitude, distance";
        assertEquals(Arrays.asList(
                Arrays.asList("1", "1000", "01 January 2026 10:00:00", "walk", "park", "[10.0, 10.1]", "[50.0, 50.1]", "1500"),
                Arrays.asList("2", "2000", "02 January 2026 10:00:00", "run", "", "[11.0, 11.1]", "[51.0, 51.1]", "700.5")),
                rows(columns, "table_distance"));

        assertEquals(1, database.updateDistance(new DistanceRecord(1, 3000L, "03 January 2026 10:00:00", "walk 2", "lake", "[12.0]", "[52.0]", "42")));
        assertEquals(Arrays.asList(
                Arrays.asList("1", "3000", "03 January 2026 10:00:00", "walk 2", "lake", "[12.0]", "[52.0]", "42"),
                Arrays.asList("2", "2000", "02 January 2026 10:00:00", "run", "", "[11.0, 11.1]", "[51.0, 51.1]", "700.5")),
                rows(columns, "table_distance"));

        database.deleteDistance(2);
        assertEquals(Arrays.asList(Arrays.asList("1")), rows("id", "table_distance"));
    }

    @Test
    public void areaRowsAreSavedEachValueInItsColumnThenUpdatedAndDeletedById() {
        database.saveArea(new AreaRecord(1000L, "01 January 2026 10:00:00", "field", "wheat", "[10.0, 10.1, 10.2]", "[50.0, 50.1, 50.2]", "2500.5", "210.25"));
        database.saveArea(new AreaRecord(2000L, "02 January 2026 10:00:00", "garden", "", "[11.0, 11.1, 11.2]", "[51.0, 51.1, 51.2]", "30", "22"));
        String columns = "id, date_time, date_and_time, title, notes, longtitude, latitude, area, perimeter";
        assertEquals(Arrays.asList(
                Arrays.asList("1", "1000", "01 January 2026 10:00:00", "field", "wheat", "[10.0, 10.1, 10.2]", "[50.0, 50.1, 50.2]", "2500.5", "210.25"),
                Arrays.asList("2", "2000", "02 January 2026 10:00:00", "garden", "", "[11.0, 11.1, 11.2]", "[51.0, 51.1, 51.2]", "30", "22")),
                rows(columns, "table_area"));

        assertEquals(1, database.updateArea(new AreaRecord(2, 3000L, "03 January 2026 10:00:00", "yard", "grass", "[12.0]", "[52.0]", "40", "26")));
        assertEquals(Arrays.asList(
                Arrays.asList("1", "1000", "01 January 2026 10:00:00", "field", "wheat", "[10.0, 10.1, 10.2]", "[50.0, 50.1, 50.2]", "2500.5", "210.25"),
                Arrays.asList("2", "3000", "03 January 2026 10:00:00", "yard", "grass", "[12.0]", "[52.0]", "40", "26")),
                rows(columns, "table_area"));

        database.deleteArea(1);
        assertEquals(Arrays.asList(Arrays.asList("2")), rows("id", "table_area"));
    }

    private List<List<String>> rows(String columns, String table) {
        List<List<String>> rows = new ArrayList<>();
        try (Cursor cursor = database.getReadableDatabase().rawQuery("SELECT " + columns + " FROM " + table + " ORDER BY id", null)) {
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
