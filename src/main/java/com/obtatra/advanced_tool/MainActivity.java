/*
 * Start screen of the app: it sets up the navigation drawer that opens the measuring, listing,
 * settings and about screens, asks for location permission on Android M and later, loads a banner
 * ad and writes default values for the map and GPS preferences. The defaults are stored so that
 * later screens reading those keys find stored values. Lifecycle callbacks forward pause, resume
 * and destroy to the banner and keep the drawer toggle in step.
 */
package com.obtatra.advanced_tool;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainActivity extends AppCompatActivity {

    private ActionBarDrawerToggle drawerToggle;
    private AdView adView;
    protected DrawerLayout drawerLayout;
    protected NavigationView navigationView;
    protected Context appContext;


    /**
     * Same drawer wiring as the other screens: each destination item builds an intent that the
     * shared tail starts before finishing this activity.
     */
    private void setupNavigationDrawer() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Handle Context
        appContext = getApplicationContext();

        // Layout and Toggle
        drawerLayout = findViewById(R.id.drawerLayout);

        // The onDrawerClosed override only calls the superclass.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.hello_world, R.string.hello_world) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        };

        drawerLayout.addDrawerListener(drawerToggle);

        // Navigation view
        navigationView = findViewById(R.id.navigation_view);
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {

                        Intent intent;

                        switch (menuItem.getItemId()) {
                            case R.id.find_distance_in_real_time:
                                intent = new Intent(MainActivity.this, Find_distance_in_real_time.class);
                                break;

                            case R.id.find_area_in_real_time:
                                intent = new Intent(MainActivity.this, Find_area_in_real_time.class);
                                break;

                            case R.id.find_distance_by_clicking_on_map:
                                intent = new Intent(MainActivity.this, Find_distance_by_clicking_on_map.class);
                                break;

                            case R.id.find_area_by_clicking_on_map:
                                intent = new Intent(MainActivity.this, Find_area_by_clicking_on_map.class);
                                break;

                            case R.id.display_all_distances:
                                intent = new Intent(MainActivity.this, Display_all_measurements.class);
                                break;

                            case R.id.display_all_areas:
                                intent = new Intent(MainActivity.this, Display_all_areas.class);
                                break;

                            case R.id.settings:
                                intent = new Intent(MainActivity.this, Settings_preferences.class);
                                break;

                            case R.id.about:
                                intent = new Intent(MainActivity.this, About.class);
                                break;

                            case R.id.exit:
                                finishAndRemoveTask();
                                return false;

                            default:
                                return false;

                        }
                        // CLEAR_TOP reuses an existing instance of the target if one is in the
                        // task, clearing anything above it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        // finish() removes this screen, so it is not kept below the one just
                        // opened.
                        finish();
                        return false;
                    }
                }
        );
        navigationView.setItemIconTintList(null);

    }

    /**
     * Asks for coarse and fine location together with request code 100, which
     * onRequestPermissionsResult matches.
     */
    private void requestLocationPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            int hasCoarseLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
            int hasFineLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);

            // Either permission missing triggers the request; for example, coarse granted but fine
            // denied still asks for both.
            if ((hasCoarseLocationPermission != PackageManager.PERMISSION_GRANTED) ||
                    (hasFineLocationPermission != PackageManager.PERMISSION_GRANTED)) {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION ,
                                Manifest.permission.ACCESS_FINE_LOCATION},
                        100
                );
            }

        }

        // Below Android M all permissions are granted at install time

    }

    /**
     * YES finishes the activity and removes its task; NO only closes the dialog.
     */
    public void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Leave application?");
        builder.setMessage("Are you sure you want to leave the application?");
        builder.setIcon(R.drawable.exit2);

        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                finishAndRemoveTask();
            }
        });

        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.show();
    }


    /**
     * Back first closes an open drawer; only when the drawer is closed does it ask to leave.
     */
    @Override
    public void onBackPressed() {

        DrawerLayout drawer = findViewById(R.id.drawerLayout);
        Boolean isDrawerOpen = drawer.isDrawerOpen(Gravity.START);
        if (isDrawerOpen) {
            drawer.closeDrawer(Gravity.START);
        } else {
            showExitDialog();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Order: layout, drawer, permission request, banner, then preference defaults.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        setupNavigationDrawer();
        // The permission request is asynchronous; onCreate carries on without waiting for the
        // user's answer.
        requestLocationPermissions();


        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);

        // Defaults are written only for keys that were never set, so values the user chose are
        // kept. The first call is skipped once defaults were set; the second passes readAgain, so it always reads.
        PreferenceManager.setDefaultValues(this, R.xml.preferences_maps, false);
        PreferenceManager.setDefaultValues(this, R.xml.preferences_gps, true);


    }

    /**
     * Returning true makes the inflated menu visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        return true;
    }

    /**
     * Releases the banner before the superclass teardown.
     */
    @Override
    public void onDestroy() {
        //destroy the AdView
        if (adView != null) {
            adView.c();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle handles the home button first; other items go to the superclass.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Pause the AdView.
        if (adView != null) {
            adView.b();
        }

        super.onPause();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    /**
     * Only request code 100 is matched. The length check guards the read, since the result arrays
     * are empty when the request is interrupted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100: {
                if (grantResults.length > 1) {
                    int coarseLocationResult = grantResults[0];
                }
                return;
            }

        }
    }

    /**
     * Resumes the banner after the superclass has resumed the activity.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Resume the AdView.
        if (adView != null) {
            adView.a();
        }
    }

}
