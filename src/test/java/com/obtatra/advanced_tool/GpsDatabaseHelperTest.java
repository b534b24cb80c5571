/*
 * Checks the database helper against raw SQL. saveDistance and saveArea insert records whose
 * fields land in fixed columns, and the update methods rewrite every field of the row whose id the
 * record carries, returning the number of rows changed. The delete methods remove only the given
 * id. Rows are read back as strings in id order, so each assertion compares text, including the
 * bracketed coordinate lists kept in single columns.
 */
package com.obtatra.advanced_tool;

import static com.obtatra.advanced_tool.ScreenFixtures.rows;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GpsDatabaseHelperTest {
    /**
     * Each test opens the helper on the Robolectric application, and the asserted ids show its
     * tables start empty, so ids begin at 1.
     */
    private final GpsDatabaseHelper database = new GpsDatabaseHelper(RuntimeEnvironment.getApplication());

    @Test
    public void distanceRowsAreSavedEachValueInItsColumnThenUpdatedAndDeletedById() {
        // Records built without an id take one from the table in insertion order; the leading
        // number goes to date_time and the formatted date to date_and_time.
        database.saveDistance(new DistanceRecord(1000L, "01 January 2026 10:00:00", "walk", "park", "[10.0, 10.1]", "[50.0, 50.1]", "1500"));
        database.saveDistance(new DistanceRecord(2000L, "02 January 2026 10:00:00", "run", "", "[11.0, 11.1]", "[51.0, 51.1]", "700.5"));
        String distances = "SELECT id, date_time, date_and_time, title, notes, longtitude, latitude, distance FROM table_distance ORDER BY id";
        assertEquals(Arrays.asList(
                Arrays.asList("1", "1000", "01 January 2026 10:00:00", "walk", "park", "[10.0, 10.1]", "[50.0, 50.1]", "1500"),
                Arrays.asList("2", "2000", "02 January 2026 10:00:00", "run", "", "[11.0, 11.1]", "[51.0, 51.1]", "700.5")),
                rows(distances));

        // The record's leading id selects row 1, the returned 1 is the count of rows updated, and
        // row 2 is then asserted unchanged.
        assertEquals(1, database.updateDistance(new DistanceRecord(1, 3000L, "03 January 2026 10:00:00", "walk 2", "lake", "[12.0]", "[52.0]", "42")));
        assertEquals(Arrays.asList(
                Arrays.asList("1", "3000", "03 January 2026 10:00:00", "walk 2", "lake", "[12.0]", "[52.0]", "42"),
                Arrays.asList("2", "2000", "02 January 2026 10:00:00", "run", "", "[11.0, 11.1]", "[51.0, 51.1]", "700.5")),
                rows(distances));

        // Deleting id 2 leaves exactly row 1.
        database.deleteDistance(2);
        assertEquals(Arrays.asList(Arrays.asList("1")), rows("SELECT id FROM table_distance"));
    }

    @Test
    public void areaRowsAreSavedEachValueInItsColumnThenUpdatedAndDeletedById() {
        // Area records add area and perimeter after the coordinates, both stored as the given
        // strings.
        database.saveArea(new AreaRecord(1000L, "01 January 2026 10:00:00", "field", "wheat", "[10.0, 10.1, 10.2]", "[50.0, 50.1, 50.2]", "2500.5", "210.25"));
        database.saveArea(new AreaRecord(2000L, "02 January 2026 10:00:00", "garden", "", "[11.0, 11.1, 11.2]", "[51.0, 51.1, 51.2]", "30", "22"));
        String areas = "SELECT id, date_time, date_and_time, title, notes, longtitude, latitude, area, perimeter FROM table_area ORDER BY id";
        assertEquals(Arrays.asList(
                Arrays.asList("1", "1000", "01 January 2026 10:00:00", "field", "wheat", "[10.0, 10.1, 10.2]", "[50.0, 50.1, 50.2]", "2500.5", "210.25"),
                Arrays.asList("2", "2000", "02 January 2026 10:00:00", "garden", "", "[11.0, 11.1, 11.2]", "[51.0, 51.1, 51.2]", "30", "22")),
                rows(areas));

        // This update targets the second row, so the first must stay as inserted.
        assertEquals(1, database.updateArea(new AreaRecord(2, 3000L, "03 January 2026 10:00:00", "yard", "grass", "[12.0]", "[52.0]", "40", "26")));
        assertEquals(Arrays.asList(
                Arrays.asList("1", "1000", "01 January 2026 10:00:00", "field", "wheat", "[10.0, 10.1, 10.2]", "[50.0, 50.1, 50.2]", "2500.5", "210.25"),
                Arrays.asList("2", "3000", "03 January 2026 10:00:00", "yard", "grass", "[12.0]", "[52.0]", "40", "26")),
                rows(areas));

        // Deleting id 1 leaves only row 2.
        database.deleteArea(1);
        assertEquals(Arrays.asList(Arrays.asList("2")), rows("SELECT id FROM table_area"));
    }
}
