/*
 * Lists every saved distance measurement, newest first, and opens the details screen for a tapped
 * row. onCreate inflates the layout, starts a banner ad load, opens the database, builds the
 * navigation drawer and runs one query. The cursor from that query backs the list for the
 * activity's whole life, and onDestroy closes it before the database. The drawer, the back key and
 * the exit dialog either move to another screen or end the task. The remaining lifecycle callbacks
 * keep the drawer toggle in step with the action bar.
 */
package com.obtatra.advanced_tool;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Display_all_measurements extends AppCompatActivity{

    /**
     * Opened writable in onCreate and closed in onDestroy, after the cursor that reads from it has
     * been closed.
     */
    protected SQLiteDatabase database;
    protected ListAdapter listAdapter;
    protected ListView listView;
    protected TextView emptyMessageView;
    protected DrawerLayout drawerLayout;
    protected NavigationView navigationView;
    protected Context appContext;
    /**
     * Stays open while the list is shown because the adapter reads its rows on demand; the item
     * click listener also moves its position.
     */
    private Cursor cursor;
    /**
     * Created in setupNavigationDrawer. onConfigurationChanged, onPostCreate and
     * onOptionsItemSelected all use it, so they rely on onCreate having run that method.
     */
    private ActionBarDrawerToggle drawerToggle;
    private AdView adView;

    private void setupNavigationDrawer(){

        if(getSupportActionBar() != null){
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        appContext = getApplicationContext();
        drawerLayout = findViewById(R.id.drawerLayout);

        final int drawerOpenDescRes = R.string.hello_world;
        final int drawerCloseDescRes = R.string.hello_world;
        // The toggle links the action bar home button to the drawer; the same string resource
        // serves as both the open and close descriptions.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, drawerOpenDescRes, drawerCloseDescRes);

        // Registering the toggle as a drawer listener lets it follow the drawer as it slides open
        // or shut.
        drawerLayout.addDrawerListener(drawerToggle);

        navigationView = findViewById(R.id.navigation_view);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {

                Intent newActivityIntent;
                // Each item builds an intent for its target screen; choosing this list's own entry
                // relaunches this activity.
                switch (menuItem.getItemId()) {
                    case R.id.display_all_areas:
                        newActivityIntent = new Intent(Display_all_measurements.this, Display_all_areas.class);
                        break;

                    case R.id.display_all_distances:
                        newActivityIntent = new Intent(Display_all_measurements.this, Display_all_measurements.class);
                        break;

                    case R.id.find_area_by_clicking_on_map:
                        newActivityIntent = new Intent(Display_all_measurements.this, Find_area_by_clicking_on_map.class);
                        break;

                    case R.id.find_area_in_real_time:
                        newActivityIntent = new Intent(Display_all_measurements.this, Find_area_in_real_time.class);
                        break;

                    case R.id.find_distance_by_clicking_on_map:
                        newActivityIntent = new Intent(Display_all_measurements.this, Find_distance_by_clicking_on_map.class);
                        break;

                    case R.id.find_distance_in_real_time:
                        newActivityIntent = new Intent(Display_all_measurements.this, Find_distance_in_real_time.class);
                        break;

                    case R.id.about:
                        newActivityIntent = new Intent(Display_all_measurements.this, About.class);
                        break;

                    case R.id.settings:
                        newActivityIntent = new Intent(Display_all_measurements.this, Settings_preferences.class);
                        break;

                    // finishAndRemoveTask ends the activity and drops the task from the
                    // recent-apps list, so no intent is started for this item.
                    case R.id.exit:
                        finishAndRemoveTask();
                        return false;

                    default:
                        return false;
                }

                // CLEAR_TOP removes activities above an existing instance of the target, and
                // finishing this screen afterwards keeps it off the back stack.
                newActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(newActivityIntent);
                finish();
                // Returning false leaves the tapped item unhighlighted in the drawer.
                return false;
            }
        });
        // A null tint list shows the menu icons in their own colours instead of the default tint.
        navigationView.setItemIconTintList(null);
    }

    /**
     * Asks before leaving: YES ends the whole task, while NO only closes the dialog and the list
     * stays open.
     */
    public void showExitDialog() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Leave application?");
        alertDialog.setMessage("Are you sure you want to leave the application?");
        alertDialog.setIcon(R.drawable.exit2);
        alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finishAndRemoveTask();
            }
        });
        alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    @Override
    public void onBackPressed() {

        DrawerLayout drawerLayout = findViewById(R.id.drawerLayout);
        // The first back press closes an open drawer; only when the drawer is closed does back
        // offer to leave the app.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }

        else {
            showExitDialog();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded so the toggle can reload its resources for the new configuration.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.display_all_measurements);

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        listView = findViewById(R.id.list);

        emptyMessageView = findViewById(R.id.are_there_results);

        // Kept in a field so that onDestroy can close it once the cursor is done.
        database = new GpsDatabaseHelper(this).getWritableDatabase();

        setupNavigationDrawer();

        // SimpleCursorAdapter needs a column named _id, so id is aliased; ORDER BY date_time DESC
        // puts the newest measurement at list position 0.
        cursor = database.rawQuery("SELECT id  AS _id  ,date_and_time, title, distance, date_time FROM table_distance ORDER BY date_time DESC", null);

        // ==================
        // There aren't results
        // ==================
        if (!cursor.moveToFirst()) {
            // moveToFirst returns false only for an empty result, so this message is shown and no
            // adapter is bound.
            emptyMessageView.setVisibility(View.VISIBLE);
            emptyMessageView.setText("There are not saved distances");
            emptyMessageView.setTextColor(Color.parseColor("#F05454"));
        }

        // ==================
        // There are results
        // ==================
        else {

            // Data binding
            String[] columns = {"title", "distance"};
            // Each entry in columns is copied to the view at the same index in to, so title fills
            // R.id.title and distance fills R.id.distance.
            int[] to = new int[]{R.id.title, R.id.distance};
            // Flag 0 asks for neither automatic requery nor a content observer.
            listAdapter = new SimpleCursorAdapter(Display_all_measurements.this, R.layout.search_list_item, cursor, columns, to, 0);

            // Set the adapter
            listView.setAdapter(listAdapter);

            // Onclick List View Item
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // List positions match cursor rows because the adapter is backed by this same
                    // cursor, so position 2 reads the _id of the third-newest row.
                    cursor.moveToPosition(position);
                    Intent intent = new Intent(getApplicationContext(), Details_of_measurement.class);
                    // Sends a string extra whose key and value are the same text, together with
                    // the row's id as an int under DISTANCE_ID.
                    intent.putExtra("id_for_display_all", "id_for_display_all");
                    intent.putExtra("DISTANCE_ID", cursor.getInt(cursor.getColumnIndex("_id")));
                    startActivity(intent);
                    // The list finishes after starting the details screen, so it is not left
                    // underneath it.
                    finish();
                }
            });
        }
    }

    @Override
    public void onDestroy(){

        if(adView != null){
            adView.c();
        }
        // cursor is assigned on every path through onCreate, so it exists here. It is closed
        // before the database it reads from.
        cursor.close();
        database.close();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toggle consumes taps on the home button to open or close the drawer; all other items
        // fall through to the default handling.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {

        if (adView != null) {
            adView.b();
        }
        super.onPause();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState){
        super.onPostCreate(savedInstanceState);
        // Brings the indicator in line with the drawer's restored open or closed state once the
        // activity state has been restored.
        drawerToggle.syncState();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (adView != null) {
            adView.a();
        }
    }
}
