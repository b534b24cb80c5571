/*
 * Boots MainActivity with Robolectric's setup and prints its title and each item of the drawer
 * menu, so the start screen can be inspected from a build run without a device.
 */
package com.obtatra.advanced_tool;

import android.support.design.widget.NavigationView;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test: starts the app in its host (MainActivity under Robolectric) and prints what its
 * screen shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        System.out.println("Screen: " + activity.getTitle());
        Menu menu = ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu();
        // Menu.size counts only top-level items, so entries inside submenus are not printed.
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("  drawer: " + menu.getItem(i).getTitle());
        }
    }
}
