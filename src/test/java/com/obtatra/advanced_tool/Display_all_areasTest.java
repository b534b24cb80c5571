/*
 * Checks the list of saved areas. With an empty database the screen must show a message and set no
 * adapter. With two rows saved, the message must be hidden and the adapter must hold both rows.
 * The first row must be the one with the larger timestamp, even though it was saved first. Tapping
 * a row must open its details by id and finish the list screen.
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
public class Display_all_areasTest {

    @Test
    public void listsSavedAreasNewestFirstAndOpensTheTappedOne() {
        // The database is empty, so the message must be visible and the list must have no adapter
        // at all, not an empty one.
        Display_all_areas empty = Robolectric.setupActivity(Display_all_areas.class);
        TextView message = empty.findViewById(R.id.are_there_results);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("There are not saved areas and perimeters", message.getText().toString());
        assertNull(((ListView) empty.findViewById(R.id.list)).getAdapter());

        GpsDatabaseHelper helper = new GpsDatabaseHelper(RuntimeEnvironment.getApplication());
        // Saved first, so it receives id 1; it also has the larger timestamp.
        helper.saveArea(new AreaRecord(2000L, "01 August 2026 11:00:00", "Newer field", "", "[20.0, 20.002, 20.002]", "[10.0, 10.0, 10.002]", "24000.25", "740.2"));
        helper.saveArea(new AreaRecord(1000L, "01 August 2026 10:00:00", "Older field", "", "[20.0, 20.001, 20.001]", "[10.0, 10.0, 10.001]", "6000.5", "370.1"));

        // A new activity is needed because the empty one read the database before these rows
        // existed.
        Display_all_areas activity = Robolectric.setupActivity(Display_all_areas.class);
        assertEquals(View.GONE, activity.findViewById(R.id.are_there_results).getVisibility());
        ListView list = activity.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Newer field", ((TextView) first.findViewById(R.id.title)).getText().toString());
        // The stored area text is shown as saved, with no unit conversion.
        assertEquals("24000.25", ((TextView) first.findViewById(R.id.area)).getText().toString());
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("Older field", ((TextView) second.findViewById(R.id.title)).getText().toString());

        // Row 0 is the newer field, id 1, so the intent must carry AREA_ID 1.
        shadowOf(list).performItemClick(0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Details_of_area.class.getName(), opened.getComponent().getClassName());
        assertEquals("id_for_display_all", opened.getStringExtra("id_for_display_all"));
        assertEquals(1, opened.getIntExtra("AREA_ID", -1));
        // The list finishes after opening the details.
        assertTrue(activity.isFinishing());
    }
}
