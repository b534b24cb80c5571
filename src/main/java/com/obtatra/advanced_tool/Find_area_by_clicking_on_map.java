/*
 * Builds an outline from map points handed to a callback that setupMap registers, adding a marker
 * for each point and a line from the one before it, and shows the enclosed area and the perimeter
 * of the closed ring in units chosen in the shared preferences. onCreate reads those preferences,
 * wires the buttons and asks the map fragment for its map; setupMap then applies the display
 * options and installs the point callback. Each point goes through addPoint, which grows the
 * parallel points, markers and polylines stacks, and the callback then appends to the latitude and
 * longitude lists, recomputes the perimeter and calls updateLabels; deleteLastPoint undoes the
 * newest point the same way. A successful save writes the outline, area and perimeter to the
 * database and sets isSaved, after which new points are dropped and nothing more is removed.
 * Location updates, when the settings enable them, build a camera position from each fix and take
 * no part in the measurement.
 */
package com.obtatra.advanced_tool;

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
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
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
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Stack;

public class Find_area_by_clicking_on_map extends AppCompatActivity implements LocationListener,
        GoogleMap.c_2, GoogleMap.d, GoogleMap.e {

    /**
     * Both labels stay null until onCreate looks them up, which happens after its first
     * updateLabels call; updateLabels tests areaText for null, so that early call writes nothing.
     */
    private TextView areaText;
    private TextView distanceText;

    /**
     * Shown as soon as setupMap has the map and dismissed by the map-loaded callback; it is
     * cancelable, so the user can close it before the map finishes loading.
     */
    private ProgressDialog loadingDialog;

    protected FloatingActionMenu fabMenu;
    private FloatingActionButton infoButton;
    /**
     * saveButton and deleteLastButton are shown or hidden as points come and go, and both are
     * disabled once a save succeeds.
     */
    private FloatingActionButton saveButton;
    private FloatingActionButton deleteLastButton;

    private ActionBarDrawerToggle drawerToggle;
    protected DrawerLayout drawerLayout;
    protected NavigationView navigationView;

    private GoogleMap map;

    /**
     * Alpha 128 out of 255 makes the fill roughly half transparent, so the map stays visible under
     * the outline.
     */
    private static final int polygonFillColor = Color.argb(128, 39, 112, 232);

    /**
     * Static, so all instances of this activity share it; setupMap rebuilds it from the drawable
     * before it registers the point callback, so addMarker never sees it unset.
     */
    private static BitmapDescriptor markerIcon;

    /**
     * Running sums in kilometres: totalPerimeterKm and segmentDistanceKm are used when a point is
     * added, totalDistanceKm and segmentDistanceKmRemoved when deleteLastPoint removes one. Each
     * sum is reset to zero and rebuilt from all remaining points rather than adjusted by a single
     * segment.
     */
    private double totalPerimeterKm;
    protected double totalDistanceKm;
    private double segmentDistanceKm;
    protected double segmentDistanceKmRemoved;

    protected int areaUnitIndex;
    /**
     * The factor strings are turned into BigDecimal values during the calculations, so they must
     * hold a plain decimal number or the constructor throws; the labels are appended to the
     * displayed numbers.
     */
    private String areaUnitFactor;
    private String areaUnitLabel;
    protected int perimeterUnitIndex;
    private String perimeterUnitLabel;
    private String perimeterUnitFactor;
    /**
     * perimeterInMeters carries no unit factor and is what a save stores; perimeter is in the
     * display unit and is what the distance label shows. perimeter starts at zero so the label has
     * a value before the first computation.
     */
    private BigDecimal perimeterInMeters;
    private BigDecimal perimeter = BigDecimal.ZERO;

    /**
     * Counts added points separately from points.size() and is used only to decide whether
     * deleteLastButton is visible.
     */
    private int pointCount;
    protected int mapTypeIndex;
    private int mapType;
    private String mapTitle;
    protected String zoomLevelPref;
    /**
     * Read once in onCreate and used as the zoom of the camera position built on each location
     * fix.
     */
    private int zoomLevel;
    protected int lineWidthIndex;
    /**
     * lineWidth and lineColor style each new segment that addPoint draws; segments already on the
     * map keep the style they were drawn with.
     */
    private float lineWidth;
    protected int lineColorIndex;
    private int lineColor;
    private boolean displayCompass;
    private boolean displayZoomLevel;
    private boolean displayMapToolbar;
    private boolean displayCurrentLocation;
    /**
     * Read in setupMap, where 0 selects the network provider and 1 GPS; until then it holds Java's
     * default 0, so an onResume before the map arrives takes the network branch.
     */
    private int locationProvider;

    /**
     * Degree coordinates of the points in the order they arrived, kept the same length as the
     * points stack; their toString forms are what a save stores.
     */
    private ArrayList<Double> longitudes;
    private ArrayList<Double> latitudes;

    /**
     * Scratch arrays for the perimeter loop, reallocated to the current point count on each
     * recomputation; entry i pairs point i with the next point, wrapping from the last point to
     * the first.
     */
    private double[] lat1Radians;
    private double[] lat2Radians;
    private double[] lng1Radians;
    private double[] lng2Radians;

    private LocationManager mLocationManager;

    private Polygon polygon;

    /**
     * Used as undo stacks. Each point has exactly one marker, and each point after the first has
     * the line that joins it to the previous point, so once any point exists polylines holds one
     * entry fewer than points.
     */
    private final Stack<LatLng> points = new Stack<>();
    private final Stack<Polyline> polylines = new Stack<>();
    private final Stack<Marker> markers = new Stack<>();

    /**
     * Default shared preferences; setupMap reads the provider choice from it, onCreate the rest.
     */
    private SharedPreferences prefs;

    private Context context;
    private GpsDatabaseHelper database;

    private String savedLongitudes;
    private String savedLatitudes;
    private String savedArea;
    private String savedPerimeter;
    private String savedTitle;
    private String savedNotes;

    private TextView successText;
    private AdView mAdView;
    private InterstitialAd interstitialAd;

    /**
     * Set to true only after a successful save and not reset anywhere in this class; the point
     * callback, addPoint and deleteLastPoint all test it, so a saved outline cannot be edited.
     */
    private Boolean isSaved = false;

    /**
     * Called once the map fragment delivers its map. Registers this activity for the map's events,
     * starts location updates if the settings ask for them, applies the map type and UI options,
     * shows the loading dialog, and finally installs the point callback that drives the
     * measurement.
     */
    private void setupMap(GoogleMap googleMap) {

        map = googleMap;

        map.a((GoogleMap.c_2) this);
        map.a((GoogleMap.d) this);
        map.a((GoogleMap.e) this);

        if (map != null)
            map.a((GoogleMap.d) this);

        map.a();

        if (displayCurrentLocation) {

            // The provider preference is read here rather than in onCreate; values other than 0
            // and 1 request no updates, and Integer.parseInt throws NumberFormatException on a
            // non-numeric value.
            locationProvider = Integer.parseInt(prefs.getString("provider", "0"));

            if (locationProvider == 0) {

                requestNetworkUpdates();

            } else if (locationProvider == 1) {

                requestGpsUpdates();
            }
        }

        map.setMapType(mapType);
        map.getUiSettings().a(displayZoomLevel);
        map.getUiSettings().b(displayCompass);
        map.getUiSettings().d(displayMapToolbar);

        loadingDialog = new ProgressDialog(Find_area_by_clicking_on_map.this);
        // The title joins the map type name looked up in onCreate with a fixed suffix.
        loadingDialog.setTitle(mapTitle + " Map Loading...");
        loadingDialog.setMessage("Please wait");
        loadingDialog.setCancelable(true);
        loadingDialog.show();
        map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                loadingDialog.dismiss();
            }
        });

        markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.marker32);

        // For each point received, addPoint runs first and already calls updateLabels with the
        // perimeter from the previous point; the perimeter is then recomputed below, and the
        // closing updateLabels call shows the new value. Both refreshes also rebuild the area
        // polygon through calculateAreaText.
        map.a(new GoogleMap.a() {
            @Override
            public void a(LatLng point) {

                // Once saved, a received point is dropped entirely, so neither the stacks nor the
                // coordinate lists change.
                if (!isSaved) {
                    addPoint(point);

                    // Appended after addPoint has pushed to the stacks, so the points stack and
                    // both lists have the same length again when the perimeter loop runs.
                    latitudes.add(point.latitude);
                    longitudes.add(point.longitude);

                    // With a single point there is no segment; totalPerimeterKm keeps its earlier
                    // value, but neither perimeter branch below runs, so it is not used.
                    if (points.size() >= 2) {

                        lat1Radians = new double[latitudes.size()];
                        lat2Radians = new double[latitudes.size()];
                        lng1Radians = new double[latitudes.size()];
                        lng2Radians = new double[latitudes.size()];

                        totalPerimeterKm = 0;

                        // Sum of great-circle distances between consecutive points, closing back to the first one
                        for (int i = 0; i < latitudes.size(); i++) {

                            lat1Radians[i] = latitudes.get(i) * (Math.PI / 180);

                            if (i < latitudes.size() - 1) {

                                lat2Radians[i] = latitudes.get(i + 1) * (Math.PI / 180);

                            } else if (i == latitudes.size() - 1) {

                                lat2Radians[i] = latitudes.get(0) * (Math.PI / 180);
                            }

                            lng1Radians[i] = longitudes.get(i) * (Math.PI / 180);

                            if (i < latitudes.size() - 1) {

                                lng2Radians[i] = longitudes.get(i + 1) * (Math.PI / 180);

                            } else if (i == latitudes.size() - 1) {

                                lng2Radians[i] = longitudes.get(0) * (Math.PI / 180);
                            }

                            // Spherical law of cosines on a sphere of radius 6371.01 km.
                            // Math.min(1, ...) stops rounding from pushing the cosine above 1,
                            // where Math.acos returns NaN; identical points give 0. Example: two
                            // points on the equator one degree of longitude apart give
                            // acos(cos(0.0174533)) = 0.0174533 rad, times 6371.01, about 111.195
                            // km.
                            segmentDistanceKm = Math.acos(Math.min(1, Math.sin(lat1Radians[i]) * Math.sin(lat2Radians[i]) +
                                    Math.cos(lat1Radians[i]) * Math.cos(lat2Radians[i]) *
                                            Math.cos(lng2Radians[i] - lng1Radians[i]))) * (6371.01);

                            totalPerimeterKm = totalPerimeterKm + segmentDistanceKm;
                        }
                    }

                    // Dividing by 2 always gives a terminating decimal, so divide without a
                    // rounding mode cannot throw here. Example: two points 1 km apart give
                    // totalPerimeterKm = 2, so the perimeter is 1000 m times the unit factor.
                    // perimeterUnitFactor must be a numeric string, or the BigDecimal constructor
                    // throws.
                    if (points.size() == 2) {

                        // With two points the closed ring covers the same segment twice
                        perimeter = new BigDecimal(totalPerimeterKm).multiply(new BigDecimal(1000)).
                                multiply(new BigDecimal(perimeterUnitFactor)).divide(new BigDecimal(2)).setScale(3, BigDecimal.ROUND_DOWN);

                        // Uses the same total without the unit factor, so the stored perimeter
                        // does not depend on the display unit chosen.
                        perimeterInMeters = new BigDecimal(totalPerimeterKm).multiply(new BigDecimal(1000)).setScale(3, BigDecimal.ROUND_DOWN);

                    } else if (points.size() >= 3) {

                        // From three points the ring has distinct sides and the sum is used as it
                        // is. ROUND_DOWN truncates toward zero at three decimals, so 1234.56789
                        // becomes 1234.567.
                        perimeter = new BigDecimal(totalPerimeterKm).multiply(new BigDecimal(1000)).
                                multiply(new BigDecimal(perimeterUnitFactor)).setScale(3, BigDecimal.ROUND_DOWN);

                        perimeterInMeters = new BigDecimal(totalPerimeterKm).multiply(new BigDecimal(1000)).setScale(3, BigDecimal.ROUND_DOWN);
                    }

                    updateLabels();
                }
            }
        });
    }

    /**
     * Builds the marker from the static markerIcon; the result is pushed by addPoint so
     * deleteLastPoint can pop it again.
     */
    private Marker addMarker(LatLng point) {

        return map.addMarker(new MarkerOptions().position(point).a(true)
                .icon(markerIcon));
    }

    /**
     * This and the next four overrides satisfy the interfaces declared on the class; their bodies
     * are empty, and a(Marker) returns false.
     */
    @Override
    public void b(Marker marker) {

    }

    @Override
    public void c(Marker marker) {

    }

    @Override
    public boolean a(Marker marker) {
        return false;
    }

    @Override
    public void a(Polygon polygon) {

    }

    @Override
    public void d(Marker marker) {

    }

    /**
     * Dispatches by comparing the clicked view with the three button fields. onCreate sets it on
     * all three buttons but then replaces the listeners of saveButton and deleteLastButton, so
     * only infoButton keeps it.
     */
    private View.OnClickListener createButtonClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view == infoButton) {
                    showInfoDialog();
                }
                if (view == saveButton) {
                    showSaveDialog();
                }
                if (view == deleteLastButton) {
                    deleteLastPoint();
                }
            }
        };
    }

    /**
     * Returns the area as plain text without any unit factor and redraws the filled polygon as a
     * side effect: a() is called on any earlier polygon, then, with three or more points, a new
     * one is added from the current points. Fewer than three points return "0" and add nothing.
     * AreaCalculator.area decides the unit of the value; the result is truncated to three decimals
     * with trailing zeros stripped, so 12.5000 prints as 12.5.
     */
    private String calculateAreaText() {

        if (polygon != null)
            polygon.a();

        if (points.size() < 3)
            return new BigDecimal(0).toString();

        double value = AreaCalculator.area(points);

        polygon = map.addPolygon(new PolygonOptions()
                .a(points)
                .a(0.0F)
                .b(polygonFillColor)
        );

        return new BigDecimal(value).setScale(3, BigDecimal.ROUND_DOWN).stripTrailingZeros().toPlainString();
    }

    /**
     * Undoes the newest point: pops its marker, the point and, unless it was the first point, the
     * line leading to it, removes the matching coordinates, then rebuilds the perimeter from the
     * remaining points the same way the point callback does and refreshes the labels.
     */
    private void deleteLastPoint() {

        pointCount = pointCount - 1;

        if (pointCount <= 0) {
            deleteLastButton.setVisibility(View.GONE);

        } else {
            deleteLastButton.setVisibility(View.VISIBLE);
        }

        if (!isSaved) {

            // Returning here leaves the stacks and lists untouched when there is nothing to undo.
            if (points.isEmpty()) {
                return;
            }

            markers.pop().a();

            LatLng pointRemove = points.pop();

            // After the pop, an empty stack means the removed point was the first one, which never
            // had a line, so polylines is left alone; this keeps it one entry shorter than points.
            if (!points.isEmpty() && !polylines.isEmpty()) {
                polylines.pop().a();
            }

            // Save stays offered only with three or more points, matching addPoint, which shows it
            // when the third point arrives.
            if (points.size() <= 2) {

                saveButton.setVisibility(View.GONE);

            } else {
                saveButton.setVisibility(View.VISIBLE);
            }

            // Both sums are zeroed because they are rebuilt from scratch; with fewer than two
            // points left they stay zero.
            segmentDistanceKmRemoved = 0;
            totalDistanceKm = 0;

            // Index size() - 1 is the newest coordinate. points was just found non-empty before
            // its pop and the lists match its length, so neither list is empty here.
            latitudes.remove(latitudes.size() - 1);
            longitudes.remove(longitudes.size() - 1);

            if (points.size() >= 2) {

                lat1Radians = new double[latitudes.size()];
                lat2Radians = new double[latitudes.size()];
                lng1Radians = new double[latitudes.size()];
                lng2Radians = new double[latitudes.size()];

                // Sum of great-circle distances between consecutive points, closing back to the first one
                for (int i = 0; i < latitudes.size(); i++) {

                    lat1Radians[i] = latitudes.get(i) * (Math.PI / 180);

                    if (i < latitudes.size() - 1) {

                        lat2Radians[i] = latitudes.get(i + 1) * (Math.PI / 180);

                    } else if (i == latitudes.size() - 1) {

                        lat2Radians[i] = latitudes.get(0) * (Math.PI / 180);
                    }

                    lng1Radians[i] = longitudes.get(i) * (Math.PI / 180);

                    if (i < latitudes.size() - 1) {

                        lng2Radians[i] = longitudes.get(i + 1) * (Math.PI / 180);

                    } else if (i == latitudes.size() - 1) {

                        lng2Radians[i] = longitudes.get(0) * (Math.PI / 180);
                    }

                    segmentDistanceKmRemoved = Math.acos(Math.min(1, Math.sin(lat1Radians[i]) * Math.sin(lat2Radians[i]) +
                            Math.cos(lat1Radians[i]) * Math.cos(lat2Radians[i]) *
                                    Math.cos(lng2Radians[i] - lng1Radians[i]))) * (6371.01);

                    totalDistanceKm = totalDistanceKm + segmentDistanceKmRemoved;
                }
            }

            // Same rules as in the point callback: going from three points back to two turns the
            // ring into one segment counted twice, which the two-point branch halves.
            if (points.size() == 2) {

                perimeter = new BigDecimal(totalDistanceKm).multiply(new BigDecimal(1000)).
                        multiply(new BigDecimal(perimeterUnitFactor)).divide(new BigDecimal(2)).setScale(3, BigDecimal.ROUND_DOWN);

                perimeterInMeters = new BigDecimal(totalDistanceKm).multiply(new BigDecimal(1000)).setScale(3, BigDecimal.ROUND_DOWN);

            } else if (points.size() >= 3) {

                perimeter = new BigDecimal(totalDistanceKm).multiply(new BigDecimal(1000)).
                        multiply(new BigDecimal(perimeterUnitFactor)).setScale(3, BigDecimal.ROUND_DOWN);

                perimeterInMeters = new BigDecimal(totalDistanceKm).multiply(new BigDecimal(1000)).setScale(3, BigDecimal.ROUND_DOWN);
            }

            updateLabels();
        }
    }

    /**
     * Asks for GPS fixes no more often than once an hour (3600000 ms) and only after moving 10000
     * m, so fixes after the first are rare. If GPS is off it returns without a request after
     * ensureGpsEnabled has offered the settings dialog, and onResume requests again when the user
     * comes back. requestLocationUpdates throws SecurityException without location permission,
     * which is caught and printed.
     */
    private void requestGpsUpdates() {

        if (!ensureGpsEnabled())
            return;

        try {
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 3600000, 10000, this);

        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as requestGpsUpdates, for the network provider and its own settings dialog.
     */
    private void requestNetworkUpdates() {

        if (!ensureNetworkEnabled())
            return;

        try {
            mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 3600000, 10000, this);

        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns on the action-bar home button used by the drawer toggle and routes each drawer item to
     * its screen.
     */
    private void setupNavigationDrawer() {

        if (getSupportActionBar() != null) {

            getSupportActionBar().setHomeButtonEnabled(true);
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        context = getApplicationContext();

        drawerLayout = findViewById(R.id.drawerLayout);

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.hello_world, R.string.hello_world) {
        };

        drawerLayout.addDrawerListener(drawerToggle);

        navigationView = findViewById(R.id.navigation_view);

        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {

                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {

                        Intent intent;

                        switch (menuItem.getItemId()) {

                            // Choosing this same screen finishes the current instance and starts a
                            // new one, whose stacks and lists start empty.
                            case R.id.find_area_by_clicking_on_map:

                                intent = new Intent(Find_area_by_clicking_on_map.this,
                                        Find_area_by_clicking_on_map.class);
                                break;

                            case R.id.find_area_in_real_time:

                                intent = new Intent(Find_area_by_clicking_on_map.this,
                                        Find_area_in_real_time.class);
                                break;

                            case R.id.find_distance_by_clicking_on_map:

                                intent = new Intent(Find_area_by_clicking_on_map.this,
                                        Find_distance_by_clicking_on_map.class);
                                break;

                            case R.id.find_distance_in_real_time:

                                intent = new Intent(Find_area_by_clicking_on_map.this,
                                        Find_distance_in_real_time.class);
                                break;

                            case R.id.display_all_distances:

                                intent = new Intent(Find_area_by_clicking_on_map.this,
                                        Display_all_measurements.class);
                                break;

                            case R.id.display_all_areas:

                                intent = new Intent(Find_area_by_clicking_on_map.this,
                                        Display_all_areas.class);
                                break;

                            case R.id.settings:

                                intent = new Intent(Find_area_by_clicking_on_map.this,
                                        Settings_preferences.class);
                                break;

                            case R.id.about:

                                intent = new Intent(Find_area_by_clicking_on_map.this,
                                        About.class);
                                break;

                            // Exit ends and removes the whole task instead of starting a screen,
                            // so it returns before the intent code below.
                            case R.id.exit:
                                finishAndRemoveTask();
                                return false;

                            default:
                                return false;
                        }

                        // CLEAR_TOP and NEW_TASK are applied to every destination, and this
                        // activity is finished right after starting it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_NEW_TASK);

                        startActivity(intent);
                        finish();

                        // Returning false tells NavigationView not to show the item as selected.
                        return false;
                    }
                });

        navigationView.setItemIconTintList(null);
    }

    /**
     * Draws a line from the previous point, read with peek before the push, to the new one in the
     * configured colour and width, then pushes the marker and the point. It calls updateLabels
     * with whatever perimeter was last computed; the point callback recomputes the perimeter
     * afterwards. It does not touch the latitude and longitude lists, so any other caller must
     * keep them in step with the stacks.
     */
    void addPoint(LatLng point) {

        pointCount = pointCount + 1;

        if ((pointCount >= 1)) {

            deleteLastButton.setVisibility(View.GONE);
            deleteLastButton.setVisibility(View.VISIBLE);

        } else {

            deleteLastButton.setVisibility(View.GONE);
        }

        if (!isSaved) {

            if (!points.isEmpty()) {

                polylines.push(map.addPolyline(new PolylineOptions()
                        .a(lineColor)
                        .a(lineWidth)
                        .add(points.peek())
                        .add(point)));

                // points.size() is read before the push, so a size of 2 here means the third point
                // is being added.
                if (points.size() >= 2) {

                    saveButton.setVisibility(View.VISIBLE);

                } else {
                    saveButton.setVisibility(View.GONE);
                }
            }

            markers.push(addMarker(point));
            points.push(point);

            updateLabels();
        }
    }

    /**
     * The OK listener is set in onShow because getButton returns the dialog's button only once the
     * dialog has been shown.
     */
    public void showInfoDialog() {

        final View view = getLayoutInflater().inflate(R.layout.custom_dialog_f_a_b_c_o_m_i, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this)
                .setView(view)
                .setPositiveButton("OK", null);

        final AlertDialog dialog = alertDialogBuilder.create();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                Button positiveButton = ((AlertDialog) dialogInterface).getButton(AlertDialog.BUTTON_POSITIVE);
                positiveButton.setOnClickListener(new View.OnClickListener() {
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
     * Chooses label text by point count. Under two points both labels are cleared, with two points
     * only the perimeter shows, and from three points the area text from calculateAreaText is
     * parsed back into a BigDecimal, multiplied by areaUnitFactor, truncated to three decimals and
     * given the unit label. Each branch calls calculateAreaText, so each refresh also redraws the
     * polygon.
     */
    void updateLabels() {

        if (areaText != null) {

            if (points.size() < 2) {

                String str = calculateAreaText();

                if (str.equalsIgnoreCase("0")) {

                    areaText.setText("");
                }

                if (str.equalsIgnoreCase("0.000")) {

                    areaText.setText("");
                }

                distanceText.setText("");

            } else if (points.size() == 2) {

                String str = calculateAreaText();

                if (str.equalsIgnoreCase("0")) {

                    areaText.setText("");
                }

                if (str.equalsIgnoreCase("0.000")) {

                    areaText.setText("");
                }

                distanceText.setText(perimeter.toPlainString() + perimeterUnitLabel);

            } else if (points.size() >= 3) {

                distanceText.setText(perimeter.toPlainString() + perimeterUnitLabel);
                // Example: area text 1234.5 with a factor of 0.0001 gives 0.12345, truncated to
                // 0.123 before the label is appended.
                areaText.setText(new BigDecimal(calculateAreaText()).multiply(new BigDecimal(areaUnitFactor)).
                        setScale(3, BigDecimal.ROUND_DOWN).stripTrailingZeros().toPlainString() + areaUnitLabel);
            }
        }
    }

    /**
     * Asks for a title and optional notes. The OK listener is installed in onShow, replacing the
     * default that would dismiss after any click, so an empty title keeps the dialog open with an
     * error on the field.
     */
    public void showSaveDialog() {

        final View dialogLayout = getLayoutInflater().inflate(R.layout.area_and_perimeter_by_click, null);

        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(dialogLayout)
                .setPositiveButton("OK", null)
                .setNegativeButton("CANCEL", null)
                .create();

        final EditText titleInput = (EditText) dialogLayout.findViewById(R.id.input_distance);
        titleInput.setTextColor(Color.BLACK);
        titleInput.setHintTextColor(Color.GRAY);

        final EditText notesInput = (EditText) dialogLayout.findViewById(R.id.input_notes);
        notesInput.setTextColor(Color.BLACK);
        notesInput.setHintTextColor(Color.GRAY);

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                final AlertDialog dialog = (AlertDialog) dialogInterface;
                Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String title = titleInput.getText().toString();
                        Boolean valid = true;

                        // matches("") is true only for an empty string, so a title made of spaces
                        // passes.
                        if (title.matches("")) {

                            titleInput.setError("Please complete the title.");
                            valid = false;

                        } else {

                            titleInput.setError(null);
                        }

                        String notes = notesInput.getText().toString();

                        if (valid == true) {

                            // ArrayList.toString gives the bracketed, comma-separated form, for
                            // example [10.5, 10.6, 10.7], and that text is what the record stores.
                            savedLongitudes = longitudes.toString();
                            savedLatitudes = latitudes.toString();
                            // This call also redraws the polygon; the stored area has no unit
                            // factor, unlike the area label.
                            savedArea = calculateAreaText();
                            savedPerimeter = perimeterInMeters.stripTrailingZeros().toPlainString();
                            savedTitle = title;
                            savedNotes = notes;

                            // The same millisecond timestamp goes into the record both raw and
                            // formatted in a US-locale pattern of day, full month name, year and
                            // 24-hour time.
                            Long timestamp = System.currentTimeMillis();

                            SimpleDateFormat getDate = new SimpleDateFormat("dd MMMM yyyy HH:mm:ss", Locale.US);

                            Date netDate = new Date(timestamp);

                            database.saveArea(new AreaRecord(timestamp, getDate.format(netDate), savedTitle, savedNotes,
                                    savedLongitudes, savedLatitudes, savedArea, savedPerimeter));

                            Toast.makeText(context, "The area and the perimeter saved successfully.",
                                    Toast.LENGTH_LONG).show();

                            // After a save both buttons are disabled with their disabled colours
                            // set, and isSaved blocks any further change; nothing here resets it,
                            // so a new measurement needs a new instance, for example from the
                            // drawer.
                            saveButton.setEnabled(false);
                            saveButton.setColorDisabled(Color.rgb(16, 109, 209));
                            deleteLastButton.setEnabled(false);
                            deleteLastButton.setColorDisabled(Color.RED);

                            isSaved = true;

                            successText.setVisibility(View.VISIBLE);

                            if (interstitialAd.a()) {
                                interstitialAd.show();
                            }

                            dialog.dismiss();
                        }
                    }
                });

                Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        dialog.cancel();
                    }
                });
            }
        });

        dialog.show();
    }

    /**
     * Shows the settings dialog when GPS is off and returns the provider state read a second time.
     * The dialog does not block, so that second read happens before the user can act and gives
     * false whenever the first one did, unless the state changes in between.
     */
    public boolean ensureGpsEnabled() {

        if (!isGpsEnabled())
            showGpsSettingsDialog();

        return isGpsEnabled();
    }

    public void showGpsSettingsDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("LOCATION SETTINGS")
                .setMessage("GPS Location is not enabled." +
                        "\n" + "Do you want to go to settings to enable it?")
                .setPositiveButton("Location Settings", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);

                        startActivity(intent);
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.show();
    }

    /**
     * Back first closes an open drawer; with the drawer closed it only offers the exit dialog and
     * does not call super, so Back by itself does not finish the activity.
     */
    @Override
    public void onBackPressed() {

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawerLayout);

        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);

        } else {

            showExitDialog();
        }
    }

    /**
     * Passes the new configuration to the drawer toggle so its indicator fits the new layout.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Order matters here: preferences are read before the lookups that depend on them,
     * updateLabels runs while areaText is still null and does nothing, and the map is requested
     * last, after the preference values, lists and buttons that setupMap and the point callback
     * use have been set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_area_by_clicking_on_map);

        setupNavigationDrawer();

        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.gps_measurement_find_area_by_clicking_on_map_interstitial));
        interstitialAd.loadAd(adRequest);

        context = getApplicationContext();

        pointCount = 0;

        mLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

        prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        // Integer.parseInt throws NumberFormatException on a stored value that is not a whole
        // number; the second argument of getString is used only when the key is missing.
        mapTypeIndex = Integer.parseInt(prefs.getString("map_type", "0"));
        mapType = MapSettingsLookup.getMapTypeConstant(mapTypeIndex);
        mapTitle = MapSettingsLookup.getMapTypeName(mapTypeIndex);

        zoomLevelPref = prefs.getString("zoom_level", "18");
        zoomLevel = MapSettingsLookup.parseNumberOrDefault(zoomLevelPref);

        perimeterUnitIndex = Integer.parseInt(prefs.getString("perimeter_unit", "1"));
        perimeterUnitFactor = MapSettingsLookup.getDistanceConversionFactor(perimeterUnitIndex);
        perimeterUnitLabel = MapSettingsLookup.getDistanceUnitLabel(perimeterUnitIndex);

        areaUnitIndex = Integer.parseInt(prefs.getString("area_unit", "1"));
        areaUnitFactor = MapSettingsLookup.getAreaConversionFactor(areaUnitIndex);
        areaUnitLabel = MapSettingsLookup.getAreaUnitLabel(areaUnitIndex);

        lineWidthIndex = Integer.parseInt(prefs.getString("line_width", "2"));
        lineWidth = MapSettingsLookup.getStrokeWidth(lineWidthIndex);

        lineColorIndex = Integer.parseInt(prefs.getString("line_color", "0"));
        lineColor = MapSettingsLookup.getColor(lineColorIndex);

        displayCompass = prefs.getBoolean("display_compass", true);
        displayZoomLevel = prefs.getBoolean("display_zoom_level", true);
        displayMapToolbar = prefs.getBoolean("display_map_toolbar", false);
        displayCurrentLocation = prefs.getBoolean("display_current_location", true);

        successText = (TextView) Find_area_by_clicking_on_map.this.findViewById(R.id.success);

        latitudes = new ArrayList<>();
        longitudes = new ArrayList<>();

        updateLabels();

        database = new GpsDatabaseHelper(context);

        areaText = (TextView) findViewById(R.id.area);
        distanceText = (TextView) findViewById(R.id.distance_text);

        fabMenu = (FloatingActionMenu) findViewById(R.id.fab_menu);
        infoButton = (FloatingActionButton) findViewById(R.id.fab_info);
        saveButton = (FloatingActionButton) findViewById(R.id.fab_save);
        deleteLastButton = (FloatingActionButton) findViewById(R.id.fab_delete_last_point);

        saveButton.setOnClickListener(createButtonClickListener());
        infoButton.setOnClickListener(createButtonClickListener());
        deleteLastButton.setOnClickListener(createButtonClickListener());

        // This listener and the one for deleteLastButton replace the shared listener set just
        // above on the same buttons.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showSaveDialog();
            }
        });

        deleteLastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                deleteLastPoint();
            }
        });

        // The cast assumes the fragment with this id is a Snippet_window_find_a_p_b_c_o_m;
        // setupMap is reached only through the callback given to getMapAsync.
        Snippet_window_find_a_p_b_c_o_m fragment = ((Snippet_window_find_a_p_b_c_o_m)
                getSupportFragmentManager()
                        .findFragmentById(R.id.fragment));

        fragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                setupMap(googleMap);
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

        // Uses the same permission test as onLocationChanged; map can still be null here if the
        // map never arrived, hence the null check.
        if (displayCurrentLocation == true && map != null && (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            map.a(false);
        }

        if (mAdView != null) {
            mAdView.c();
        }

        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location location) {

        // Updates are asked for before the map has come; until then a fix has no map to move.
        if (map == null)
            return;

        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            map.a(true);
        }

        // The camera position targets the fix at zoomLevel from the settings, with the other two
        // builder values set to zero.
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());

        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(latLng)
                .a(zoomLevel)
                .c(0.0F)
                .b(0.0F)
                .build();

        map.a(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (drawerToggle.onOptionsItemSelected(item))
            return true;

        return super.onOptionsItemSelected(item);
    }

    /**
     * Removes updates under the displayCurrentLocation and permission test, so a paused activity
     * stops receiving fixes; onResume asks for them again.
     */
    @Override
    public void onPause() {

        if (displayCurrentLocation == true && (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            mLocationManager.removeUpdates(this);
        }

        if (mAdView != null) {
            mAdView.b();
        }

        super.onPause();
    }

    /**
     * syncState after the activity state is restored makes the drawer indicator match whether the
     * drawer is open.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        drawerToggle.syncState();
    }

    /**
     * Requests updates again with the same one-hour and 10000 m limits as setupMap, but checks
     * permission rather than whether the provider is on, so no settings dialog appears from here.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (displayCurrentLocation == true) {

            if (locationProvider == 0) {

                if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                    mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 3600000, 10000, this);
                }

            } else if (locationProvider == 1) {

                if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                    // With only the coarse permission the GPS refuses the request, as in requestGpsUpdates.
                    try {
                        mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 3600000, 10000, this);
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        if (mAdView != null) {
            mAdView.a();
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    public boolean isGpsEnabled() {

        return mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Same pattern as ensureGpsEnabled, for the network provider.
     */
    public boolean ensureNetworkEnabled() {

        if (!isNetworkEnabled())
            showNetworkSettingsDialog();

        return isNetworkEnabled();
    }

    /**
     * The positive button opens the system location settings; Cancel does nothing, so no network
     * request is made until onResume requests one.
     */
    public void showNetworkSettingsDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("LOCATION SETTINGS")
                .setMessage("Network Location is not enabled." +
                        "\n" + "Do you want to go to settings to enable it?")
                .setPositiveButton("Location Settings", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);

                        startActivity(intent);
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    public boolean isNetworkEnabled() {

        return mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * YES ends the activity and removes its task with finishAndRemoveTask; NO cancels the dialog
     * and keeps the current outline.
     */
    public void showExitDialog() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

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
