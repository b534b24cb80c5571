/*
 * Lets the user pick points on a Google map, joins each new point to the previous one with a line
 * segment and a marker, and shows the total path length in a unit chosen in the preferences.
 * onCreate reads the preferences into fields, wires the buttons, loads the ads and asks the map
 * fragment for the map; onMapReady then applies the map settings, may start location updates, and
 * installs the listener that feeds each received LatLng into the path. Points live in three stacks
 * (points, markers, polylines), mirrored by the latitudes and longitudes lists, which are summed
 * again from the start after every addition or deletion. showSaveDialog writes both coordinate
 * lists and the length in metres to GpsDatabaseHelper and sets saved, after which the path no
 * longer changes. Location fixes only move the camera.
 */
package com.obtatra.advanced_tool;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Stack;

/**
 * Implements LocationListener so the activity itself receives the updates it requests in
 * onMapReady and onResume; of the four callbacks only onLocationChanged does any work.
 */
public class Find_distance_by_clicking_on_map extends android.support.v7.app.AppCompatActivity implements LocationListener {

    protected DrawerLayout drawerLayout;
    protected NavigationView navigationView;
    private SharedPreferences preferences;
    protected FloatingActionMenu floatingMenu;
    /**
     * The four index fields hold preference strings parsed with Integer.parseInt, which throws
     * NumberFormatException on a non-numeric value; MapSettingsLookup turns each index into a
     * concrete setting.
     */
    protected int mapTypeIndex;
    protected int perimeterUnitIndex;
    protected int lineWidthIndex;
    protected int lineColorIndex;
    protected String zoomLevelPref;
    /**
     * Kilometre sums rebuilt by deleteLastPoint; the map listener in onMapReady uses its own pair,
     * totalDistanceKm and segmentDistanceKm.
     */
    protected double totalDistance;
    protected double segmentDistance;

    private Context context;
    private LocationManager locationManager;
    private ProgressDialog progressDialog;
    private AdView adView;
    private GpsDatabaseHelper database;
    private String mapTypeName;
    /**
     * Decimal string handed to the BigDecimal constructor as a metres-to-unit multiplier, so it
     * must parse as a decimal number or that constructor throws NumberFormatException.
     */
    private String unitFactor;
    private String unitSuffix;
    private android.support.v7.app.ActionBarDrawerToggle drawerToggle;
    private com.google.android.gms.maps.GoogleMap googleMap;
    private int mapType;
    private TextView distanceText;
    private TextView successText;
    /**
     * 0 selects the network provider and 1 selects GPS; any other value requests no updates. It is
     * parsed only in onMapReady and keeps its default of 0 until then.
     */
    private int locationProvider;
    private int zoomLevel;
    /**
     * Moves with every addPoint and deleteLastPoint call and only decides whether the delete
     * button is shown; it is counted separately from points.size().
     */
    private int pointCount;
    private float lineWidth;
    private int lineColor;
    private FloatingActionButton saveButton;
    private FloatingActionButton infoButton;
    private FloatingActionButton deleteButton;
    /**
     * Static, but reassigned in each onCreate before any marker can be built with it.
     */
    private static com.google.android.gms.maps.model.BitmapDescriptor markerIcon;
    private double totalDistanceKm;
    private double segmentDistanceKm;
    /**
     * Parallel lists kept in the same order as the points stack; the distance is computed from
     * them, and they are saved in their toString form.
     */
    private ArrayList<Double> latitudes;
    private ArrayList<Double> longitudes;
    /**
     * Rebuilt at the size of latitudes on each recomputation; only indexes 0 to size-2 are filled,
     * one per segment.
     */
    private double[] lat1Radians;
    private double[] lon1Radians;
    private double[] lat2Radians;
    private double[] lon2Radians;

