/*
 * Checks the navigation drawer, using the About screen as its host. Each of eight entries must
 * start its screen and finish About. Exit must finish About without starting anything. Back
 * pressed while the drawer is open must only close the drawer. A fresh About is built for each
 * step because every entry finishes the one it was used on.
 */
package com.obtatra.advanced_tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DrawerNavigationTest {

    @Test
    public void drawerEntriesOpenTheirScreensExitClosesTheTaskBackClosesTheDrawer() {
        // entries and screens are parallel arrays: entry i must start screens[i].
        int[] entries = {R.id.find_distance_in_real_time, R.id.find_area_in_real_time, R.id.find_distance_by_clicking_on_map,
                R.id.find_area_by_clicking_on_map, R.id.display_all_distances, R.id.display_all_areas, R.id.settings, R.id.about};
        Class<?>[] screens = {Find_distance_in_real_time.class, Find_area_in_real_time.class, Find_distance_by_clicking_on_map.class,
                Find_area_by_clicking_on_map.class, Display_all_measurements.class, Display_all_areas.class, Settings_preferences.class, About.class};
        for (int i = 0; i < entries.length; i++) {
            // A new About each time, because the previous one has finished and its started intents
            // were already consumed.
            About about = Robolectric.setupActivity(About.class);
            Menu drawer = ((NavigationView) about.findViewById(R.id.navigation_view)).getMenu();
            // Nine items: the eight entries above plus exit.
            assertEquals(9, drawer.size());
            // Runs the entry's handler the way a tap would, with no drawer animation.
            drawer.performIdentifierAction(entries[i], 0);
            assertEquals(screens[i].getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
            assertTrue(about.isFinishing());
        }

        About about = Robolectric.setupActivity(About.class);
        ((NavigationView) about.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.exit, 0);
        // Exit starts no activity and only finishes the screen.
        assertNull(shadowOf(about).getNextStartedActivity());
        assertTrue(about.isFinishing());

        // Not yet laid out, so the drawer opens and closes without an animation.
        about = Robolectric.buildActivity(About.class).create().start().resume().get();
        DrawerLayout drawerLayout = (DrawerLayout) about.findViewById(R.id.drawerLayout);
        drawerLayout.openDrawer(GravityCompat.START, false);
        // With the drawer open, back must close it and neither show a dialog nor finish the
        // screen.
        about.onBackPressed();
        assertFalse(drawerLayout.isDrawerOpen(GravityCompat.START));
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(about.isFinishing());
    }
}
