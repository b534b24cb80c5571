/*
 * Loads one saved distance record by its id, redraws its stored path on a Google map, lets the
 * user extend or shorten that path, and writes the edited record back to the database. onCreate
 * reads the row into string fields before the map is ready. The map callback then runs setupMap,
 * which parses those strings and replays every stored point through addPoint. Later taps and
 * deletions keep the latitudes/longitudes lists and the point, polyline and marker stacks in step,
 * and recompute the whole path length each time. Once a save succeeds, the saved flag blocks any
 * further drawing or deleting.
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
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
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
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Stack;

public class Update_distance extends AppCompatActivity implements LocationListener {
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private ActionBarDrawerToggle drawerToggle;
    private Context appContext;
    LocationManager locationManager;
    private AdView adView;
    private GoogleMap map;
    private ProgressDialog progressDialog;
    /**
     * Static, so it is shared by every instance of this activity; setupMap assigns it before the
     * first createMarker call.
     */
    private static BitmapDescriptor markerIcon;
    int perimeterUnitIndex;
    /**
     * Numeric factor kept as text and turned into a BigDecimal whenever a distance is shown; a
     * value in meters times this factor gives the value in distanceUnit.
     */
    private String distanceMultiplier;
    private String distanceUnit;
    private float lineWidth;
    int lineWidthIndex;
    int lineColorIndex;
    private int lineColor;
    boolean displayCompass;
    boolean displayZoomLevel;
    boolean displayMapToolbar;
    boolean displayCurrentLocation;
    int providerType;
    private TextView distanceTextView;
    /**
     * Counts points added minus points deleted, including points loaded from the record; addPoint
     * and deleteLastPoint use it to show or hide the delete button.
     */
    int pointCount;
    /**
     * Counts user taps and deletions but not the replayed stored points; while it is zero, saving
     * keeps the stored distance string unchanged.
     */
    int userActionCount;
    /**
     * These two lists run in parallel with pointStack in point order; their ArrayList.toString
     * forms, such as "[1.5, 2.5]", are what the save dialog stores.
     */
    ArrayList<Double> longitudes;
    ArrayList<Double> latitudes;
    /**
     * Per-segment radians, sized to the point count on each recompute; index o holds the endpoints
     * of the segment from point o to point o+1.
     */
    double[]lon1Rad,lon2Rad,lat1Rad,lat2Rad;
    double totalDistanceKm;
    double segmentDistanceKm,previousTotalKm,previousSegmentKm;
    BigDecimal displayDistance = BigDecimal.ZERO;
    /**
     * pointStack holds every point, markerStack holds one marker per point, and polylineStack
     * holds one segment per point after the first, so it is always one shorter while any point
     * exists.
     */
    private final Stack<LatLng> pointStack = new Stack<>();
    private final Stack<Polyline> polylineStack = new Stack<>();
    private final Stack<Marker> markerStack = new Stack<>();
    int mapType,mapTypeCode;
    String mapTypeName,zoomLevelText;
    int zoomLevel;
    private InterstitialAd interstitialAd;
    private String longitudesText;
    private String latitudesText;
    private String distanceText;
    private String titleText;
    /**
     * Coordinates parsed from the stored record, used only while setupMap rebuilds the path.
     */
    ArrayList<Double> initialLatitudes = new ArrayList<>();
    ArrayList<Double> initialLongitudes = new ArrayList<>();
    GpsDatabaseHelper dbHelper;
    SQLiteDatabase database;
    Cursor cursor;
    BigDecimal distanceMeters;
    /**
     * Set to true after a successful update; addPoint, the tap callback and deleteLastPoint then
     * stop changing the path.
     */
    Boolean saved=false;
    TextView successText;
    FloatingActionMenu fabMenu;
    private FloatingActionButton fabInfo;
    private FloatingActionButton fabSave;
    private FloatingActionButton fabDeleteLast;
    String updateKey;
    /**
     * Row id taken from the intent; it stays 0 when the extra key check in onCreate does not
     * match.
     */
    int updateId;
    String idText;
    int id;
    String dateTimeText;
    String dateAndTimeText;
    String titleValue;
    String notesValue;
    /**
     * Raw column strings from the record, filled in onCreate; setupMap and showSaveDialog depend
     * on them being set.
     */
    String longitudeText;
    String latitudeText;
    String distanceValueText;
    private String notesText;
    /**
     * Must run after onCreate has filled latitudeText, longitudeText and distanceValueText,
     * because it parses all three; it also relies on setupToolbar having created the latitudes and
     * longitudes lists.
     */
    private void setupMap(GoogleMap googleMap) {
        map = googleMap;
        map.a();
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // Preferences hold these numbers as strings, so each one goes through Integer.parseInt; a
        // non-numeric stored value throws NumberFormatException.
        mapType = Integer.parseInt(sharedPref.getString("map_type", "0"));
        mapTypeCode = MapSettingsLookup.getMapTypeConstant(mapType);
        mapTypeName = MapSettingsLookup.getMapTypeName(mapType);
        zoomLevelText = sharedPref.getString("zoom_level", "18");
        zoomLevel = MapSettingsLookup.parseNumberOrDefault(zoomLevelText);
        perimeterUnitIndex = Integer.parseInt(sharedPref.getString("perimeter_unit", "1"));
        distanceMultiplier = MapSettingsLookup.getDistanceConversionFactor(perimeterUnitIndex);
        distanceUnit = MapSettingsLookup.getDistanceUnitLabel(perimeterUnitIndex);
        lineWidthIndex = Integer.parseInt(sharedPref.getString("line_width", "2"));
        lineWidth = MapSettingsLookup.getStrokeWidth(lineWidthIndex);
        lineColorIndex = Integer.parseInt(sharedPref.getString("line_color", "0"));
        lineColor = MapSettingsLookup.getColor(lineColorIndex);
        displayCompass = sharedPref.getBoolean("display_compass",true);
        displayZoomLevel = sharedPref.getBoolean("display_zoom_level",true);
        displayMapToolbar = sharedPref.getBoolean("display_map_toolbar",false);
        displayCurrentLocation = sharedPref.getBoolean("display_current_location", true);
        // displayCurrentLocation and providerType get their values only here. Provider 0 asks for
        // network updates and 1 asks for GPS updates; any other value requests nothing.
        if (displayCurrentLocation) {
            providerType = Integer.parseInt(sharedPref.getString("provider", "0"));
            if (providerType == 0) {
                requestNetworkUpdates();
            } else if (providerType == 1) {
                requestGpsUpdates();
            }
        }
        map.setMapType(mapTypeCode);
        map.getUiSettings().a(displayZoomLevel);
        map.getUiSettings().b(displayCompass);
        map.getUiSettings().d(displayMapToolbar);
        // The dialog stays up until the map-loaded callback below dismisses it; because it is
        // cancelable, the user may also close it earlier.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(mapTypeName+" Map Loading...");
        progressDialog.setMessage("Please wait");
        progressDialog.setCancelable(true);
        progressDialog.show();
        map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                progressDialog.dismiss();
            }
        });
        double initialLatitude,
                initialLongitude,
                tmpLatitude=0.0,
                tmpLongitude=0.0;
        // The stored text looks like "[1.5, 2.5]". Trimming the first and last characters gives
        // "1.5, 2.5", and splitting on commas gives "1.5" and " 2.5"; Double.valueOf ignores the
        // leading space. An empty list "[]" leaves a single empty piece, and Double.valueOf throws
        // NumberFormatException on it.
        latitudeText=latitudeText.substring(1,latitudeText.length()-1);
        String[]latitudesFromDatabase=latitudeText.split(",");
        for (String s : latitudesFromDatabase) {
            initialLatitudes.add(Double.valueOf(s));
        }
        longitudeText=longitudeText.substring(1,longitudeText.length()-1);
        String[]longitudesFromDatabase=longitudeText.split(",");
        for (String s : longitudesFromDatabase) {
            initialLongitudes.add(Double.valueOf(s));
        }
        // Set before the replay loop because createMarker reads it for every marker.
        markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.marker32);
        // Each stored point goes through addPoint, so markers, segments and the stacks are rebuilt
        // exactly as if the point had been tapped, and the point is appended to the working lists.
        // userActionCount is not touched, so a save with no edits keeps the stored distance.
        // tmpLatitude and tmpLongitude end up holding the last point.
        for (int o = 0; o < initialLatitudes.size(); o++) {
            initialLatitude = initialLatitudes.get(0);
            initialLongitude = initialLongitudes.get(0);
            tmpLatitude=initialLatitudes.get(o);
            tmpLongitude=initialLongitudes.get(o);
            addPoint(new LatLng(initialLatitudes.get(o), initialLongitudes.get(o)));
            latitudes.add(initialLatitudes.get(o));
            longitudes.add(initialLongitudes.get(o));
        }
        // the camera starts at the last stored point
        LatLng initialLocation = new LatLng(tmpLatitude, tmpLongitude);
        CameraPosition  cameraPosition = new CameraPosition.Builder()
                .target(initialLocation)
                .a(zoomLevel)
                .c(0)
                .b(0)
                .build();
        map.a(CameraUpdateFactory.newCameraPosition(cameraPosition));
        // The callback registered here receives a point. Unless the record has already been saved,
        // it appends the point, then recomputes the whole path length from the first point.
        map.a(new GoogleMap.a() {
            @Override
            public void a(LatLng point) {
                if (!saved) {
                    // Counting this change makes the save dialog store the recomputed
                    // distanceMeters instead of the original distance text.
                    userActionCount++;
                    addPoint(point);
                    latitudes.add(point.latitude);
                    longitudes.add(point.longitude);
                    // The sum starts again from zero over all consecutive pairs, so the cost grows
                    // with the number of points. With a single point, totalDistanceKm keeps its
                    // last value, but refreshDistanceText clears the text anyway.
                    if (pointStack.size() >= 2) {
                        lat1Rad = new double[latitudes.size()];
                        lat2Rad = new double[latitudes.size()];
                        lon1Rad = new double[latitudes.size()];
                        lon2Rad = new double[latitudes.size()];
                        totalDistanceKm = 0;
                        for (int o = 0; o < latitudes.size() - 1; o++) {
                            lat1Rad[o] = latitudes.get(o) * (Math.PI / 180);
                            lat2Rad[o] = latitudes.get(o + 1) * (Math.PI / 180);
                            lon1Rad[o] = longitudes.get(o) * (Math.PI / 180);
                            lon2Rad[o] = longitudes.get(o + 1) * (Math.PI / 180);
                            double earth_radius = 6371.01;
                            // Spherical law of cosines: acos(sin φ1·sin φ2 + cos φ1·cos φ2·cos Δλ)
                            // times a 6371.01 km radius. Math.min caps rounding just above 1,
                            // which would make acos return NaN for identical points. Example: two
                            // equator points 1° apart give cos(0.0174533) inside acos, hence
                            // 0.0174533 rad × 6371.01 ≈ 111.195 km.
                            segmentDistanceKm = Math.acos(Math.min(1, Math.sin(lat1Rad[o]) * Math.sin(lat2Rad[o]) + Math.cos(lat1Rad[o]) * Math.cos(lat2Rad[o]) * Math.cos(lon2Rad[o]- lon1Rad[o]))) * earth_radius;
                            totalDistanceKm += segmentDistanceKm;
                        }
                    }
                    // Kilometers × 1000 × the unit factor, truncated, not rounded, to three
                    // decimals. new BigDecimal(double) takes the exact binary value before
                    // truncation. With a factor of 1, the 111.195 km example shows about 111195.2
                    // in the chosen unit.
                    displayDistance = new BigDecimal(totalDistanceKm).multiply(new BigDecimal(1000)).multiply(new BigDecimal(distanceMultiplier)).setScale(3, BigDecimal.ROUND_DOWN);
                    // Meters without the unit factor; this is what showSaveDialog writes back when
                    // the path was edited.
                    distanceMeters = new BigDecimal(totalDistanceKm).multiply(new BigDecimal(1000)).setScale(3, BigDecimal.ROUND_DOWN);
                    // This call runs after the recompute, so it shows the new total. The earlier
                    // call made inside addPoint still saw the previous displayDistance.
                    refreshDistanceText();
                }
            }
        });
        // Replaces the text that refreshDistanceText set from the still-zero displayDistance
        // during the replay. The stored distance is scaled by the unit factor, truncated to three
        // decimals, and has its trailing zeros removed. Example: "1250.500" with a factor of 1
        // shows "1250.5" plus the unit. Unlike refreshDistanceText, a space separates the number
        // and the unit here.
        distanceTextView.setText(new BigDecimal(distanceValueText).multiply(new BigDecimal(distanceMultiplier)).setScale(3, BigDecimal.ROUND_DOWN).stripTrailingZeros().toPlainString() + " "+ distanceUnit);
    }
    /**
     * Builds a marker at the given point using the shared markerIcon and returns it so that
     * addPoint can push it onto markerStack.
     */
    private Marker createMarker(LatLng point) {
        MarkerOptions markerOptions = new MarkerOptions()
                .position(point)
                .a(true)
                .icon(markerIcon);
        return map.addMarker(markerOptions);
    }
    /**
     * One listener picks its action by comparing the clicked view with the three buttons by
     * identity. onCreate later gives fabSave and fabDeleteLast listeners of their own, so only
     * fabInfo keeps this one.
     */
    private View.OnClickListener createButtonListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == fabInfo) {
                    showInfoDialog();
                }
                if (v == fabSave) {
                    showSaveDialog();
                }
                if(v==fabDeleteLast){
                    deleteLastPoint();
                }
            }
        };
    }
    /**
     * Removes the newest point, its marker and its incoming segment, then recomputes the distance
     * over the remaining points. The two counters change before the saved and empty checks, so
     * they move even when nothing is removed.
     */
    private void deleteLastPoint() {
        userActionCount++;
        pointCount--;
        if (pointCount > 0) {
            fabDeleteLast.setVisibility(View.VISIBLE);
        } else {
            fabDeleteLast.setVisibility(View.GONE);
        }
        if (!saved) {
            if (pointStack.isEmpty()) {
                return;
            }
            // The pops mirror the pushes in addPoint: the marker and the point are always popped,
            // but a segment is popped only if a point remains, since the first point never got
            // one. Example: three points have two segments; after popping one point two remain, so
            // one segment is popped and one is left.
            markerStack.pop().a();
            LatLng lastPoint = pointStack.pop();
            if (!pointStack.isEmpty() && !polylineStack.isEmpty()) {
                polylineStack.pop().a();
            }
            // The save button stays visible only while at least two points remain.
            if (pointStack.size() > 1) {
                fabSave.setVisibility(View.VISIBLE);
            } else {
                fabSave.setVisibility(View.GONE);
            }
            // Separate accumulators reset to zero, so fewer than two remaining points yields a
            // distance of zero.
            previousTotalKm = 0;
            previousSegmentKm = 0;
            // Dropping the last entry keeps both lists aligned with pointStack before the
            // recompute reads them.
            latitudes.remove(latitudes.size() - 1);
            longitudes.remove(longitudes.size() - 1);
            if (pointStack.size() >= 2) {
                lat1Rad = new double[latitudes.size()];
                lat2Rad = new double[latitudes.size()];
                lon1Rad = new double[latitudes.size()];
                lon2Rad = new double[latitudes.size()];
                int o;
                for (o = 0; o < latitudes.size() - 1; o++) {
                    lat1Rad[o] = latitudes.get(o) * (Math.PI / 180);
                    lat2Rad[o] = latitudes.get(o + 1) * (Math.PI / 180);
                    lon1Rad[o] = longitudes.get(o) * (Math.PI / 180);
                    lon2Rad[o] = longitudes.get(o + 1) * (Math.PI / 180);
                    double earth_radius = 6371.01;
                    previousSegmentKm = Math.acos(Math.min(1, Math.sin(lat1Rad[o]) * Math.sin(lat2Rad[o]) + Math.cos(lat1Rad[o]) * Math.cos(lat2Rad[o]) * Math.cos(lon2Rad[o] - lon1Rad[o]))) * earth_radius;
                    previousTotalKm += previousSegmentKm;
                }
            }
            // Same conversion and truncation as the tap callback, applied to the shortened path.
            displayDistance = new BigDecimal(previousTotalKm).multiply(new BigDecimal(1000)).multiply(new BigDecimal(distanceMultiplier)).setScale(3, BigDecimal.ROUND_DOWN);
            distanceMeters = new BigDecimal(previousTotalKm).multiply(new BigDecimal(1000)).setScale(3, BigDecimal.ROUND_DOWN);
            refreshDistanceText();
        }
    }
    /**
     * Asks for GPS fixes only when the provider is on; otherwise ensureGpsEnabled shows its prompt
     * and nothing is requested. The arguments are a minimum of 3600000 ms (one hour) and 10000 m
     * between fixes. A missing location permission raises a SecurityException, which is only
     * printed.
     */
    private void requestGpsUpdates() {
        if(!ensureGpsEnabled()){
            return;
        }
        try {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 3600000, 10000, this);
        }
        catch (SecurityException e) {
            e.printStackTrace();
        }
    }
    /**
     * Same as requestGpsUpdates but for the network provider, with the same one-hour and 10000 m
     * limits.
     */
    private void requestNetworkUpdates() {
        if(!ensureNetworkEnabled()){
            return;
        }
        try {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 3600000, 10000, this);
        }
        catch (SecurityException e) {
            e.printStackTrace();
        }
    }
    /**
     * Besides configuring the action bar and drawer, this creates the latitudes and longitudes
     * lists, so it must run before setupMap uses them.
     */
    private void setupToolbar(){
        if (getSupportActionBar() != null)
            getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        appContext = this.getApplicationContext();
        latitudes =new ArrayList<>();
        longitudes =new ArrayList<>();
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.hello_world, R.string.hello_world) {};
        drawerLayout.addDrawerListener(drawerToggle);
        navigationView = (NavigationView) findViewById(R.id.navigation_view);
        // Every destination starts its activity with NEW_TASK and CLEAR_TOP and then finishes this
        // one, so an unsaved edit is dropped. Exit finishes this activity and removes its task.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                Intent intent;
                switch (menuItem.getItemId()) {
                    case R.id.find_distance_in_real_time:
                        intent = new Intent(Update_distance.this, Find_distance_in_real_time.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        break;
                    case R.id.find_distance_by_clicking_on_map:
                        intent = new Intent(Update_distance.this, Find_distance_by_clicking_on_map.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        break;
                    case R.id.find_area_in_real_time:
                        intent = new Intent(Update_distance.this, Find_area_in_real_time.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        break;
                    case R.id.find_area_by_clicking_on_map:
                        intent = new Intent(Update_distance.this, Find_area_by_clicking_on_map.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        break;
                    case R.id.display_all_distances:
                        intent = new Intent(Update_distance.this, Display_all_measurements.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        break;
                    case R.id.display_all_areas:
                        intent = new Intent(Update_distance.this, Display_all_areas.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        break;
                    case R.id.settings:
                        intent = new Intent(Update_distance.this, Settings_preferences.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        break;
                    case R.id.about:
                        intent = new Intent(Update_distance.this, About.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        break;
                    case R.id.exit:
                        finishAndRemoveTask();
                        return false;
                }
                // Returning false means the tapped entry is not shown as the selected item.
                return false;
            }
        });
        // A null tint list makes the navigation icons keep their own colors.
        navigationView.setItemIconTintList(null);
    }
    /**
     * Draws a new point; the point is first counted and then drawn only while the record is
     * unsaved. The GONE-then-VISIBLE pair leaves the delete button visible.
     */
    void addPoint(LatLng point) {
        pointCount++;
        if(pointCount>=1){
            fabDeleteLast.setVisibility(View.GONE);
            fabDeleteLast.setVisibility(View.VISIBLE);
        }
        else{
            fabDeleteLast.setVisibility(View.GONE);
        }
        if (!saved) {
            if (!pointStack.isEmpty()) {
                // The new segment runs from the current top of pointStack to the new point and is
                // pushed before the point itself, which keeps polylineStack one entry shorter than
                // pointStack.
                polylineStack.push(map.addPolyline(new PolylineOptions().a(lineColor).a(lineWidth).add(pointStack.peek()).add(point)));
                // pointStack is non-empty inside this branch, so the save button appears as soon
                // as a second point exists.
                if (pointStack.size() >= 1) {
                    fabSave.setVisibility(View.VISIBLE);
                } else {
                    fabSave.setVisibility(View.GONE);
                }
            }
            markerStack.push(createMarker(point));
            pointStack.push(point);
            // This shows the displayDistance computed before the change; callers that recompute
            // afterwards refresh again.
            refreshDistanceText();
        }
    }
    /**
     * Shows an information layout with one OK button. The button is looked up in the show listener
     * because an AlertDialog's buttons are available only once it is shown.
     */
    public void showInfoDialog(){
        LayoutInflater inflater = getLayoutInflater();
        final View alertLayout = inflater.inflate(R.layout.custom_dialog_f_d_b_c_o_m_i, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(alertLayout);
        builder.setPositiveButton("OK", null);
        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener( new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                Button b = ((AlertDialog) dialogInterface).getButton(DialogInterface.BUTTON_POSITIVE);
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
     * With fewer than two points the text is cleared. Otherwise the truncated displayDistance is
     * shown, followed directly by the unit label.
     */
    void refreshDistanceText() {
        if (pointStack.size() < 2) {
            distanceTextView.setText("");
            return;
        } else if (pointStack.size() < 2) {
            return;
        }
        distanceTextView.setText(displayDistance.toPlainString()+ distanceUnit);
    }
    /**
     * Opens an edit form prefilled with the record's title and notes. Because the OK handler is
     * attached after the dialog is shown, it replaces the default auto-dismiss, so the dialog
     * stays open while the title is empty.
     */
    public void showSaveDialog(){

        LayoutInflater inflater = getLayoutInflater();
        final View alertLayout = inflater.inflate(R.layout.custom_dialog_update, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(alertLayout);
        builder.setPositiveButton("OK", null);
        builder.setNegativeButton("CANCEL", null);
        final AlertDialog dialog = builder.create();
        final EditText titleInput = (EditText) alertLayout.findViewById(R.id.input_distance);
        titleInput.setText(titleValue);
        titleInput.setTextColor(Color.BLACK);
        titleInput.setHintTextColor(Color.GRAY);
        final EditText notesInput = (EditText) alertLayout.findViewById(R.id.input_notes);
        notesInput.setText(notesValue);
        notesInput.setTextColor(Color.BLACK);
        notesInput.setHintTextColor(Color.GRAY);
        dialog.setOnShowListener( new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button positiveButton = ((AlertDialog) dialogInterface).getButton(DialogInterface.BUTTON_POSITIVE);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        boolean wantToCloseDialog = false;
                        String title=titleInput.getText().toString();
                        // matches("") is true only for a zero-length title; a title made of spaces
                        // is accepted.
                        if(title.matches("")){
                            titleInput.setError("Please complete the title.");
                            wantToCloseDialog=false;
                        }
                        else{
                            titleInput.setError(null);
                            wantToCloseDialog=true;
                        }
                        String notes=notesInput.getText().toString();
                        if(wantToCloseDialog==true) {
                            // Stored in the "[a, b]" form that setupMap parses when the record is
                            // opened again.
                            longitudesText=longitudes.toString();
                            latitudesText=latitudes.toString();
                            // If nothing was edited, the original distance string is kept after
                            // normalizing it, so "1250.500" becomes "1250.5". After any edit, the
                            // recomputed distanceMeters is stored instead.
                            if(userActionCount==0){
                                distanceText=new BigDecimal(distanceValueText).stripTrailingZeros().toPlainString();
                            }
                            else if(userActionCount>0){
                                distanceText=distanceMeters.stripTrailingZeros().toPlainString();
                            }
                            titleText = title;
                            notesText = notes;
                            // The record gets the current time both as epoch milliseconds and as
                            // text formatted with a fixed US locale, so month names do not follow
                            // the device language.
                            Long dateTime = System.currentTimeMillis();
                            SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy HH:mm:ss", Locale.US);
                            Date date = new Date(dateTime);
                            DistanceRecord dis;
                            // The record is built with the id read from the database, and
                            // updateDistance is given that id.
                            dis = new DistanceRecord(id,dateTime, dateFormat.format(date), titleText, notesText, longitudesText, latitudesText, distanceText);
                            dbHelper.updateDistance(dis);
                            Toast.makeText(appContext, "The distance updated successfully.", Toast.LENGTH_LONG).show();
                            // Both buttons are disabled, and their disabled colors are set so they
                            // keep their look. Setting saved to true then stops addPoint, the tap
                            // callback and deleteLastPoint from changing anything.
                            fabSave.setEnabled(false);
                            fabSave.setColorDisabled(Color.rgb(16,109,209));
                            fabDeleteLast.setEnabled(false);
                            fabDeleteLast.setColorDisabled(Color.RED);
                            saved=true;
                            successText.setVisibility(View.VISIBLE);
                            if(interstitialAd.a()){
                                interstitialAd.show();
                            }
                            dialog.dismiss();
                        }
                    }
                });
                Button negativeButton = ((AlertDialog) dialogInterface).getButton(DialogInterface.BUTTON_NEGATIVE);
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Closes the form without writing anything.
                        dialog.cancel();
                    }
                });
            }
        });
        dialog.show();
    }
    /**
     * Shows the settings prompt when GPS is off, then checks again. Because the dialog does not
     * block, that second check usually returns the same result as the first one.
     */
    public boolean ensureGpsEnabled() {
        if (!isGpsEnabled()) {
            showGpsSettingsPrompt();
        }
        return isGpsEnabled();
    }
    /**
     * Offers to open the system location settings; Cancel just dismisses the dialog.
     */
    public void showGpsSettingsPrompt() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("LOCATION SETTINGS");
        builder.setMessage("GPS Location is not enabled.\nDo you want to go to settings to enable it?");
        builder.setPositiveButton("Location Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawerLayout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
            return;
        }
        confirmExit();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Passes the new configuration on so the drawer toggle can adjust its state.
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_distance);
        setupToolbar();
        appContext = this.getApplicationContext();
        successText = (TextView) findViewById(R.id.success);
        distanceTextView = (TextView) findViewById(R.id.distance_text);
        dbHelper=new GpsDatabaseHelper(appContext);
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.gps_measurement_update_distance_interstitial));
        interstitialAd.loadAd(adRequest);
        pointCount=0;
        userActionCount=0;
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        fabMenu = (FloatingActionMenu) findViewById(R.id.fab_menu);
        fabInfo = (FloatingActionButton) findViewById(R.id.fab_info);
        fabSave = (FloatingActionButton) findViewById(R.id.fab_save);
        fabDeleteLast = (FloatingActionButton) findViewById(R.id.fab_delete_last_point);
        fabSave.setOnClickListener(createButtonListener());
        fabInfo.setOnClickListener(createButtonListener());
        fabDeleteLast.setOnClickListener(createButtonListener());
        Intent intent=getIntent();
        updateKey=intent.getStringExtra("id_for_update");
        // UPDATE_ID is read only when the string extra equals "id_for_update", ignoring case;
        // otherwise updateId stays 0.
        if(updateKey.equalsIgnoreCase("id_for_update")){
            updateId=intent.getIntExtra("UPDATE_ID",0);
        }
        database=new GpsDatabaseHelper(this).getWritableDatabase();
        // The id is passed as a bound argument. The fields are filled only when exactly one row
        // matches; otherwise they stay null.
        cursor=database.rawQuery("SELECT id, date_time, date_and_time, title, notes, longtitude, latitude, distance  FROM table_distance" +
                " WHERE id = ?",new String[]{""+updateId});
        if(cursor.getCount()==1){
            cursor.moveToFirst();
            idText=cursor.getString(cursor.getColumnIndex("id"));
            id=Integer.parseInt(idText);
            dateTimeText=cursor.getString(cursor.getColumnIndex("date_time"));
            dateAndTimeText=cursor.getString(cursor.getColumnIndex("date_and_time"));
            titleValue=cursor.getString(cursor.getColumnIndex("title"));
            notesValue=cursor.getString(cursor.getColumnIndex("notes"));
            longitudeText=cursor.getString(cursor.getColumnIndex("longtitude"));
            latitudeText=cursor.getString(cursor.getColumnIndex("latitude"));
            distanceValueText=cursor.getString(cursor.getColumnIndex("distance"));
        }
        // The cursor and the database are closed before the map callback runs, because setupMap
        // needs only the copied strings.
        cursor.close();
        database.close();
        Snippet_window_for_update_distance sf = (Snippet_window_for_update_distance) getSupportFragmentManager().findFragmentById(R.id.fragment);
        sf.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                setupMap(googleMap);
            }
        });
        // These two listeners replace the shared ones set earlier on the same buttons, so the save
        // and delete buttons call their actions directly.
        fabSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSaveDialog();
            }
        });
        fabDeleteLast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteLastPoint();
            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }
    @Override
    public void onDestroy() {
        // displayCurrentLocation becomes true only inside setupMap, so map has already been
        // assigned whenever this branch runs.
        if (displayCurrentLocation) {
            // Check if we have location permission
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                map.a(false);
            }
        }
        if (adView != null) {
            adView.c();
        }
        super.onDestroy();
    }
    @Override
    public void onLocationChanged(Location location) {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            map.a(true);
        }
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(new LatLng(location.getLatitude(), location.getLongitude()))
                .a(zoomLevel)
                .c(0)
                .b(0)
                .build();
        map.a(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onPause() {
        // Stops location updates while paused; onResume registers them again.
        if (displayCurrentLocation) {
            // Check if we have location permission
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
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
        // Syncs the toggle icon with the drawer's state after any state restore.
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }
    @Override
    public void onProviderDisabled(String provider) {
    }
    @Override
    public void onProviderEnabled(String provider) {
    }
    @Override
    public void onResume() {
        super.onResume();
        if (displayCurrentLocation) {
            if (providerType == 0) {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                        ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 3600000, 10000, this);
                }
            } else if (providerType == 1) {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                        ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 3600000, 10000, this);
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
     * Reads the GPS provider's current enabled state from the LocationManager.
     */
    public boolean isGpsEnabled() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
    /**
     * Network counterpart of ensureGpsEnabled: it prompts when the provider is off, then checks
     * again.
     */
    public boolean ensureNetworkEnabled() {
        if (!isNetworkEnabled()) {
            showNetworkSettingsPrompt();
        }
        return isNetworkEnabled();
    }
    /**
     * Same settings prompt as the GPS version, with wording for the network provider.
     */
    public void showNetworkSettingsPrompt() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("LOCATION SETTINGS");
        builder.setMessage("Network Location is not enabled.\nDo you want to go to settings to enable it?");
        builder.setPositiveButton("Location Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }
    /**
     * Reads the network provider's current enabled state from the LocationManager.
     */
    public boolean isNetworkEnabled() {
        return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
    /**
     * YES finishes this activity and removes its task; NO cancels the dialog and leaves the
     * activity running.
     */
    public void confirmExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Leave application?");
        builder.setMessage("Are you sure you want to leave the application?");
        builder.setIcon(R.drawable.exit2);
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finishAndRemoveTask();

            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }
}