    private String latitudesText;
    private String longitudesText;
    private String title;
    private String notes;
    private String distanceString;
    /**
     * Length in the chosen unit, cut to three decimals; starts at zero and is displayed only once
     * two points exist.
     */
    private BigDecimal displayDistance;
    /**
     * Length in metres, cut to three decimals; this value, not displayDistance, is what gets
     * stored.
     */
    private BigDecimal distanceMeters;
    private com.google.android.gms.ads.InterstitialAd interstitialAd;


    private boolean displayCompass;
    private boolean displayZoomLevel;
    private boolean displayMapToolbar;
    private boolean displayCurrentLocation;
    /**
     * Boxed Boolean that the map listener unboxes with !saved, so it must never be null; once
     * true, new points are ignored.
     */
    private Boolean saved;

    /**
     * Newest point on top; polylines holds one segment per pair of neighbouring points and markers
     * holds one marker per point, so deletion pops them in step.
     */
    private final Stack<LatLng> points = new Stack<>();
    private final Stack<com.google.android.gms.maps.model.Polyline> polylines =
            new Stack<>();
    private final Stack<com.google.android.gms.maps.model.Marker> markers =
            new Stack<>();

    /**
     * Sets saved here so the map listener can unbox it safely before the first save.
     */
    public Find_distance_by_clicking_on_map() {

        saved = false;
        displayDistance = BigDecimal.ZERO;
    }

