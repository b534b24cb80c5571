/*
 * Shows a map that follows the device's GPS fixes and lets the user start, and then stop and save,
 * a distance measurement from a floating-action menu. onCreate builds the drawer, ads, coordinate
 * lists and counters, then asks for the map asynchronously. onMapReady reads the map and GPS
 * preferences, registers this activity for GPS updates and adds an empty styled polyline.
 * onLocationChanged counts fixes in updateCount and recentres the camera, while locationCallback,
 * when invoked, stores each fix in the coordinate lists and on the polyline and raises pointCount.
 * The button listener reads updateCount, isTracking, fixReceived and pointCount to hand a press to
 * DistanceButtonListener or DistanceSaveDialog, or to show a toast instead.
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
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class Find_distance_in_real_time extends AppCompatActivity implements LocationListener {

    /**
     * Last fix seen by onLocationChanged; it is written on every update, even before the map
     * exists.
     */
    protected double currentLongitude;
    protected double currentLatitude;
    protected FloatingActionMenu fabMenu;
    protected FloatingActionButton fabInfo;
    protected FloatingActionButton fabStart;
    protected FloatingActionButton fabStopAndSave;
    protected boolean displayCompass;
    protected boolean displayLocationButton;
    protected boolean displayZoomLevel;
    protected boolean keepScreenOn;
    private ActionBarDrawerToggle drawerToggle;
    private GoogleMap googleMap;
    private Polyline polyline;
    private LatLng currentPoint;
    private LocationManager locationManager;
    private int pointCount;
    private double latitude;
    private double longitude;
    private AdView adView;
    private InterstitialAd interstitialAd;
    private ProgressDialog progressDialog;
    /**
     * Minimum time between GPS updates in milliseconds, as passed to requestLocationUpdates; it
     * stays 0 until onMapReady sets it from the minimum_time_interval preference.
     */
    private int minTimeInterval;
    private int zoomLevel;
    /**
     * Number of onLocationChanged calls since onCreate; the buttons read 0 as GPS off, no signal
     * or no points yet.
     */
    private int updateCount;
    /**
     * Set false in onCreate and set true only when the start button hands off to
     * DistanceButtonListener; nothing in this class sets it back to false.
     */
    private Boolean isTracking;
    /**
     * Becomes 1 once locationCallback handles its first non-null fix; nothing here resets it.
     */
    private int fixReceived;
    protected DrawerLayout drawerLayout;
    protected NavigationView navigationView;
    protected Context appContext;
    protected LinearLayout successLayout;
    protected GpsFixTracker.LocationFixCallback locationCallback;
    protected GpsFixTracker locationTracker;
    protected ArrayList<Double> latitudeList;
    protected ArrayList<Double> longitudeList;
    protected int mapTypeValue;
    protected int mapType;
    protected String mapTypeName;
    protected String zoomLevelText;
    protected int minTimeSetting;
    protected int lineWidthValue;
    protected float lineWidth;
    protected int lineColorValue;
    protected int lineColor;

    /**
     * Each call returns a new listener, but every instance reads the same activity fields and
     * branches on which of the three buttons was pressed.
     */
    private View.OnClickListener createButtonListener() {

        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (v == fabInfo) {
                    showInfoDialog();
                }

                if (v == fabStart){
                    // Start cases: no fix and not tracking gives a toast; one or more fixes and
                    // not tracking hands off to DistanceButtonListener; tracking with a fix
                    // received gives a reminder. Tracking with fixReceived still 0 does nothing.
                    if (updateCount == 0 && !isTracking) {

                        Toast.makeText(getApplicationContext(), "The GPS is not enabled or there isn't signal or there aren't geographical points.", Toast.LENGTH_LONG).show();
                    } else if (updateCount >= 1 &&  !isTracking) {

                    // After this swap, later presses of fabStart go straight to
                    // DistanceButtonListener and no longer pass through these checks; performClick
                    // runs it at once for the current press.
                    fabStart.setOnClickListener(new DistanceButtonListener());  // connect button
                    fabStart.performClick();
                    isTracking = true;
                    // Disabling the button blocks a second start while the measurement runs.
                    fabStart.setEnabled(false);

                    } else if (fixReceived == 1 && isTracking){

                        Toast.makeText(getApplicationContext(), "The distance is tracking. Press the stop button to stop and save the distance.", Toast.LENGTH_LONG).show();

                    }
                }

                if (v == fabStopAndSave){
                    // Provide feedback when there is no signal
                    // or when the user did not press the start button
                    // or when the tracking has not started yet
                    if (updateCount == 0 && !isTracking) {

                        Toast.makeText(getApplicationContext(), "The GPS is not enabled or there isn't signal or there aren't geographical points.", Toast.LENGTH_LONG).show();

                    } else if (updateCount > 0 && !isTracking){

                        Toast.makeText(getApplicationContext(), "You first must press the start button to track the distance.", Toast.LENGTH_LONG).show();

                    } else if (pointCount < 2 && isTracking){

                        Toast.makeText(getApplicationContext(), "There aren't geographical points. Please keep tracking the distance.", Toast.LENGTH_LONG).show();

                    } else if (pointCount >= 2 && isTracking){

                        // As with start, the save listener replaces this one, so later presses of
                        // fabStopAndSave skip these checks.
                        fabStopAndSave.setOnClickListener(new DistanceSaveDialog());
                        fabStopAndSave.performClick();

                    }
                }
            }
        };
    }

    /**
     * Registers this activity for GPS updates at minTimeInterval with a minimum distance of 0, so
     * every fix the interval allows is delivered; with GPS off it shows the settings dialog and
     * registers nothing.
     */
    private void startLocationUpdates() {

        if (!ensureGpsEnabled()) return;

        try {
            locationManager.
                    requestLocationUpdates(
                            LocationManager.GPS_PROVIDER,
                            minTimeInterval,
                            0,
                            this);
        } catch (SecurityException se) {
            // Thrown when no location permission is granted; the request is then skipped and only
            // the stack trace is printed.
            se.printStackTrace();
        }
    }

    private void addPointToLine() {
        // Takes the list returned by polyline.b(), appends currentPoint and passes the list back
        // through a(); polyline is only assigned in onMapReady, so this must not run before the
        // map is ready.
        List<LatLng> points = polyline.b();
        points.add(currentPoint);
        polyline.a(points);
    }

    /**
     * Enables the action-bar home button and wires a drawer whose menu items each open another
     * screen.
     */
    private void setupNavigationDrawer() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Drawer Layout and Toggle
        drawerLayout = findViewById(R.id.drawerLayout);

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.hello_world, R.string.hello_world) {

        };

        drawerLayout.addDrawerListener(drawerToggle);

        // Navigation view
        navigationView = findViewById(R.id.navigation_view);
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {

                        Intent intent;

                        // Each destination item only builds an intent; the shared tail below
                        // starts it and finishes this activity, while exit and unknown items
                        // return before that.
                        switch (menuItem.getItemId()) {
                            case R.id.find_distance_in_real_time:
                                // Picking this same screen finishes this instance and starts a new
                                // one, which begins with empty lists and zeroed counters.
                                intent = new Intent(Find_distance_in_real_time.this, Find_distance_in_real_time.class);
                                break;

                            case R.id.find_area_in_real_time:
                                intent = new Intent(Find_distance_in_real_time.this, Find_area_in_real_time.class);
                                break;

                            case R.id.find_distance_by_clicking_on_map:
                                intent = new Intent(Find_distance_in_real_time.this, Find_distance_by_clicking_on_map.class);
                                break;

                            case R.id.find_area_by_clicking_on_map:
                                intent = new Intent(Find_distance_in_real_time.this, Find_area_by_clicking_on_map.class);
                                break;

                            case R.id.display_all_distances:
                                intent = new Intent(Find_distance_in_real_time.this, Display_all_measurements.class);
                                break;

                            case R.id.display_all_areas:
                                intent = new Intent(Find_distance_in_real_time.this, Display_all_areas.class);
                                break;

                            case R.id.settings:
                                intent = new Intent(Find_distance_in_real_time.this, Settings_preferences.class);
                                break;

                            case R.id.about:
                                intent = new Intent(Find_distance_in_real_time.this, About.class);
                                break;

                            case R.id.exit:
                                finishAndRemoveTask();
                                return false;

                            default:
                                return false;

                        }
                        // CLEAR_TOP removes any activities above an existing instance of the
                        // target, and with finish() below this screen is not kept under the new
                        // one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                        // Returning false leaves the tapped item unmarked as selected in the
                        // drawer.
                        return false;
                    }
                }
        );
        navigationView.setItemIconTintList(null);

    }

    /**
     * Runs through the callback set in onCreate. Every preference is stored as a string, so the
     * numeric ones pass through Integer.parseInt, which throws NumberFormatException on a
     * non-numeric stored value.
     */
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;

        // Get map settings preferences
        SharedPreferences sharedPrefsMaps = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        mapTypeValue = Integer.parseInt(sharedPrefsMaps.getString("map_type", "0"));
        mapType = MapSettingsLookup.getMapTypeConstant(mapTypeValue);
        mapTypeName = MapSettingsLookup.getMapTypeName(mapTypeValue);
        zoomLevelText = sharedPrefsMaps.getString("zoom_level", "18");
        zoomLevel = MapSettingsLookup.parseNumberOrDefault(zoomLevelText);

        // Get gps setting preferences
        minTimeSetting = Integer.parseInt(sharedPrefsMaps.getString("minimum_time_interval", "0"));
        minTimeInterval = MapSettingsLookup.getIntervalMillis(minTimeSetting);
        lineWidthValue = Integer.parseInt(sharedPrefsMaps.getString("line_width", "2"));
        lineWidth = MapSettingsLookup.getStrokeWidth(lineWidthValue);
        lineColorValue = Integer.parseInt(sharedPrefsMaps.getString("line_color", "0"));
        lineColor = MapSettingsLookup.getColor(lineColorValue);
        displayCompass = sharedPrefsMaps.getBoolean("display_compass", true);
        displayZoomLevel = sharedPrefsMaps.getBoolean("display_zoom_level", true);
        displayLocationButton = sharedPrefsMaps.getBoolean("display_location_button", true);
        keepScreenOn = sharedPrefsMaps.getBoolean("gps_keep_the_screen_on", true);

        // Control if the user want to keep the screen on or not
        if (keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // Placed after minTimeInterval is read from preferences, so the request uses the stored
        // interval.
        startLocationUpdates();

        this.googleMap.setMapType(mapType);
        this.googleMap.getUiSettings().a(displayZoomLevel);
        this.googleMap.getUiSettings().b(displayCompass);
        this.googleMap.getUiSettings().c(displayLocationButton);

        // Show mapTypeName map loading dialog
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(mapTypeName + " Map Loading...");
        progressDialog.setMessage("Please wait");
        // A cancelable dialog can be dismissed by the user before onMapLoaded dismisses it.
        progressDialog.setCancelable(true);
        progressDialog.show();

        this.googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // Close loading dialog
                progressDialog.dismiss();
            }
        });

        // The polyline starts with no points and takes lineColor and lineWidth from preferences;
        // addPointToLine grows it one fix at a time.
        PolylineOptions polylineOptions = new PolylineOptions();

        polylineOptions.a(lineColor);
        polylineOptions.a(lineWidth);
        polyline = this.googleMap.addPolyline(polylineOptions);

    }

    /**
     * The OK listener is set in onShow because getButton returns the button only after the dialog
     * is shown; the listener just dismisses it.
     */
    public void showInfoDialog(){
        LayoutInflater li = getLayoutInflater();
        View v = li.inflate(R.layout.custom_dialog_details_d_i_r_t, null);

        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(v)
                .setPositiveButton("OK", null)
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInter) {
                Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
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

    public void showInterstitialAd() {
        // The interstitial is shown only when interstitialAd.a() returns true; otherwise the call
        // does nothing.
        if (interstitialAd.a()) {
            interstitialAd.show();
        }
    }

    /**
     * showGpsSettingsDialog returns as soon as the dialog is displayed, so the second isGpsEnabled
     * call sees the state before the user could act; updates then start only on a later call.
     */
    public boolean ensureGpsEnabled() {

        // Check if GPS is enabled first!
        if (!isGpsEnabled()) {

            showGpsSettingsDialog();
        }

        return isGpsEnabled();
    }

    /**
     * The positive button opens the system location settings; Cancel leaves GPS off, so no updates
     * are registered by that call.
     */
    public void showGpsSettingsDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("LOCATION SETTINGS")
                .setMessage("GPS Location is not enabled.\nDo you want to go to settings to enable it?")
                .setPositiveButton("Location Settings", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);

                    }

                });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int i) {
                // Nothing!
            }

        });
        builder.show();

    }

    public boolean isGpsEnabled() {

        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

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
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            showExitDialog();
        }
    }

    /**
     * Passes configuration changes to the drawer toggle so its icon matches the new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Order matters: the layout must be set before the drawer, ads and buttons are looked up, and
     * the counters are reset before the map callback and buttons can read them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_distance_in_real_time);

        setupNavigationDrawer();

        appContext = getApplicationContext();
        successLayout = findViewById(R.id.success);

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);

        // Create interstitial advertisement
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.gps_measurement_find_distance_in_real_time_interstitial));
        // The same AdRequest serves both the banner and the interstitial.
        interstitialAd.loadAd(adRequest);

        // Create empty lists to save the latitudes and longitudes
        // of all the points from the measurement
        latitudeList = new ArrayList<>();
        longitudeList = new ArrayList<>();

        // All counters start at zero and tracking off, which the buttons read as no GPS data yet.
        pointCount = 0;
        fixReceived = 0;
        updateCount = 0;
        isTracking = false;

        // Acquire a reference to the system Location Manager
        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

        // The map arrives later through getMapAsync on the main thread, so googleMap and polyline
        // stay null until onMapReady runs.
        Snippet_window_f_d_i_r_t mapWindow = ((Snippet_window_f_d_i_r_t) getSupportFragmentManager()
                .findFragmentById(R.id.fragment));

        mapWindow.getMapAsync(new OnMapReadyCallback() {

            @Override
            public void onMapReady(GoogleMap map) {
                Find_distance_in_real_time.this.onMapReady(map);
            }

        });

        fabMenu = findViewById(R.id.fab_menu);
        fabInfo = findViewById(R.id.fab_info);
        fabStart = findViewById(R.id.fab_start);
        fabStopAndSave = findViewById(R.id.fab_stop_and_save);

        // assign listeners
        fabInfo.setOnClickListener(createButtonListener());
        // Each button gets its own listener instance, so replacing one later leaves the other two
        // in place.
        fabStart.setOnClickListener(createButtonListener());
        fabStopAndSave.setOnClickListener(createButtonListener());

        // Handles each non-null fix. Both lists get one entry per fix in the same order, so index
        // i in latitudeList pairs with index i in longitudeList. pointCount equals the number of points
        // added to the line.
        locationCallback = new GpsFixTracker.LocationFixCallback() {
            @Override
            public void onLocation(Location location) {
                // Null fixes are skipped entirely: no camera move, no stored point and no change
                // to pointCount.
                if (location != null) {


                    latitude = location.getLatitude();
                    longitude = location.getLongitude();

                    // Zoom comes from the zoom_level preference read in onMapReady; c(0) and b(0)
                    // are passed as given.
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(new LatLng(latitude, longitude))      // Sets the center of the map to location user
                            .a(zoomLevel)                // Sets the zoom
                            .c(0)
                            .b(0)
                            .build();                 // Creates a CameraPosition from the builder
                    googleMap.a(CameraUpdateFactory.newCameraPosition(cameraPosition));

                    latitudeList.add(latitude);
                    longitudeList.add(longitude);

                    // Add point to line
                    currentPoint = new LatLng(latitude, longitude);
                    addPointToLine();

                    ++pointCount;

                    // Marks that at least one point was recorded, which the start button checks
                    // before showing its reminder toast.
                    fixReceived = 1;


                }
            }
        };
        locationTracker = new GpsFixTracker();

    }

    /**
     * googleMap.a(false) runs only when the map exists and a location permission is granted; the
     * banner's c() runs before the superclass teardown.
     */
    @Override
    public void onDestroy() {
        if (googleMap != null
                && ((ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                || (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED))) {
            googleMap.a(false);
        };

        // Destroy the AdView
        if (adView != null) {
            adView.c();
        }
        super.onDestroy();
    }

    /**
     * Runs for every GPS fix from the registered request; it counts the fix and recentres the
     * camera, while the points for the measurement come from locationCallback.
     */
    @Override
    public void onLocationChanged(Location location) {
        currentLongitude = location.getLongitude();
        currentLatitude = location.getLatitude();
        // Counted before the null check, so the start button accepts a press from the first fix
        // even if the map has not loaded.
        ++updateCount;

        // Updates are asked for before the map has come; until then a fix only counts.
        if (googleMap == null) {
            return;
        }

        // googleMap.a(true) is called only when a location permission is granted.
        if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                || (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            googleMap.a(true);
        };

        // Built the same way as in locationCallback, centring on this fix at the preferred zoom.
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(new LatLng(location.getLatitude(), location.getLongitude()))      // Sets the center of the map to location user
                .a(zoomLevel)                // Sets the zoom
                .c(0)
                .b(0)
                .build();                 // Creates a CameraPosition from the builder

        googleMap.a(CameraUpdateFactory.newCameraPosition(cameraPosition));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Removes GPS updates while the activity is in the background, and only when a location
     * permission is granted.
     */
    @Override
    public void onPause() {
        if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                || (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            locationManager.removeUpdates(this);
        };
        // Pause the AdView.
        if (adView != null) {
            adView.b();
        }
        super.onPause();
    }

    /**
     * syncState after the restore step, so the toggle shows the drawer's actual open or closed
     * state.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    /**
     * Turning GPS off is not handled here; the GPS state is only checked through ensureGpsEnabled.
     */
    @Override
    public void onProviderDisabled(String provider) {
        // Nothing
    }

    @Override
    public void onProviderEnabled(String provider) {
        // Nothing

    }

    @Override
    public void onResume() {
        super.onResume();
        if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                || (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            // On first launch this runs before onMapReady, so minTimeInterval is still 0 here.
            // onMapReady later re-registers the same listener with the preference value, which
            // replaces this request. With only the coarse permission the GPS refuses it.
            try {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTimeInterval, 0, this);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        };

        // Resume Ads
        if (adView != null) {
            adView.a();
        }
    }

    /**
     * Provider status changes are ignored.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {//Nothing
    }

}
