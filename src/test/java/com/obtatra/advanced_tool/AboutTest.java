/*
 * Opens the About screen and checks each of its seven list entries. Five entries open an alert
 * dialog that the positive button closes. Two of those dialogs must hold exactly one link. The two
 * remaining entries start activities: a view intent for the app's store page, and a chooser that
 * wraps a send intent for feedback. Started intents are read from the activity's shadow, one per
 * click, in the order they were started.
 */
package com.obtatra.advanced_tool;

import static com.obtatra.advanced_tool.ScreenFixtures.idle;
import static com.obtatra.advanced_tool.ScreenFixtures.press;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void entriesOpenTheirDialogsTheStorePageAndTheFeedbackMail() {
        About about = Robolectric.setupActivity(About.class);
        ListView list = (ListView) about.findViewById(R.id.list);
        // Seven entries in total: the five dialog positions plus 3 and 4, which are checked after
        // the loop.
        assertEquals(7, list.getAdapter().getCount());

        // Version, Copyright, Description, Icons, Licences: a dialog each, closed by OK.
        for (int position : new int[]{0, 1, 2, 5, 6}) {
            // A null view is enough, because only the position and id reach the item click
            // listener.
            list.performItemClick(null, position, position);
            // Runs pending main-looper work so the dialog is created and shown before it is
            // fetched.
            idle();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            if (position == 5 || position == 6) {
                // Only the icon and licence dialogs hold a link, each in a different view, and it
                // must carry exactly one URL span.
                TextView link = (TextView) dialog.findViewById(position == 5 ? R.id.link1 : R.id.link_floating_action_button);
                assertEquals(1, link.getUrls().length);
            }
            press(DialogInterface.BUTTON_POSITIVE);
            assertFalse(dialog.isShowing());
        }

        list.performItemClick(null, 3, 3);
        // Position 3 opens the store page directly, with no chooser.
        Intent rate = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.obtatra.advanced_tool", rate.getDataString());

        list.performItemClick(null, 4, 4);
        // Position 4 goes through a chooser, so the mail intent is taken from the chooser's
        // EXTRA_INTENT.
        Intent chooser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertArrayEquals(new String[]{"feedback@mail.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("GPS Measurement", email.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
