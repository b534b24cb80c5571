/*
 * Shows one saved distance record. onCreate reads the row whose id arrived in the launching intent
 * into string fields, then waits for the map fragment and passes the map to showRoute, which
 * applies the map preferences, draws the stored points as a line with start and end markers, and
 * shows the converted length. The same fields feed showDetailsDialog and the update and delete
 * actions behind the floating buttons. The side drawer and the back key lead to the app's other
 * screens or to the exit dialog.
 */
package com.obtatra.advanced_tool;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

//The Details_of_measurement class displays information about a measured distance as well as the drawn route on the map.
//The information includes the title, notes (are there any), the value of the distance, and the date when it was saved.
public class Details_of_measurement extends android.support.v7.app.AppCompatActivity {

    private Context context;
    protected DrawerLayout drawerLayout;
    private FloatingActionButton fabInfo, fabUpdate, fabDelete;
    protected SQLiteDatabase database;
    protected FloatingActionMenu fabMenu;
    private ActionBarDrawerToggle drawerToggle;
    protected NavigationView navigationView;
    private GpsDatabaseHelper dbHelper;
    private AdView adView;
    protected Cursor cursor;
    private ProgressDialog progressDialog;
    protected TextView distanceView;

    private com.google.android.gms.ads.InterstitialAd interstitialAd;

    /**
     * Raw column values of the loaded row, all kept as strings; latitude and longitude hold
     * comma-separated lists wrapped in one leading and one trailing character, which showRoute
     * parses.
     */
    private String id, dateAndTime, title, notes, longitude, latitude, distance;
    protected String dateTime, source;

    /**
     * Set only in showRoute and reused by showDetailsDialog, so the details dialog needs showRoute
     * to have run first.
     */
    private String unitFactor;
    private String unitLabel;

    /**
     * Id of the record to show, read from the DISTANCE_ID extra; it stays 0 when the launch key
     * does not match.
     */
    private int distanceId;
    protected int idValue;

    protected com.google.android.gms.maps.GoogleMap map;

    protected int mapType, mapTypeId, perimeterUnit, lineWidth, lineColor;

    protected int zoomLevel;

    protected float lineWidthPx;

    protected boolean displayCompass;
    protected boolean displayZoomLevel;
    protected boolean displayMapToolbar;

    protected int lineColorValue;

    protected String mapName, zoomLevelPref;

