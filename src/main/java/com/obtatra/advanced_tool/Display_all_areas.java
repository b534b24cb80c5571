/*
 * Lists the saved areas from table_area, ordered by date_time descending, and opens
 * Details_of_area for the tapped one. onCreate sets up the layout and banner ad, opens the
 * database, builds the drawer and runs one query; an empty result shows a message instead of a
 * list. The cursor and database stay open while the list reads from them and are closed in
 * onDestroy. Drawer entries start another screen and finish this one, and back either closes the
 * drawer or asks before leaving.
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
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

//The Display_all_areas class displays the added and saved areas into the app. They are reported in a list.
public class Display_all_areas extends android.support.v7.app.AppCompatActivity{

    /**
     * Kept open together with the cursor because the adapter reads rows from the cursor while the
     * list is shown; both are closed in onDestroy.
     */
    protected SQLiteDatabase database;

    protected Cursor cursor;

    protected ListView listView;

    protected ListAdapter adapter;

    private AdView adView;

    /**
     * Hidden until the query returns no rows.
     */
    protected TextView noResultsView;

    protected ActionBarDrawerToggle drawerToggle;

    protected NavigationView navigationView;

    protected DrawerLayout drawerLayout;

    protected Context context;

    @Override
    public void onCreate(Bundle savedInstanceState){

        super.onCreate(savedInstanceState);
        setContentView(R.layout.display_all_areas);

        adView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        listView = findViewById(R.id.list);

        noResultsView = findViewById(R.id.are_there_results);

        database = new GpsDatabaseHelper(this).getWritableDatabase();

        setupDrawer();

        // Aliasing id as _id is needed because SimpleCursorAdapter requires a column named _id,
        // and the click handler reads that same alias.
        cursor = database.rawQuery("SELECT id  AS _id  ,date_and_time, title, area, perimeter, date_time FROM table_area ORDER BY date_time DESC", null);

        // moveToFirst returns false only for an empty result; in that case the message is shown in
        // red and the list gets no adapter.
        if(!cursor.moveToFirst()){
            noResultsView.setVisibility(View.VISIBLE);
            noResultsView.setText("There are not saved areas and perimeters");
            noResultsView.setTextColor(Color.parseColor("#F05454"));
        } else {

            // Only title and area are bound to the row layout; the other selected columns are read
            // only by the click handler or not at all.
            adapter = new SimpleCursorAdapter(this,
                    R.layout.search_list_item_area,
                    cursor,
                    new String[] {"title", "area"},
                    new int[] { R.id.title, R.id.area },
                    0);

            listView.setAdapter(adapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // The list shows the cursor rows in the same order, so the clicked position is
                    // also the cursor row. Moving there lets the handler read its _id for the
                    // AREA_ID extra, which is sent along with the launch marker before this list
                    // is finished.
                    cursor.moveToPosition(position);
                    Intent intent = new Intent(getApplicationContext(), Details_of_area.class);
                    intent.putExtra("id_for_display_all", "id_for_display_all");
                    intent.putExtra("AREA_ID", cursor.getInt(cursor.getColumnIndex("_id")));
                    startActivity(intent);
                    finish();
                }
            });
        }
    }

    /**
     * Sets up the action bar home button and the side drawer. Exit ends the whole task; every
     * other known menu entry starts its screen with NEW_TASK and CLEAR_TOP and finishes this one,
     * and returning false leaves the tapped item unhighlighted.
     */
    private void setupDrawer(){

        if(getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        context = getApplicationContext();

        drawerLayout = findViewById(R.id.drawerLayout);

        drawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                R.string.hello_world,
                R.string.hello_world
        ) {};

        drawerLayout.addDrawerListener(drawerToggle);

        navigationView = findViewById(R.id.navigation_view);

        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {

                        Intent intent = null;

                        switch(menuItem.getItemId()){
                            case R.id.exit:
                                finishAndRemoveTask();
                                return false;
                            case R.id.find_distance_in_real_time:
                                intent = new Intent(Display_all_areas.this, Find_distance_in_real_time.class);
                                break;
                            case R.id.find_area_in_real_time:
                                intent = new Intent(Display_all_areas.this, Find_area_in_real_time.class);
                                break;
                            case R.id.find_distance_by_clicking_on_map:
                                intent = new Intent(Display_all_areas.this, Find_distance_by_clicking_on_map.class);
                                break;
                            case R.id.find_area_by_clicking_on_map:
                                intent = new Intent(Display_all_areas.this, Find_area_by_clicking_on_map.class);
                                break;
                            case R.id.display_all_distances:
                                intent = new Intent(Display_all_areas.this, Display_all_measurements.class);
                                break;
                            case R.id.display_all_areas:
                                // Choosing this list again starts a new instance and finishes the
                                // current one, which runs the query again.
                                intent = new Intent(Display_all_areas.this, Display_all_areas.class);
                                break;
                            case R.id.settings:
                                intent = new Intent(getApplicationContext(), Settings_preferences.class);
                                break;
                            case R.id.about:
                                intent = new Intent(getApplicationContext(), About.class);
                                break;
                            default:
                                // Unknown ids return early, so intent is never null when it
                                // reaches setFlags.
                                return false;
                        }

                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        return false;
                    }
                }
        );

        // A null tint list keeps each menu icon in its own colors.
        navigationView.setItemIconTintList(null);
    }

    //Dialog window for exit
    public void showExitDialog(){
        // YES ends the whole task; NO only cancels the dialog.
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);

        builder.setTitle("Leave application?");
        builder.setMessage("Are you sure you want to leave the application?");

        builder.setIcon(R.drawable.exit2);

        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {

                finishAndRemoveTask();

            }
        });

        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();

            }
        });

        builder.show();
    }

    @Override
    public void onBackPressed(){
        // Back closes an open drawer first and asks about leaving only when the drawer is shut.
        DrawerLayout drawerLayout = findViewById(R.id.drawerLayout);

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
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A tap on the home button is handled by the drawer toggle; any other item falls through
        // to the default handling.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.c();
        }
        // The cursor is closed only here because the adapter reads from it while the screen is
        // alive; the database is closed after it.
        cursor.close();
        database.close();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.b();
        }
        super.onPause();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncing after the restore lets the drawer icon show whether the drawer is open.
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