    /**
     * Invoked from the getMapAsync callback set up in onCreate, so the preference fields it reads
     * are already filled in. It keeps the map, applies the map type and UI toggles, shows a
     * progress dialog until the map has loaded, and registers the listener that extends the path.
     */
    private void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {
        this.googleMap = googleMap;
        this.googleMap.a();

        if (displayCurrentLocation) {
            // Read with a "0" default and parsed with Integer.parseInt, which throws on a
            // non-numeric value.
            locationProvider = Integer.parseInt(preferences.getString("provider", "0"));

            if (locationProvider == 0) {

                requestNetworkUpdates();
            } else if (locationProvider == 1) {

                requestGpsUpdates();
            }
        }

        this.googleMap.setMapType(mapType);
        this.googleMap.getUiSettings().a(displayZoomLevel);
        this.googleMap.getUiSettings().b(displayCompass);
        this.googleMap.getUiSettings().d(displayMapToolbar);

        // Cancelable, so the user can close it early; otherwise the onMapLoaded callback below
        // dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(mapTypeName + " Map Loading...");
        progressDialog.setMessage("Please wait");
        progressDialog.setCancelable(true);

        progressDialog.show();

        this.googleMap.setOnMapLoadedCallback(new com.google.android.gms.maps.GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                progressDialog.dismiss();
            }
        });

        googleMap.a(new com.google.android.gms.maps.GoogleMap.a() {

                        @Override
            public void a(LatLng point) {

                // Once a measurement is saved, incoming points are dropped, so the stored path and
                // the one on screen stay the same.
                if (!saved) {
                    // addPoint pushes onto the stacks and the coordinates are appended to the
                    // lists right after, so points.size() and latitudes.size() stay equal.
                    addPoint(point);
                    latitudes.add(point.latitude);
                    longitudes.add(point.longitude);


                    // The whole path is summed again from the first point on each addition. With
                    // three points, i takes the values 0 and 1, one for each segment; below two
                    // points the old totalDistanceKm is left as it is.
                    if (points.size() >= 2) {
                        lat1Radians = new double[latitudes.size()];
                        lat2Radians = new double[latitudes.size()];
                        lon1Radians = new double[latitudes.size()];
                        lon2Radians = new double[latitudes.size()];
                        totalDistanceKm = 0;

                        // Spherical law of cosines, Earth radius in kilometres
                        for (int i = 0; i < latitudes.size() - 1; i++) {
                            lat1Radians[i] = latitudes.get(i) * (Math.PI / 180);
                            lat2Radians[i] = latitudes.get(i + 1) * (Math.PI / 180);
                            lon1Radians[i] = longitudes.get(i) * (Math.PI / 180);
                            lon2Radians[i] = longitudes.get(i + 1) * (Math.PI / 180);


                            // Central angle times a 6371.01 km radius. Example: (0°, 0°) to (0°,
                            // 1°) gives 6371.01 × π/180 ≈ 111.195 km. Rounding can push the
                            // argument of Math.acos just past 1, where it returns NaN, so it is
                            // capped at 1.
                            segmentDistanceKm = 6371.01 * Math.acos(Math.min(1, Math.sin(lat1Radians[i]) * Math.sin(lat2Radians[i]) + Math.cos(lat1Radians[i])*Math.cos(lat2Radians[i]) *Math.cos(lon2Radians[i] - lon1Radians[i])));
                            totalDistanceKm = totalDistanceKm + segmentDistanceKm;
                        }
                    }

                    // unitFactor is parsed as a decimal string and scales metres into the chosen
                    // unit. ROUND_DOWN cuts the value to three decimals,
                    // not rounded: 111195.279 m with a factor of "1" shows as 111195.279, and
                    // 1234.5678 becomes 1234.567.
                    displayDistance = (new BigDecimal(totalDistanceKm).multiply(new BigDecimal(1000)).multiply(new BigDecimal(unitFactor))).setScale(3, BigDecimal.ROUND_DOWN);
                    // The same product without unitFactor, kept in metres for saving.
                    distanceMeters = (new BigDecimal(totalDistanceKm).multiply(new BigDecimal(1000))).setScale(3, BigDecimal.ROUND_DOWN);
                    // Called after both BigDecimals are updated, so the label shows this point's
                    // distance.
                    updateDistanceLabel();
                }
            }
        });
    }

    /**
     * Places a marker with the shared markerIcon; the returned Marker is pushed onto markers so
     * deleteLastPoint can remove it later.
     */
    private com.google.android.gms.maps.model.Marker addMarker(LatLng latLng) {
        com.google.android.gms.maps.model.MarkerOptions options = new com.google.android.gms.maps.model.MarkerOptions().position(latLng).a(true).icon(markerIcon);
        return googleMap.addMarker(options);
    }

    /**
     * Chooses the action by comparing the clicked view with each button field. onCreate later sets
     * its own listeners on the save and delete buttons, which replace this one there, so only the
     * info button keeps it.
     */
    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {

                if (v == infoButton) {

                    showInfoDialog();
                }

                if (v == saveButton) {

                    showSaveDialog();
                }

                if (v == deleteButton) {

                    deleteLastPoint();
                }
            }
        };
    }

    /**
     * Undoes the newest point: pops its marker, pops the newest segment if one exists, drops the
     * last coordinates, and sums the distance again from the lists that remain.
     */
    private void deleteLastPoint() {

        // The counter and the delete button's visibility change before the saved and empty checks
        // below. Example: with one point the count goes from 1 to 0 and the button is hidden.
        pointCount--;

        if (pointCount > 0) {
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
        }

        if (saved) {
            return;
        }

        if (points.isEmpty()) {
            return;
        }
        // Safe after the empty check because addPoint pushes a marker for every point.
        markers.pop().a();
        LatLng latLng = points.pop();

        // A segment exists only between two points. Example: from two points, one remains after
        // the pop, so the single polyline is removed; from one point, none remains and no polyline
        // is popped.
        if (!points.isEmpty() && !polylines.isEmpty()) {
            polylines.pop().a();
        }
        // Saving needs a path of at least two points.
        if (points.size() <= 1) {
            saveButton.setVisibility(View.GONE);
        } else {
            saveButton.setVisibility(View.VISIBLE);
        }


        // Reset because both sums are rebuilt from scratch below.
        segmentDistance = 0;
        totalDistance = 0;
        // An int argument picks List.remove(int index), so this removes the last entry by
        // position, not by Double value.
        latitudes.remove(latitudes.size() - 1);
        longitudes.remove(longitudes.size() - 1);

        // With fewer than two points both sums stay zero, so displayDistance becomes 0.000 while
        // the label is blanked.
        if (points.size() >= 2) {
            lat1Radians = new double[latitudes.size()];
            lat2Radians = new double[latitudes.size()];
            lon1Radians = new double[latitudes.size()];
            lon2Radians = new double[latitudes.size()];
            for (int i = 0; i < latitudes.size() - 1; i++) {
                lat1Radians[i] = latitudes.get(i) * (Math.PI / 180);
                lat2Radians[i] = latitudes.get(i + 1) * (Math.PI / 180);
                lon1Radians[i] = longitudes.get(i) * (Math.PI / 180);
                lon2Radians[i] = longitudes.get(i + 1) * (Math.PI / 180);


                segmentDistance = 6371.01 * Math.acos(Math.min(1, Math.sin(lat1Radians[i]) * Math.sin(lat2Radians[i]) + Math.cos(lat1Radians[i]) * Math.cos(lat2Radians[i]) * Math.cos(lon2Radians[i] - lon1Radians[i])));
                totalDistance = totalDistance + segmentDistance;
            }
        }
        // Same scaling and truncation as the map listener, but from totalDistance.
        displayDistance = (new BigDecimal(totalDistance).multiply(new BigDecimal(1000)).multiply(new BigDecimal(unitFactor))).setScale(3, BigDecimal.ROUND_DOWN);
        distanceMeters = (new BigDecimal(totalDistance).multiply(new BigDecimal(1000))).setScale(3, BigDecimal.ROUND_DOWN);
        updateDistanceLabel();


    }

    /**
     * Prompts and returns without requesting when the GPS provider is off.
     */
    private void requestGpsUpdates() {
        if(!ensureGpsEnabled())
            return;

        try {
            locationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER,
                    3600000, // 3,600,000 milliseconds = 60 minutes
                    10000.0f, // 10,000.0 meters = 10 kilometers
                    this
            );
        } catch (SecurityException e) {
            // requestLocationUpdates throws SecurityException when the location permission is
            // missing; the exception is printed and no updates arrive.
            e.printStackTrace();
        }
    }

    /**
     * Same as requestGpsUpdates, but for the network provider and its own enabled check.
     */
    private void requestNetworkUpdates() {
        if(!ensureNetworkEnabled())
            return;

        try {
            locationManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER,
                    3600000, // 3,600,000 milliseconds = 60 minutes
                    10000.0f, // 10,000.0 meters = 10 kilometers
                    this
            );
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns on the home-as-up button and ties an ActionBarDrawerToggle to the drawer. Each
     * navigation item starts its screen and finishes this one.
     */
    private void setupDrawer() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        drawerToggle = new android.support.v7.app.ActionBarDrawerToggle(
                this,
                drawerLayout,
                R.string.hello_world,
                R.string.hello_world
        ) {
        };
        drawerLayout.addDrawerListener(drawerToggle);

        navigationView = (NavigationView) findViewById(R.id.navigation_view);
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        Intent intent = null;
                        // Exit leaves intent null, so the block below starts nothing.
                        switch( menuItem.getItemId()) {

                            case R.id.find_distance_in_real_time:
                                intent = new Intent(Find_distance_by_clicking_on_map.this, Find_distance_in_real_time.class);
                                break;

                            case R.id.find_distance_by_clicking_on_map:
                                // Picking this same screen starts a fresh instance and finishes
                                // the current one, so any unsaved points are lost.
                                intent = new Intent(Find_distance_by_clicking_on_map.this, Find_distance_by_clicking_on_map.class);
                                break;

                            case R.id.display_all_distances:
                                intent = new Intent(Find_distance_by_clicking_on_map.this, Display_all_measurements.class);
                                break;

                            case R.id.settings:
                                intent = new Intent(Find_distance_by_clicking_on_map.this, Settings_preferences.class);
                                break;

                            case R.id.find_area_in_real_time:
                                intent = new Intent(Find_distance_by_clicking_on_map.this, Find_area_in_real_time.class);
                                break;

                            case R.id.find_area_by_clicking_on_map:
                                intent = new Intent(Find_distance_by_clicking_on_map.this, Find_area_by_clicking_on_map.class);
                                break;

                            case R.id.display_all_areas:
                                intent = new Intent(Find_distance_by_clicking_on_map.this, Display_all_areas.class);
                                break;

                            case R.id.about:
                                intent = new Intent(Find_distance_by_clicking_on_map.this, About.class);
                                break;

                            case R.id.exit:
                                finishAndRemoveTask();
                                break;
                        }
                        if (intent != null) {
                            // CLEAR_TOP removes activities above an existing instance of the
                            // target, and finish() then closes this screen.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            finish();
                        }
                        // Returning false means the tapped item is not shown as the selected one.
                        return false;
                    }
                }
        );
        // A null tint list keeps each menu icon in its own colours.
        navigationView.setItemIconTintList(null);
    }

    /**
     * Called by the map listener before it appends the coordinates. A segment is drawn only from
     * the second point on, and the marker and point are pushed together so the stacks stay
     * aligned.
     */
    void addPoint(LatLng point) {
        pointCount++;

        if (pointCount >= 1) {
            deleteButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
        }

        // Returns after the counter and delete button are updated but before any stack changes.
        if (saved) {
            return;
        }

        if (!points.isEmpty()) {
            // The segment starts at points.peek(), the previous newest point, so it has to be
            // drawn before the new point is pushed.
            polylines.push(googleMap.addPolyline(new com.google.android.gms.maps.model.PolylineOptions().a(lineColor).a(lineWidth).add(points.peek()).add(point)));
            if (points.size() >= 1) {
                saveButton.setVisibility(View.VISIBLE);
            } else {
                saveButton.setVisibility(View.GONE);
            }
        }
        // Pushed together so that markers and points always have the same size.
        markers.push(addMarker(point));
        points.push(point);
        // displayDistance here still holds the previous total; the map listener refreshes the
        // label again after summing.
        updateDistanceLabel();
    }

    /**
     * Shows the info layout with one OK button; its listener is set in onShow because
     * AlertDialog.getButton returns a button only once the dialog is shown.
     */
    public void showInfoDialog() {

        View promptsView = getLayoutInflater().inflate(R.layout.custom_dialog_f_d_b_c_o_m_i, null);

        final android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(this)
                .setView(promptsView)
                .setPositiveButton("OK", null)
                .create();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {

                android.support.v7.app.AlertDialog d = (android.support.v7.app.AlertDialog) dialogInterface;

                Button b = d.getButton(DialogInterface.BUTTON_POSITIVE);

                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        dialog.dismiss();

                    }
                });
            }
        });

        dialog.show();
    }

    /**
     * Blank below two points; otherwise toPlainString writes the number without exponent notation,
     * followed by unitSuffix.
     */
    void updateDistanceLabel() {

        if (points.size() < 2) {

            distanceText.setText("");
            return;
        }

        if (points.size() >= 2) {

            distanceText.setText(displayDistance.toPlainString() + unitSuffix);
        }
    }

    /**
     * Asks for a title and notes and stores the measurement. OK's listener is replaced in onShow
     * so that a failed check keeps the dialog open; the builder's default handling would close it
     * on any press.
     */
    public void showSaveDialog() {

        View promptsView = getLayoutInflater().inflate(R.layout.distance_by_clicking, null);

        final android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(this)
                .setView(promptsView)
                .setPositiveButton("OK", null)
                .setNegativeButton("CANCEL", null)
                .create();

        final EditText title = (EditText) promptsView.findViewById(R.id.input_distance);
        title.setTextColor(Color.BLACK);
        title.setHintTextColor(Color.GRAY);
        final EditText notes = (EditText) promptsView.findViewById(R.id.input_notes);
        notes.setTextColor(Color.BLACK);
        notes.setHintTextColor(Color.GRAY);

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {

                android.support.v7.app.AlertDialog d = (android.support.v7.app.AlertDialog) dialogInterface;

                Button b = d.getButton(DialogInterface.BUTTON_POSITIVE);

                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        boolean checkIfValid = true;
                        String titleText = title.getText().toString();

                        // matches("") is true only for an empty string, so a title of spaces
                        // passes.
                        if (titleText.matches("")) {
                            title.setError("Please complete the title.");
                            checkIfValid = false;
                        } else {
                            title.setError(null);;
                        }

                        String notesText = notes.getText().toString();

                        if (checkIfValid == true) {

                            // List.toString gives the bracketed, comma-separated form, such as
                            // "[1.0, 2.0]", in the same order as the points.
                            longitudesText = longitudes.toString();
                            latitudesText = latitudes.toString();
                            // stripTrailingZeros with toPlainString shortens 111195.270 to
                            // "111195.27" and 1000.000 to "1000".
                            distanceString = distanceMeters.stripTrailingZeros().toPlainString();
                            Find_distance_by_clicking_on_map.this.title = titleText;
                            Find_distance_by_clicking_on_map.this.notes = notesText;

                            // The same instant is stored as raw milliseconds and as a US-locale
                            // string with day, full month name, year and 24-hour time.
                            Long tsLong = System.currentTimeMillis();
                            SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy HH:mm:ss", Locale.US);
                            Date date = new Date(tsLong);

                            database.saveDistance(new DistanceRecord(tsLong, sdf.format(date), Find_distance_by_clicking_on_map.this.title, Find_distance_by_clicking_on_map.this.notes, longitudesText, latitudesText, distanceString));
                            Toast.makeText(context, "The distance saved successfully.", Toast.LENGTH_LONG).show();
                            // Disabling both buttons and setting saved stops any further change to
                            // the stored path.
                            saveButton.setEnabled(false);
                            saveButton.setColorDisabled(Color.rgb(16, 109, 209));
                            deleteButton.setEnabled(false);
                            deleteButton.setColorDisabled(Color.RED);
                            saved = true;
                            successText.setVisibility(View.VISIBLE);
                            if (interstitialAd.a()) {

                                interstitialAd.show();
                            }

                            // Reached only after a successful save, so a missing title leaves the
                            // dialog open with the error shown.
                            dialog.dismiss();
                        }

                    }
                });

                Button c = d.getButton(DialogInterface.BUTTON_NEGATIVE);

                c.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Closes the dialog without saving.
                        dialog.cancel();

                    }
                });
            }
        });

        dialog.show();
    }

    /**
     * The prompt is asynchronous, so the second check sees the same state as the first; returning
     * from the settings screen runs onResume, which requests updates again without this check.
     */
    public boolean ensureGpsEnabled() {
        if (!isGpsEnabled())
            showGpsSettingsDialog();

        return isGpsEnabled();
    }

    /**
     * Offers to open the system location settings; Cancel only closes the dialog.
     */
    public void showGpsSettingsDialog() {
        android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(this);

        dialogBuilder.setTitle("LOCATION SETTINGS");
        dialogBuilder.setMessage("GPS Location is not enabled.\nDo you want to go to settings to enable it?");

        dialogBuilder.setPositiveButton("Location Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                Find_distance_by_clicking_on_map.this.startActivity(intent);
            }
        });

        dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });

        dialogBuilder.show();
    }

    /**
     * Back closes an open drawer first; otherwise it asks before leaving the app instead of just
     * finishing this screen.
     */
    @Override
    public void onBackPressed() {

        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);

        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            showExitDialog();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Passes the change on so the drawer toggle indicator is laid out again.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * setupDrawer runs after setContentView because it looks up views from this layout.
     * Preferences, lists and buttons are all set up before getMapAsync, whose callback runs after
     * this method returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_distance_by_clicking_on_map);
        setupDrawer();

        context = getApplicationContext();

        pointCount = 0;
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        // The default strings are used only when a key is absent; a stored non-numeric value makes
        // parseInt throw.
        mapTypeIndex = Integer.parseInt(preferences.getString("map_type", "0"));

        mapType = MapSettingsLookup.getMapTypeConstant(mapTypeIndex);

        mapTypeName = MapSettingsLookup.getMapTypeName(mapTypeIndex);

        zoomLevelPref = preferences.getString("zoom_level", "18");

        zoomLevel = MapSettingsLookup.parseNumberOrDefault(zoomLevelPref);

        perimeterUnitIndex = Integer.parseInt(preferences.getString("perimeter_unit", "1"));

        unitFactor = MapSettingsLookup.getDistanceConversionFactor(perimeterUnitIndex);

        unitSuffix = MapSettingsLookup.getDistanceUnitLabel(perimeterUnitIndex);

        lineWidthIndex = Integer.parseInt(preferences.getString("line_width", "2"));

        lineWidth = MapSettingsLookup.getStrokeWidth(lineWidthIndex);

        lineColorIndex = Integer.parseInt(preferences.getString("line_color", "0"));

        lineColor = MapSettingsLookup.getColor(lineColorIndex);

        displayCompass = preferences.getBoolean("display_compass", true);

        displayZoomLevel = preferences.getBoolean("display_zoom_level", true);

        displayMapToolbar = preferences.getBoolean("display_map_toolbar", false);

        displayCurrentLocation = preferences.getBoolean("display_current_location", true);

        distanceText = (TextView) findViewById(R.id.distance_text);
        successText = (TextView) findViewById(R.id.success);
        // Loaded before the map callback is registered, so every marker has its icon.
        markerIcon = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.marker);
        latitudes = new ArrayList<>();
        longitudes = new ArrayList<>();
        // With no points yet, this clears the label.
        updateDistanceLabel();

        database = new GpsDatabaseHelper(context);

        floatingMenu = (FloatingActionMenu) findViewById(R.id.fab_menu);
        infoButton = (FloatingActionButton) findViewById(R.id.fab_info);
        saveButton = (FloatingActionButton) findViewById(R.id.fab_save);
        deleteButton = (FloatingActionButton) findViewById(R.id.fab_delete_last_point);
        saveButton.setOnClickListener(createClickListener());
        infoButton.setOnClickListener(createClickListener());
        deleteButton.setOnClickListener(createClickListener());

        // Replaces the listener from createClickListener on this button.
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                showSaveDialog();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                deleteLastPoint();
            }
        });

        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Loaded now with the same request so it may be ready by the time a save succeeds.
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.gps_measurement_find_distance_by_clicking_on_map_interstitial));
        interstitialAd.loadAd(adRequest);

        // The map is delivered later through getMapAsync, so onMapReady must not assume it runs
        // during onCreate.
        Snippet_window_find_distance_b_c_o_m snippetFragment = (Snippet_window_find_distance_b_c_o_m) getSupportFragmentManager()
                .findFragmentById(R.id.fragment);

        snippetFragment.getMapAsync(new com.google.android.gms.maps.OnMapReadyCallback() {

            public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {
                Find_distance_by_clicking_on_map.this.onMapReady(googleMap);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning true shows the inflated menu.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * The map call runs only when location display is on, the map has arrived, and at least one
     * location permission is held.
     */
    @Override
    public void onDestroy() {
        if (displayCurrentLocation && googleMap != null) {

            if (android.support.v4.app.ActivityCompat.checkSelfPermission(this,
                    android.Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED
                    || android.support.v4.app.ActivityCompat.checkSelfPermission(this,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {

                googleMap.a(false);
            }
        }
        if (adView != null) {
            adView.c();
        }
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Updates are asked for before the map has come; until then a fix has no map to move.
        if (googleMap == null) {
            return;
        }
        // The map call runs only when fine or coarse location permission is granted.
        if (android.support.v4.app.ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED ||
                android.support.v4.app.ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED) {

            googleMap.a(true);
        }
        // Centres the camera on the fix at the zoom level read in onCreate.
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(new LatLng(location.getLatitude(), location.getLongitude()))
                .a(zoomLevel)
                .c(0)
                .b(0)
                .build();
        googleMap.a(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toggle consumes the home button press to open or close the drawer.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Stops the updates requested in onMapReady or onResume, but only when location display is on
     * and a permission is held.
     */
    @Override
    public void onPause() {
        if (displayCurrentLocation) {

            if (android.support.v4.app.ActivityCompat.checkSelfPermission(this,
                    android.Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED
                    || android.support.v4.app.ActivityCompat.checkSelfPermission(this,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {

                locationManager.removeUpdates(this);
            }
        }
        if (adView != null) {
            adView.b();
        }
        super.onPause();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Called after the activity state is restored so the toggle indicator matches the drawer.
        drawerToggle.syncState();
    }

    /**
     * Required by LocationListener; intentionally empty.
     */
    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    /**
     * Requests updates again with the same 60-minute and 10-kilometre limits as at startup.
     * locationProvider stays 0 until onMapReady parses the preference, so a resume before the map
     * arrives takes the network branch.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (displayCurrentLocation) {
            if (locationProvider == 0) {

                if (android.support.v4.app.ActivityCompat.checkSelfPermission(this,
                        android.Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED
                        || android.support.v4.app.ActivityCompat.checkSelfPermission(this,
                        android.Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {

                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            3600000, // 3,600,000 milliseconds = 60 minutes
                            10000.0f, // 10,000.0 meters = 10 kilometers
                            this
                    );
                }
            } else if (locationProvider == 1) {

                if (android.support.v4.app.ActivityCompat.checkSelfPermission(this,
                        android.Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED
                        || android.support.v4.app.ActivityCompat.checkSelfPermission(this,
                        android.Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {

                    // With only the coarse permission the GPS refuses the request, as in requestGpsUpdates.
                    try {
                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                3600000, // 3,600,000 milliseconds = 60 minutes
                                10000.0f, // 10,000.0 meters = 10 kilometers
                                this
                        );
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        if (adView != null) {
            adView.a();
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /**
     * Asks LocationManager whether the GPS provider is on.
     */
    public boolean isGpsEnabled() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Same as ensureGpsEnabled, for the network provider.
     */
    public boolean ensureNetworkEnabled() {
        if (!isNetworkEnabled())
            showNetworkSettingsDialog();

        return isNetworkEnabled();
    }

    /**
     * Same as showGpsSettingsDialog, worded for network location.
     */
    public void showNetworkSettingsDialog() {
        android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(this);

        dialogBuilder.setTitle("LOCATION SETTINGS");
        dialogBuilder.setMessage("Network Location is not enabled.\nDo you want to go to settings to enable it?");

        dialogBuilder.setPositiveButton("Location Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                Find_distance_by_clicking_on_map.this.startActivity(intent);
            }
        });

        dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });

        dialogBuilder.show();
    }

    public boolean isNetworkEnabled() {
        return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * YES calls finishAndRemoveTask, which ends this screen and removes its task from the recent
     * apps list; NO just cancels the dialog.
     */
    public void showExitDialog() {
        android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(this);

        dialogBuilder.setTitle("Leave application?");
        dialogBuilder.setMessage("Are you sure you want to leave the application?");

        dialogBuilder.setIcon(R.drawable.exit2);

        dialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                finishAndRemoveTask();
            }
        });
        dialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });

        dialogBuilder.show();
    }
}