    //This method is used to configure and display the distance stored on the map. It includes
    //marking the starting point and the end point, drawing the route, and displaying its length.
    private void showRoute(com.google.android.gms.maps.GoogleMap map) {
        this.map = map;
        this.map.a();

        // Every list preference is stored as text, so each one is parsed with Integer.parseInt; a
        // stored value that is not a number would throw NumberFormatException.
        SharedPreferences mapSettings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        //Getting the map settings from the Shared Preferences.
        mapType = Integer.parseInt(mapSettings.getString("map_type", "0"));
        // The stored index is looked up twice: once for the value passed to setMapType below and
        // once for the name shown in the loading dialog title.
        mapTypeId = MapSettingsLookup.getMapTypeConstant(mapType);
        mapName = MapSettingsLookup.getMapTypeName(mapType);

        zoomLevelPref = mapSettings.getString("zoom_level", "18");
        zoomLevel = MapSettingsLookup.parseNumberOrDefault(zoomLevelPref);

        perimeterUnit = Integer.parseInt(mapSettings.getString("perimeter_unit", "1"));
        // The factor is kept as text so it can go straight into a BigDecimal for exact
        // multiplication when the length is displayed.
        unitFactor = MapSettingsLookup.getDistanceConversionFactor(perimeterUnit);
        unitLabel = MapSettingsLookup.getDistanceUnitLabel(perimeterUnit);

        lineWidth = Integer.parseInt(mapSettings.getString("line_width", "2"));
        lineWidthPx = MapSettingsLookup.getStrokeWidth(lineWidth);

        lineColor = Integer.parseInt(mapSettings.getString("line_color", "0"));
        lineColorValue = MapSettingsLookup.getColor(lineColor);

        displayCompass = mapSettings.getBoolean("display_compass", true);
        displayZoomLevel = mapSettings.getBoolean("display_zoom_level", true);
        displayMapToolbar = mapSettings.getBoolean("display_map_toolbar", false);

        //Selection of the type of map and settings in accordance with the SharedPreferences.
        this.map.setMapType(mapTypeId);
        this.map.getUiSettings().a(displayZoomLevel);
        this.map.getUiSettings().b(displayCompass);
        this.map.getUiSettings().d(displayMapToolbar);

        //A progress dialog is shown while the map loads.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(mapName + " Map Loading...");
        progressDialog.setMessage("Please wait");
        // The dialog can be cancelled by the user, and it is also dismissed by the map-loaded
        // callback.
        progressDialog.setCancelable(true);
        progressDialog.show();

        //When the map finishes loading, the progress dialog is closed.
        this.map.setOnMapLoadedCallback(new com.google.android.gms.maps.GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                progressDialog.dismiss();
            }
        });

        // Drops the first and last character and splits the rest on commas; for example
        // "[45.10,45.20]" becomes "45.10,45.20" and then 45.10 and 45.20. Double.valueOf ignores
        // surrounding spaces, so "[45.10, 45.20]" parses too. The field is overwritten with the
        // trimmed text, so running this method again on the same record would cut one more
        // character from each end.
        latitude = latitude.substring(1, latitude.length() -1);
        String[] arrOfStr_latitude = latitude.split(",");

        ArrayList<Double> latitudeStrArr = new ArrayList<>();

        for (String value : arrOfStr_latitude) {
            latitudeStrArr.add(Double.valueOf(value));
        }

        // Longitudes are parsed the same way and are paired with latitudes by index, so the
        // longitude list needs at least as many entries as the latitude list.
        longitude = longitude.substring(1, longitude.length() -1);
        String[] arrOfStr_longtitude = longitude.split(",");

        ArrayList<Double> longtitudeStrArr = new ArrayList<>();

        for (String value : arrOfStr_longtitude) {
            longtitudeStrArr.add(Double.valueOf(value));
        }

        LatLng[] points = new LatLng[latitudeStrArr.size()];

        for (int i = 0; i < latitudeStrArr.size(); i++) {
            points[i] = new LatLng(latitudeStrArr.get(i), longtitudeStrArr.get(i));
        }

        //Displaying the route on the map
        com.google.android.gms.maps.model.PolylineOptions lineOptions = new com.google.android.gms.maps.model.PolylineOptions()
                .a(lineWidthPx)
                .a(lineColorValue);

        double startLat = 0, startLng = 0, endLat = 0, endLng = 0;
        // Start is always element 0 and end the last element. They are reassigned on every pass
        // but keep the same values, while each pass appends point i, so the line follows the
        // stored order. With a single stored point, start and end are the same place.
        for (int i = 0; i < latitudeStrArr.size(); i++) {

            startLat = latitudeStrArr.get(0);
            startLng = longtitudeStrArr.get(0);
            endLat = latitudeStrArr.get(latitudeStrArr.size() - 1);
            endLng = longtitudeStrArr.get(latitudeStrArr.size() - 1);

            lineOptions.add(new LatLng(latitudeStrArr.get(i), longtitudeStrArr.get(i)));
        }

        this.map.addPolyline(lineOptions);

        //Positioning of the camera at the starting point of the route.
        LatLng marker_start = new LatLng(startLat, startLng);
        LatLng marker_end = new LatLng(endLat, endLng);

        // The camera centers on the first point at the preference zoom level rather than fitting
        // the whole route into view.
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(marker_start)
                .a(zoomLevel)
                .c(0)
                .b(0)
                .build();

        this.map.a(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(cameraPosition));

        // One marker goes on the first point and one on the last; they overlap when the route has
        // only one point.
        this.map.addMarker(new com.google.android.gms.maps.model.MarkerOptions()
                .position(marker_start)
                .a("Beginning")
                .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.a(120)));

        this.map.addMarker(new com.google.android.gms.maps.model.MarkerOptions()
                .position(marker_end)
                .a("End")
                .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.a(210)));

        distanceView = findViewById(R.id.distance);
        // Uses exact BigDecimal arithmetic: multiply by the unit factor, cut (not round) to three
        // decimals, drop trailing zeros, and print without an exponent. For example, 1234.5678
        // times 0.001 gives 1.2345678, which is cut to 1.234. Likewise, 100 times 1 gives 100.000,
        // which is stripped to 1E+2 and printed as "100".
        distanceView.setText(new java.math.BigDecimal(distance)
                .multiply(new java.math.BigDecimal(unitFactor))
                .setScale(3, java.math.BigDecimal.ROUND_DOWN)
                .stripTrailingZeros()
                .toPlainString()
                + " " + unitLabel);
    }

    //This method is used to create a click listener for the buttons in the activity,
    // which determines what happens when each button is clicked.
    private View.OnClickListener createButtonListener(){

        // Each call returns a new listener, and all three buttons get one. Each listener finds out
        // which button was pressed by comparing the view with the fields, so one body serves all
        // three.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //If the update button is clicked
                if(v == fabUpdate){
                    //The update activity is given a key to indicate that the launch was from this window.
                    Intent intent = new Intent(getApplicationContext(), Update_distance.class);
                    // The marker extra tells Update_distance which screen started it, and the id
                    // is the one read from the row. finish closes this screen once the update
                    // screen has been started.
                    intent.putExtra("id_for_update", "id_for_update");
                    intent.putExtra("UPDATE_ID", Integer.parseInt(id));
                    startActivity(intent);
                    finish();
                }

                //If the delete button is clicked. When the deletion button is clicked,
                // a dialog box will appear asking for confirmation of the deletion.
                if(v == fabDelete){

                    AlertDialog.Builder builder = new AlertDialog.Builder(Details_of_measurement.this);
                    builder.setTitle("Delete?");
                    builder.setMessage("Are you sure you want to delete the distance?");
                    // Copied into a final local so the inner dialog listener can capture it. This
                    // id comes from the intent extra, while the update path uses the id read from
                    // the row; the two are equal whenever the row was found.
                    final int DELETE_DISTANCE = distanceId;

                    // A null listener still closes the dialog on Cancel and does nothing else.
                    builder.setNegativeButton("Cancel", null);

                    builder.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                    // The record is deleted before the distance list is opened and
                                    // this screen is finished.
                                    dbHelper.deleteDistance(DELETE_DISTANCE);

                                    Intent intent = new Intent(getApplicationContext(), Display_all_measurements.class);
                                    startActivity(intent);
                                    finish();

                                    Toast.makeText(getApplicationContext(),
                                            "The distance deleted successfully.", Toast.LENGTH_LONG).show();

                                    if (interstitialAd.a()) {
                                        interstitialAd.show();
                                    }
                                }
                            });

                    builder.show();
                }

                //If the info button is clicked
                if(v == fabInfo){
                    showDetailsDialog();
                }

            }
        };

    }

    //This method is responsible for setting up and configuring the appearance and behavior of the side menu.
    private void setupDrawer(){

        if(getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        context = getApplicationContext();

        drawerLayout = findViewById(R.id.drawerLayout);

        // The toggle links the home button to the drawer; the same string resource serves as both
        // the open and the close description.
        drawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                R.string.hello_world,
                R.string.hello_world
        ) {};

        drawerLayout.addDrawerListener(drawerToggle);

        navigationView = findViewById(R.id.navigation_view);

        // Exit closes the whole task. Every other known entry builds an intent, starts it and
        // finishes this screen. Returning false leaves the tapped item unhighlighted.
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
                                intent = new Intent(Details_of_measurement.this, Find_distance_in_real_time.class);
                                break;
                            case R.id.find_area_in_real_time:
                                intent = new Intent(Details_of_measurement.this, Find_area_in_real_time.class);
                                break;
                            case R.id.find_distance_by_clicking_on_map:
                                intent = new Intent(Details_of_measurement.this, Find_distance_by_clicking_on_map.class);
                                break;
                            case R.id.find_area_by_clicking_on_map:
                                intent = new Intent(Details_of_measurement.this, Find_area_by_clicking_on_map.class);
                                break;
                            case R.id.display_all_distances:
                                intent = new Intent(Details_of_measurement.this, Display_all_measurements.class);
                                break;
                            case R.id.display_all_areas:
                                intent = new Intent(Details_of_measurement.this, Display_all_areas.class);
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

                        // CLEAR_TOP closes any activities above an existing instance of the target
                        // in the task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        return false;
                    }
                }
        );

        // A null tint list keeps each menu icon in its own colors instead of the default tint.
        navigationView.setItemIconTintList(null);
    }

    //This is a dialog window method that displays the details of a distance
    public void showDetailsDialog(){

        // Fills a custom layout from the loaded fields; it needs onCreate to have read the row and
        // showRoute to have set unitFactor and unitLabel.
        View view = getLayoutInflater().inflate(R.layout.custom_dialog_details_of_distance, null);

        final android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(this)
                .setView(view)
                .setPositiveButton("OK", null)
                .create();

        TextView titleView = view.findViewById(R.id.title);

        titleView.setText(title);

        TextView notesView = view.findViewById(R.id.notes);

        // Notes that are null or empty are shown as a dash.
        if(notes != null
                && !notes.isEmpty()
                && notes.length() != 0
                && !notes.equals("")){

            notesView.setText(notes);
        } else {
            notesView.setText("-");
        }

        TextView distanceView = view.findViewById(R.id.distance);

        // Uses the same truncating conversion as showRoute, so the dialog and the main screen show
        // the same figure.
        distanceView.setText(new java.math.BigDecimal(distance)
                .multiply(new java.math.BigDecimal(unitFactor))
                .setScale(3, java.math.BigDecimal.ROUND_DOWN)
                .stripTrailingZeros()
                .toPlainString()
                + " " + unitLabel);

        TextView dateView = view.findViewById(R.id.date);

        dateView.setText(dateAndTime);

        // getButton returns the button only after the dialog is shown, so the click handler is
        // attached in the show listener; the handler only dismisses.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        });

        dialog.show();
    }

    //Dialog window for exit
    public void showExitDialog(){
        // YES ends the whole task rather than just this activity; NO only cancels the dialog.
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

        // Back closes an open drawer first and asks about leaving only when the drawer is already
        // shut.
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
        // Forwarding the change keeps the drawer toggle in step with the new configuration.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    //onCreate method
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details_of_measurement);

        // The drawer is set up right after setContentView because it looks up views in that
        // layout.
        setupDrawer();

        context = getApplicationContext();

        //The Advertise
        adView = findViewById(R.id.adView);

        // One ad request is used for both the banner and the interstitial; the interstitial is
        // shown only after a confirmed deletion.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.gps_measurement_delete_distance_interstitial));

        interstitialAd.loadAd(adRequest);

        dbHelper = new GpsDatabaseHelper(context);

        // DISTANCE_ID is read only for a launch carrying the "id_for_display_all" marker;
        // otherwise distanceId keeps 0 and the query looks up id 0.
        source = getIntent().getStringExtra("id_for_display_all");

        if(source.equalsIgnoreCase("id_for_display_all")){
            distanceId = getIntent().getIntExtra("DISTANCE_ID", 0);
        }

        database = new GpsDatabaseHelper(this).getWritableDatabase();

        // The id is bound as a query argument rather than joined into the SQL text.
        cursor = database.rawQuery("SELECT id, date_time, date_and_time, title, notes, longtitude, latitude, distance  FROM table_distance WHERE id = ?", new String[] {String.valueOf(distanceId)});

        // The fields are filled only when exactly one row matches; with no match they stay null,
        // and showRoute and the dialogs read them.
        if (cursor.getCount() == 1){

            cursor.moveToFirst();
            id = cursor.getString(cursor.getColumnIndex("id"));
            idValue = Integer.parseInt(id);
            dateTime = cursor.getString(cursor.getColumnIndex("date_time"));
            dateAndTime = cursor.getString(cursor.getColumnIndex("date_and_time"));
            title = cursor.getString(cursor.getColumnIndex("title"));
            notes = cursor.getString(cursor.getColumnIndex("notes"));
            longitude = cursor.getString(cursor.getColumnIndex("longtitude"));
            latitude = cursor.getString(cursor.getColumnIndex("latitude"));
            distance = cursor.getString(cursor.getColumnIndex("distance"));
        }
        // Every value has already been copied into a string, so the cursor and database can close
        // before the map is ready.
        cursor.close();
        database.close();

        // The map arrives asynchronously; showRoute runs in the callback, after the fields above
        // have been filled.
        Snippet_window_for_details_of_distance mapFragment = (Snippet_window_for_details_of_distance) getSupportFragmentManager().findFragmentById(R.id.fragment);
        mapFragment.getMapAsync(new com.google.android.gms.maps.OnMapReadyCallback() {

            @Override
            public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {

                showRoute(googleMap);
            }
        });

        fabInfo = findViewById(R.id.fab_info);
        fabUpdate = findViewById(R.id.fab_update);
        fabDelete = findViewById(R.id.fab_delete);

        fabMenu = findViewById(R.id.fab_menu);

        // Each button gets its own listener, which tells the buttons apart by comparing the view
        // with these fields, so the fields are assigned first.
        fabUpdate.setOnClickListener(createButtonListener());
        fabInfo.setOnClickListener(createButtonListener());
        fabDelete.setOnClickListener(createButtonListener());

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning true makes the inflated menu appear.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.c();
        }
        super.onDestroy();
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
