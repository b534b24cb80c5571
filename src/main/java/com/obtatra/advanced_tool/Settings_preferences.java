/*
 * Settings screen built from preference headers, with one fragment for map options and one for GPS
 * options; the AppCompat base supplies the action bar whose home button onCreate enables. Headers
 * and the chosen fragment share one screen only on extra-large displays, and only whitelisted
 * fragment classes can load. Home and Back leave settings by starting MainActivity in a fresh task
 * instead of finishing this activity.
 */
package com.obtatra.advanced_tool;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.MenuItem;

import java.util.List;

public class Settings_preferences extends DelegatePreferenceActivity {
    static String placeholderTag = "fdgf";

    /**
     * Returning true lets every change be stored; no value is rejected here.
     */
    private static Preference.OnPreferenceChangeListener preferenceChangeListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object o) {
            String value = o.toString();

            if (preference instanceof ListPreference) {
                ListPreference listPreference = (ListPreference) preference;
            }
            return true;
        }
    };

    private static boolean isXLargeScreen(Context context) {
        // Masks out the size bits of screenLayout. The size constants rise from small to xlarge,
        // so the comparison is true only at the XLARGE size.
        return ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE);
    }

    private void enableHomeAsUp() {
        // The delegate's bar can be null, so it is checked before the home button is enabled.
        android.support.v7.app.ActionBar v7ActionBar = getSupportActionBar();
        if (v7ActionBar != null) {
            v7ActionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void openMainActivity() {
        // NEW_TASK with CLEAR_TASK empties the existing task before MainActivity starts, removing
        // settings from the back stack. EXCLUDE_FROM_RECENTS keeps that new task out of the
        // recents list.
        Intent intent = new Intent(this, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    protected boolean isValidFragment(String fragmentName) {

        // PreferenceActivity asks this before it instantiates a header's fragment, and any other
        // name is refused. A new fragment class must be listed here as well as in the headers XML.
        return (PreferenceFragment.class.getName().equals(fragmentName))
                || (MapsPreferenceFragment.class.getName().equals(fragmentName))
                || (GpsPreferenceFragment.class.getName().equals(fragmentName));
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so Back never simply finishes this activity. It restarts
        // MainActivity in a cleared task, without the recents exclusion that openMainActivity
        // adds.
        Intent intent = new Intent(Settings_preferences.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onBuildHeaders(List<Header> target) {
        // The fragment names declared in preferences_headers must pass isValidFragment.
        loadHeadersFromResource(R.xml.preferences_headers, target);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableHomeAsUp();
    }

    @Override
    public boolean onIsMultiPane() {
        // When this is false, the header list and each fragment appear as separate screens.
        return isXLargeScreen(this);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        int id = item.getItemId();
        // After MainActivity is opened, the call still falls through to super, so the item is not
        // reported as consumed here.
        if (id == android.R.id.home) {
            openMainActivity();
        }

        return super.onMenuItemSelected(featureId, item);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static class MapsPreferenceFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences_maps);
            setHasOptionsMenu(true);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            // On tablets (R.bool.isTablet, a resource flag separate from isXLargeScreen) home goes
            // to MainActivity, otherwise back to the header list. Returning true consumes the
            // item.
            if (item.getItemId() == android.R.id.home) {
                startActivity(getResources().getBoolean(R.bool.isTablet)
                        ? new Intent(getActivity(), MainActivity.class)
                        : new Intent(getActivity(), Settings_preferences.class));
                return true;
            }
            return super.onOptionsItemSelected(item);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static class GpsPreferenceFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences_gps);
            setHasOptionsMenu(true);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            // Handles home the same way as the maps fragment; other items get the default
            // handling.
            if (item.getItemId() == android.R.id.home) {
                startActivity(getResources().getBoolean(R.bool.isTablet)
                        ? new Intent(getActivity(), MainActivity.class)
                        : new Intent(getActivity(), Settings_preferences.class));
                return true;
            } else return super.onOptionsItemSelected(item);
        }
    }
}
