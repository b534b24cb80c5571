/*
 * Follows GPS fixes on a map so that an area and its perimeter can be recorded live, drawing each
 * recorded fix as the next vertex of a polyline. onCreate sets up the drawer, the ads, the
 * coordinate lists, the floating buttons and the location callback, then asks for the map
 * asynchronously. onMapReady reads the display and tracking preferences, starts GPS updates and
 * creates the polyline. onLocationChanged counts every fix and recentres the camera, while
 * locationCallback stores a fix, extends the line and raises pointCount. The button listener
 * checks updateCount, isTracking, pointCount and trackingState to decide whether starting or
 * saving is allowed, and onPause and onResume stop and restart GPS updates.
 */
package com.obtatra.advanced_tool;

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
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class Find_area_in_real_time extends AppCompatActivity implements LocationListener {

    private LocationManager locationManager;
    private AdView adView;
    protected LinearLayout successLayout;
    private Context appContext;
    protected DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Set from the newest callback fix just before addPointToLine appends it to the polyline.
     */
    private LatLng lastPoint;
    private LatLng currentPoint;
    protected ArrayList<Double> latitudeList;
    protected ArrayList<Double> longitudeList;
    /**
     * Number of fixes recorded through locationCallback; the Stop and save button needs at least
     * two of them.
     */
    private int pointCount;
    protected NavigationView navigationView;
    protected FloatingActionMenu fabMenu;
    protected FloatingActionButton fabInfo;
    protected FloatingActionButton fabStart;
    protected FloatingActionButton fabStopAndSave;
    private GoogleMap googleMap;
    private ProgressDialog progressDialog;
    private com.google.android.gms.maps.model.Polyline polyline;
    /**
     * mapType and the fields ending in Setting hold the parsed preference numbers. mapTypeValue
     * and lineColorValue, like lineWidthValue, hold what MapSettingsLookup returns for them.
     */
    protected int mapType, mapTypeValue, minTimeSetting, lineWidthSetting, lineColorSetting, lineColorValue;
    /**
     * minTimeInterval stays 0 until onMapReady reads it from preferences, so any update request
     * made before then passes 0 as the minimum time between fixes.
     */
    private int zoomLevel, minTimeInterval;
    protected float lineWidthValue;
    protected String mapTypeName, zoomLevelText;
    protected boolean displayZoomLevel, displayCompass, displayLocationButton, keepScreenOn;
    private double latitude, longitude;
    protected double currentLongitude, currentLatitude;
    protected GpsFixTracker.LocationFixCallback locationCallback;
    protected GpsFixTracker locationTracker;
    /**
     * Boxed, so it must be assigned before the button listener unboxes it; onCreate sets it to
     * false before any button gets a listener.
     */
    private Boolean isTracking;
    private InterstitialAd interstitialAd;
    /**
     * Counts every fix delivered to onLocationChanged, including those that arrive before the map
     * is ready; 0 means no signal has come yet.
     */
    private int updateCount;
    /**
     * Recorded fixes in arrival order with the newest on top, pushed in step with latitudeList and
     * longitudeList.
     */
    protected final Stack<LatLng> points = new Stack<>();
    /**
     * 0 until locationCallback records its first fix, then 1 from that point on.
     */
    private int trackingState;

    /**
     * Returns a new listener on each call. The listener tells the buttons apart by comparing the
     * clicked view with the fab fields, so those fields must be assigned before it is attached.
     */
    private View.OnClickListener createButtonListener() {

        return new View.OnClickListener() {

            public void onClick(View v) {

                // =============================================
                // Clicked the 'Info' button
                // ===========================================

                if (v == fabInfo) {
                    showInfoDialog();
                }

                // =============================================
                // Clicked the 'Start' button
                // ===========================================
                if (v == fabStart) {

                    // The GPS is not enabled or there isn't signal or there aren't geographical points.
                    if ((updateCount == 0) && !isTracking) {
                        // No fix has reached onLocationChanged yet, so there is nothing to track.
                        Toast.makeText(getApplicationContext(), "The GPS is not enabled or there isn't signal or there aren't geographical points.", Toast.LENGTH_LONG).show();
                    }

                    else if ((updateCount >= 1) && !isTracking) {
                        // With at least one fix and tracking off, the click is handed to
                        // AreaButtonListener by swapping the listener and clicking again. Tracking
                        // is then marked on and the start button is disabled so it cannot be
                        // pressed twice.
                        fabStart.setOnClickListener(new AreaButtonListener());
                        fabStart.performClick();
                        isTracking = true;
                        fabStart.setEnabled(false);
                    }

                    // The area and the perimeter are already being tracked.
                    else if ((trackingState == 1) && isTracking) {
                        Toast.makeText(getApplicationContext(), "The area and the perimeter is tracking. Press the stop button to stop and save the area and the perimeter.", Toast.LENGTH_LONG).show();
                    }
                }

                // =============================================
                // Clicked the 'Stop and save' button
                // ===========================================
                if (v == fabStopAndSave) {

                    // The GPS is not enabled or there isn't signal or there aren't geographical points.
                    if ((updateCount == 0) && !isTracking) {
                        Toast.makeText(getApplicationContext(), "The GPS is not enabled or there isn't signal or there aren't geographical points.", Toast.LENGTH_LONG).show();
                    }

                    // Tracking hasn't been started yet.
                    else if ((updateCount > 0) && !isTracking) {
                        Toast.makeText(getApplicationContext(), "You first must press the start button to track the area and the perimeter.", Toast.LENGTH_LONG).show();
                    }

                    // There aren't geographical points. Please keep tracking the area and the perimeter.
                    else if ((pointCount < 2) && isTracking ) {
                        // With fewer than two recorded points, for example pointCount 1 after a
                        // single callback fix, the save is refused and tracking continues.
                        Toast.makeText(getApplicationContext(), "There aren't geographical points. Please keep tracking the area and the perimeter.", Toast.LENGTH_LONG).show();
                    }

                    else if ((pointCount >= 2) && isTracking ) {
                        // From two recorded points on, the click is passed to AreaSaveDialog in
                        // the same way the start button hands off to AreaButtonListener; this
                        // listener is no longer attached afterwards.
                        fabStopAndSave.setOnClickListener(new AreaSaveDialog());
                        fabStopAndSave.performClick();
                    }
                }
            }
        };
    }

    private void startLocationUpdates() {
        // Returns without requesting updates while the GPS provider is off; by then
        // ensureGpsEnabled has already shown the settings dialog.
        if ( !ensureGpsEnabled() ) {
            return;
        }

        // Request GPS fix updates with the app.
            try {
                // A minimum distance of 0 delivers a fix whenever minTimeInterval allows, however
                // little the device has moved. Fixes go to this activity's onLocationChanged.
                locationManager.requestLocationUpdates(android.location.LocationManager.GPS_PROVIDER, minTimeInterval, 0, this);
            }

            catch(SecurityException e) {
                // requestLocationUpdates throws SecurityException when location permission is
                // missing; the exception is only printed and no updates start.
                e.printStackTrace();
            }
    }

    /**
     * The line's current point list is read, extended by one, and written back. polyline is
     * created in onMapReady, so this must not run before the map is ready.
     */
    private void addPointToLine() {

        // This local points list is separate from the Stack field of the same name.
        List<LatLng> points = polyline.b();
        points.add(lastPoint);
        polyline.a(points);

    }

    /**
     * Builds the action bar toggle and the drawer menu. Choosing an entry starts that screen and
     * finishes this one, so the points recorded here are discarded along with the activity.
     */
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
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, drawerOpenDescRes, drawerCloseDescRes);

        drawerLayout.addDrawerListener(drawerToggle);

        navigationView = findViewById(R.id.navigation_view);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {

                Intent newActivityIntent;
                switch (menuItem.getItemId()) {
                    case R.id.display_all_areas:
                        newActivityIntent = new Intent(Find_area_in_real_time.this, Display_all_areas.class);
                        break;

                    case R.id.display_all_distances:
                        newActivityIntent = new Intent(Find_area_in_real_time.this, Display_all_measurements.class);
                        break;

                    case R.id.find_area_by_clicking_on_map:
                        newActivityIntent = new Intent(Find_area_in_real_time.this, Find_area_by_clicking_on_map.class);
                        break;

                    case R.id.find_area_in_real_time:
                        // Choosing this screen's own entry starts a fresh instance whose point
                        // lists are empty.
                        newActivityIntent = new Intent(Find_area_in_real_time.this, Find_area_in_real_time.class);
                        break;

                    case R.id.find_distance_by_clicking_on_map:
                        newActivityIntent = new Intent(Find_area_in_real_time.this, Find_distance_by_clicking_on_map.class);
                        break;

                    case R.id.find_distance_in_real_time:
                        newActivityIntent = new Intent(Find_area_in_real_time.this, Find_distance_in_real_time.class);
                        break;

                    case R.id.about:
                        newActivityIntent = new Intent(Find_area_in_real_time.this, About.class);
                        break;

                    case R.id.settings:
                        newActivityIntent = new Intent(Find_area_in_real_time.this, Settings_preferences.class);
                        break;

                    case R.id.exit:
                        finishAndRemoveTask();
                        return false;

                    default:
                        return false;
                }

                // CLEAR_TOP removes activities above an existing instance of the target, and
                // finish() takes this screen off the back stack.
                newActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(newActivityIntent);
                finish();
                return false;
            }
        });
        navigationView.setItemIconTintList(null);
    }

    /**
     * Reached through the anonymous callback registered in onCreate, because this class does not
     * implement OnMapReadyCallback itself.
     */
    public void onMapReady(GoogleMap map) {

        googleMap = map;
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // Preferences are stored as strings, so each numeric one is parsed; a stored value that is
        // not a number makes Integer.parseInt throw here.
        mapType = Integer.parseInt(settings.getString("map_type", "0"));
        mapTypeValue = MapSettingsLookup.getMapTypeConstant(mapType);
        mapTypeName = MapSettingsLookup.getMapTypeName(mapType);

        // Zoom defaults to the text 18 and is parsed by MapSettingsLookup rather than by
        // Integer.parseInt.
        zoomLevelText = settings.getString("zoom_level", "18");
        zoomLevel = MapSettingsLookup.parseNumberOrDefault(zoomLevelText);

        minTimeSetting = Integer.parseInt(settings.getString("minimum_time_interval", "0"));
        // Must be set before startLocationUpdates below, which passes it to
        // requestLocationUpdates.
        minTimeInterval = MapSettingsLookup.getIntervalMillis(minTimeSetting);
        lineWidthSetting = Integer.parseInt(settings.getString("line_width", "2"));
        lineWidthValue = MapSettingsLookup.getStrokeWidth(lineWidthSetting);
        lineColorSetting = Integer.parseInt(settings.getString("line_color", "0"));
        lineColorValue = MapSettingsLookup.getColor(lineColorSetting);
        displayCompass = settings.getBoolean("display_compass", true);
        displayZoomLevel = settings.getBoolean("display_zoom_level", true);
        displayLocationButton = settings.getBoolean("display_location_button", true);
        keepScreenOn = settings.getBoolean("gps_keep_the_screen_on", true);

        if (keepScreenOn){
            // The flag stays on this window, so the screen does not sleep while fixes are being
            // recorded.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // Begin listening for GPS fixes.
        startLocationUpdates();

        googleMap.setMapType(mapTypeValue);
        googleMap.getUiSettings().a(displayZoomLevel);
        googleMap.getUiSettings().b(displayCompass);
        googleMap.getUiSettings().c(displayLocationButton);

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(mapTypeName + " Map Loading...");
        progressDialog.setMessage("Please wait");
        // Cancelable, so the user can dismiss the loading dialog early; otherwise onMapLoaded
        // dismisses it.
        progressDialog.setCancelable(true);
        progressDialog.show();

        googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                progressDialog.dismiss();
            }
        });

        com.google.android.gms.maps.model.PolylineOptions polylineOptions = new com.google.android.gms.maps.model.PolylineOptions();
        polylineOptions.a(lineColorValue);
        polylineOptions.a(lineWidthValue);
        // The polyline starts empty, styled with the chosen colour and width. addPointToLine,
        // called from locationCallback, needs it to exist first.
        polyline = googleMap.addPolyline(polylineOptions);

    }

    /**
     * The OK button's click listener is attached in onShow because AlertDialog creates its buttons
     * only when it is shown; before that, getButton returns null.
     */
    public void showInfoDialog(){

        // Inflated with a null parent, because the dialog provides the container for the view.
        View view = getLayoutInflater().inflate(R.layout.custom_dialog_details_a_i_r_t, null);

        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(view)
                .setPositiveButton("OK", null).create();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialog) {
                Button b = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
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
     * Uses the interstitial created and loaded in onCreate; nothing is shown when the guard is
     * false.
     */
    public void showInterstitialAd() {
        if (interstitialAd.a()){
            interstitialAd.show();
        }
    }

    /**
     * show() does not wait for the user, so the second isGpsEnabled check normally returns false
     * again. onResume requests updates again whenever permission is held, which covers coming back
     * from the settings screen.
     */
    public boolean ensureGpsEnabled(){

        if ( !isGpsEnabled() ){
            showGpsSettingsDialog();
        }
        return isGpsEnabled();
    }

    public void showGpsSettingsDialog(){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("LOCATION SETTINGS")
                .setMessage("GPS Location is not enabled.\nDo you want to go to settings to enable it?")
                .setPositiveButton("Location Settings", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system location settings without waiting for a result; updates
                        // are requested again in onResume when this activity returns.
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which){
                        return;
                    }
                });

        builder.show();
    }

    /**
     * Checks only the GPS provider, so network location being on does not count.
     */
    public boolean isGpsEnabled(){
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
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
        // Forwarded so the drawer toggle can reload its resources for the new configuration.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_area_in_real_time);

        // Run first so that drawerToggle exists before onPostCreate and onConfigurationChanged use
        // it.
        setupNavigationDrawer();

        // Get the application context to be used in listeners on the Activity.
        appContext = getApplicationContext();
        // Get a reference to the success layout.
        successLayout = findViewById(R.id.success);

        // Get the ad view.
        adView = findViewById(R.id.adView);
        // Create an ad request to load an ad.
        AdRequest adRequest = new AdRequest.Builder().build();
        // Start loading the ad.
        adView.loadAd(adRequest);

        // The interstitial reuses the banner's ad request and is only loaded here;
        // showInterstitialAd decides when to display it.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.gps_measurement_find_area_in_real_time_interstitial));
        interstitialAd.loadAd(adRequest);

        // latitudeList, longitudeList and points are filled together by locationCallback, so index i
        // refers to the same fix in all three.
        latitudeList = new ArrayList<>();
        longitudeList = new ArrayList<>();
        // With every counter at zero and tracking off, the button listener reports that no signal
        // has arrived yet.
        pointCount = 0;
        trackingState = 0;
        updateCount = 0;
        isTracking = false;
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // The map arrives later through getMapAsync, so googleMap stays null until then, and
        // onLocationChanged checks for that.
        Snippet_window_f_a_i_r_t mapFragment = (Snippet_window_f_a_i_r_t)getSupportFragmentManager().findFragmentById(R.id.fragment);
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {
                Find_area_in_real_time.this.onMapReady(map);
            }
        });

        fabMenu = findViewById(R.id.fab_menu);
        fabInfo = findViewById(R.id.fab_info);
        fabStart = findViewById(R.id.fab_start);
        fabStopAndSave = findViewById(R.id.fab_stop_and_save);

        // Each button gets its own listener instance; Start and Stop later have theirs replaced by
        // the hand-off branches.
        fabInfo.setOnClickListener(createButtonListener());
        fabStart.setOnClickListener(createButtonListener());
        fabStopAndSave.setOnClickListener(createButtonListener());

        //Initialize the callback object that allows the app to get GPS fixes and updates.
        locationCallback = new GpsFixTracker.LocationFixCallback() {
            @Override
            public void onLocation(Location location) {

                // A null location is ignored, leaving the lists, the stack and the counters
                // unchanged.
                if (location != null){

                    // Get the location's latitude and longitude from the location object.
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();

                    // Each fix goes into points, latitudeList and longitudeList together, so after
                    // three fixes each of them holds three entries in the same order.
                    currentPoint = new LatLng(latitude, longitude);
                    points.push(currentPoint);
                    latitudeList.add(latitude);
                    longitudeList.add(longitude);

                    // Construct a CameraPosition focusing on the current location and move the camera to that position.
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(new LatLng(latitude, longitude)) // Sets the center of the map to the current location.
                            .a(zoomLevel)                       // Sets the zoom.
                            .c(0)
                            .b(0)
                            .build();                           // Creates a CameraPosition from the builder.

                    googleMap.a(
                            CameraUpdateFactory.newCameraPosition(cameraPosition));

                    // addPointToLine reads lastPoint, so lastPoint must be set first; the call
                    // also needs polyline, which onMapReady creates.
                    lastPoint = new LatLng(latitude, longitude);
                    addPointToLine();

                    // After the second recorded fix pointCount is 2, which is the minimum the Stop
                    // and save button needs before saving.
                    pointCount = pointCount + 1;
                    trackingState = 1; //Tracking now

                }
            }
        };

        // Initialize the GPS fix tracker.
        locationTracker = new GpsFixTracker();

    }

    @Override
    public void onDestroy() {

        // Turn off GPS location dot.
        if (googleMap != null && (ActivityCompat.checkSelfPermission(Find_area_in_real_time.this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(Find_area_in_real_time.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            googleMap.a(false);
        }

        if (adView != null) {
            adView.c();
        }
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location location) {

        // Stored before the map check, so the latest coordinates are kept even while the map is
        // still loading.
        currentLongitude = location.getLongitude();
        currentLatitude = location.getLatitude();
        // updateCount is what the Start button tests, so one fix here is enough to allow tracking
        // to begin even if no point has been recorded yet.
        updateCount = updateCount + 1;

        // Updates are asked for before the map has come; until then a fix only counts.
        if (googleMap == null) {
            return;
        }

        // Turn on GPS location dot.
        if (ActivityCompat.checkSelfPermission(Find_area_in_real_time.this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(Find_area_in_real_time.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            googleMap.a(true);
        }

        // Construct a CameraPosition focusing on the new location and move the camera to that position.
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(new LatLng(location.getLatitude(), location.getLongitude())) // Sets the center of the map to the new location.
                .a(zoomLevel)                     // Sets the zoom.
                .c(0)
                .b(0)
                .build();                        // Creates a CameraPosition from the builder.

        googleMap.a(
                CameraUpdateFactory.newCameraPosition(cameraPosition));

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

        // Stop listening for location updates when the activity loses focus.
        if (ActivityCompat.checkSelfPermission(Find_area_in_real_time.this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(Find_area_in_real_time.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Removing updates here and requesting them again in onResume means no fixes reach
            // onLocationChanged while the activity is not in the foreground.
            locationManager.removeUpdates(this);
        }

        if (adView != null) {
            adView.b();
        }
        super.onPause();

    }

    @Override
    public void onPostCreate(Bundle savedInstanceState){
        super.onPostCreate(savedInstanceState);
        // Brings the indicator in line with the drawer's restored state once the activity state
        // has been restored.
        drawerToggle.syncState();
    }

    /**
     * Left empty; the GPS on or off state is checked only through ensureGpsEnabled when
     * startLocationUpdates runs.
     */
    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resume listening for location updates.
        if (ActivityCompat.checkSelfPermission(Find_area_in_real_time.this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(Find_area_in_real_time.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // With only the coarse permission the GPS refuses the request, as in startLocationUpdates.
            try {
                // Uses minTimeInterval, which is still 0 if the map has not been ready yet.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTimeInterval, 0, this);
            } catch (SecurityException e) {
                e.printStackTrace();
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
     * Asks before leaving: YES ends the whole task and NO only closes the dialog, so tracking
     * continues.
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

}
