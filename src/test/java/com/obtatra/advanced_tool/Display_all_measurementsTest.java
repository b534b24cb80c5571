/*
 * Checks the list of saved distances in the same way as the areas list. With no rows it must show
 * a message and set no adapter. With two rows it must hide the message and list both rows, the one
 * with the larger timestamp first. Tapping a row must open that distance's details by id and
 * finish the list.
 */
package com.obtatra.advanced_tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Display_all_measurementsTest {

    @Test
    public void listsSavedDistancesNewestFirstAndOpensTheTappedOne() {
        // Empty database: the message is shown and the list has no adapter.
        Display_all_measurements empty = Robolectric.setupActivity(Display_all_measurements.class);
        TextView message = empty.findViewById(R.id.are_there_results);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("There are not saved distances", message.getText().toString());
        assertNull(((ListView) empty.findViewById(R.id.list)).getAdapter());

        GpsDatabaseHelper helper = new GpsDatabaseHelper(RuntimeEnvironment.getApplication());
        // Saved first, so it receives id 1; it also has the larger timestamp.
        helper.saveDistance(new DistanceRecord(2000L, "01 August 2026 11:00:00", "Newer walk", "", "[20.0, 20.002]", "[10.0, 10.0]", "219.2"));
        helper.saveDistance(new DistanceRecord(1000L, "01 August 2026 10:00:00", "Older walk", "", "[20.0, 20.001]", "[10.0, 10.0]", "109.6"));

        // Started again so that it reads the rows saved above.
        Display_all_measurements activity = Robolectric.setupActivity(Display_all_measurements.class);
        assertEquals(View.GONE, activity.findViewById(R.id.are_there_results).getVisibility());
        ListView list = activity.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Newer walk", ((TextView) first.findViewById(R.id.title)).getText().toString());
        // The stored distance text is shown as saved, without conversion.
        assertEquals("219.2", ((TextView) first.findViewById(R.id.distance)).getText().toString());
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("Older walk", ((TextView) second.findViewById(R.id.title)).getText().toString());

        // Row 0 is the newer walk, id 1, so DISTANCE_ID must be 1.
        shadowOf(list).performItemClick(0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Details_of_measurement.class.getName(), opened.getComponent().getClassName());
        assertEquals("id_for_display_all", opened.getStringExtra("id_for_display_all"));
        assertEquals(1, opened.getIntExtra("DISTANCE_ID", -1));
        // Opening details finishes the list screen.
        assertTrue(activity.isFinishing());
    }
}
