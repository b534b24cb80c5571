/*
 * Lets the user reopen one saved area measurement, shows its stored points as markers joined by
 * lines with a filled polygon, and lets the user add points by tapping the map or undo the latest
 * one before writing the edited shape back over the same database row. onCreate reads the row
 * whose id arrives in the launching intent. The map callback, setupMap, then reads display
 * preferences, replays the stored coordinates through addPoint and installs the tap handler. The
 * stacks points, markers and polylines and the latitudes and longitudes lists are kept in step by
 * addPoint and deleteLastPoint, while updateDisplay refreshes the labels. showSaveDialog writes
 * the result and sets saved, after which taps and undos leave the shape as it is.
 */
package com.obtatra.advanced_tool;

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
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

import static java.lang.Math.acos;
import static java.lang.Math.cos;
import static java.lang.Math.sin;

/**
 * The activity is itself the LocationListener. The same instance goes to requestLocationUpdates
 * and removeUpdates, so pausing unregisters what resuming or setupMap registered.
 */
public class Update_area extends AppCompatActivity implements LocationListener
{
    protected FloatingActionMenu fabMenu;
    /**
     * database and cursor are used in onCreate to read the one record being edited, and both are
     * closed there.
     */
    protected SQLiteDatabase database;
    protected Cursor cursor;
    /**
     * These display flags are filled from preferences in setupMap. Until then they hold Java's
     * default false.
     */
    protected boolean displayCompass;
    protected boolean displayZoomLevel;
    protected boolean displayMapToolbar;
    protected boolean displayCurrentLocation;
    private ProgressDialog progressDialog;
    /**
     * This is the row id taken from the UPDATE_ID extra. It stays 0 when the id_for_update extra
     * reads anything else, and the query then looks for id 0.
     */
    private int areaId;
    private String title;
    /**
     * These hold the stored coordinate lists as text in the bracketed, comma-separated form that
     * ArrayList.toString produces. setupMap strips the brackets and splits the text into numbers.
     */
    private String latitudeText;
    private String longitudeText;
    private String notes;
    /**
     * These are the stored area and perimeter in base units. They are multiplied by the unit
     * factors only for display, and they are written back unchanged when a save follows no edits.
     */
    private String areaText;
    private String perimeterText;
    private AdView adView;
    private InterstitialAd interstitialAd;
    private float lineWidth;
    /**
     * These are parsed from latitudeText and longitudeText in setupMap and used for the replay.
     * Taps do not change them.
     */
    private ArrayList<Double> latitudeValues = new ArrayList<Double>();
    private ArrayList<Double> longitudeValues = new ArrayList<Double>();
    private ActionBarDrawerToggle drawerToggle;
    private Context appContext;
    private String longitudeListText;
    /**
     * Unit factors are kept as strings and passed to BigDecimal(String), so a decimal factor stays
     * exact instead of going through a double.
     */
    private String perimeterFactor;
    private String perimeterUnitLabel;
    private TextView distanceTextView;
    private Polygon polygon;
    private String areaFactor;
    private String areaUnitLabel;
    private int lineColor;
    /**
     * This is the provider preference: 0 means network and 1 means GPS. Any other value requests
     * no updates.
     */
    private int locationProviderIndex;
    private TextView successText;
    /**
     * This is the id parsed from the loaded row. It tells updateArea which row to overwrite.
     */
    private int recordId;
    private TextView areaTextView;
    /**
     * The top of the stack is the most recent point. addPoint peeks at it to start the next line
     * segment.
     */
    private final Stack<LatLng> points = new Stack<LatLng>();
    private int zoomLevel;
    private FloatingActionButton fabInfo;
    private GpsDatabaseHelper databaseHelper;
    private LocationManager locationManager;
    /**
     * There is one polyline per pair of consecutive points, so a non-empty shape has one fewer
     * polyline than points.
     */
    private final Stack<Polyline> polylines = new Stack<Polyline>();
    /**
     * There is one marker per point, pushed and popped together with points.
     */
    private final Stack<Marker> markers = new Stack<Marker>();
    private GoogleMap googleMap;
    /**
     * This is the closed-loop length in metres without the unit factor. It is what the save dialog
     * stores once changeCount is above zero.
     */
    private BigDecimal perimeterInMeters;
    /**
     * It becomes true after a successful save. From then on taps and undos no longer change the
     * shape.
     */
    private Boolean saved = false;
    private String savedAreaText;
    /**
     * This is the number of points added less those undone. It decides whether the delete button
     * is shown.
     */
    private int markerCount;
    /**
     * This counts taps and undos since loading. Zero makes the save write the stored area and
     * perimeter text back as it was.
     */
    private int changeCount;
    private FloatingActionButton fabSave;
    private FloatingActionButton fabDeleteLastPoint;
    /**
     * These mirror points in insertion order, including the replayed ones. They feed the distance
     * sums and are saved as list text.
     */
    private ArrayList<Double> latitudes;
    private ArrayList<Double> longitudes;
    private double totalDistanceKm;
    /**
     * This is the perimeter in the chosen display unit, truncated to three decimals. It starts at
     * zero and is set only once two or more points exist after a tap or undo.
     */
    private BigDecimal perimeter = BigDecimal.ZERO;
    private double segmentDistance;
    /**
     * These are scratch arrays for the ring sum. Index j holds the start of segment j in radLat1
     * and radLon1 and its end in radLat2 and radLon2. For the last j the end wraps to point 0.
     */
    private double[] radLat1;
    private double[] radLat2;
    private double[] radLon1;
    private double[] radLon2;
    private String savedPerimeterText;
    /**
     * These accumulators belong to deleteLastPoint, separate from the tap handler's
     * segmentDistance and totalDistanceKm.
     */
    protected double undoSegmentDistance;
    protected double totalDistance;
    private String savedTitle;
    private String savedNotes;
    private String latitudeListText;
    /**
     * An alpha of 128 out of 255 draws the polygon fill at about half opacity, so the map stays
     * visible underneath.
     */
    private int fillColor = Color.argb(128, 39, 112, 232);
    protected DrawerLayout drawerLayout;
    protected NavigationView navigationView;
    /**
     * This holds the id_for_update extra. It must be present, because onCreate calls
     * equalsIgnoreCase on it.
     */
    protected String idExtra;
    protected String dbId;
    protected String dateTime;
    protected String dateAndTime;
    /**
     * These are the raw preference values as parsed in setupMap, before they are mapped through
     * MapSettingsLookup.
     */
    protected int mapType;
    protected int mapTypeCode;
    protected String mapTypeName;
    protected int perimeterUnit;
    protected int areaUnit;
    protected int lineWidthIndex;
    protected int lineColorIndex;
    protected String zoomLevelText;
    /**
     * The marker icon is loaded in setupMap before the replay, because addMarker uses it for every
     * marker.
     */
    private static BitmapDescriptor markerIcon;

    /**
     * Inflates the layout, starts the ads, reads the record to edit and asks for the map. The
     * record's fields must be filled here, because setupMap runs later from the map callback and
     * parses latitudeText and longitudeText.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_area);
        setupDrawer();
        appContext = getApplicationContext();

        successText = (TextView) findViewById(R.id.success);
        areaTextView = (TextView) findViewById(R.id.area);
        distanceTextView = (TextView) findViewById(R.id.distance_text);
        databaseHelper = new GpsDatabaseHelper(appContext);
        adView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.gps_measurement_update_area_interstitial));
        interstitialAd.loadAd(adRequest);
        latitudes = new ArrayList<Double>();
        longitudes = new ArrayList<Double>();
        markerCount = 0;
        changeCount = 0;
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // UPDATE_ID is read only when this extra equals id_for_update, ignoring case. Otherwise
        // areaId keeps its default 0.
        idExtra = getIntent().getStringExtra("id_for_update");
        if (idExtra.equalsIgnoreCase("id_for_update"))
        {
            areaId = getIntent().getIntExtra("UPDATE_ID", 0);
        }
        database = new GpsDatabaseHelper(this).getWritableDatabase();
        // The id is passed as a bound argument, turned into text by concatenating it with an empty
        // string. The selected column names must match the table, including longtitude as it is
        // spelled there.
        cursor = database.rawQuery("SELECT id, date_time, date_and_time, title, notes, longtitude, latitude, area, perimeter  FROM " +
                        "table_area WHERE id = ?",
                new String[]{areaId + ""});
        // setupMap depends on the fields filled here. The id must therefore match exactly one row,
        // or the coordinate text stays null.
        if (cursor.getCount() == 1)
        {
            cursor.moveToFirst();
            // Retrieve the values of the entry stored in the SQLite database.
            dbId = (cursor.getString(cursor.getColumnIndex("id")));
            recordId = Integer.parseInt(dbId);
            dateTime = (cursor.getString(cursor.getColumnIndex("date_time")));
            dateAndTime = (cursor.getString(cursor.getColumnIndex("date_and_time")));
            title = (cursor.getString(cursor.getColumnIndex("title")));
            notes = (cursor.getString(cursor.getColumnIndex("notes")));
            longitudeText = (cursor.getString(cursor.getColumnIndex("longtitude")));
            latitudeText = (cursor.getString(cursor.getColumnIndex("latitude")));
            areaText = (cursor.getString(cursor.getColumnIndex("area")));
            perimeterText = (cursor.getString(cursor.getColumnIndex("perimeter")));
        }
        // Closing is safe at this point, because every value needed later has already been copied
        // into fields.
        cursor.close();
        database.close();
        // getMapAsync defers setupMap until the map object exists. Anything that touches googleMap
        // must wait for that callback.
        Snippet_window_for_u_a mapFragment = (Snippet_window_for_u_a)getSupportFragmentManager().findFragmentById(R.id.fragment);
        mapFragment.getMapAsync(new OnMapReadyCallback()
        {
            @Override
            public void onMapReady(GoogleMap googleMap)
            {
                setupMap(googleMap);
            }
        });
        fabMenu = (FloatingActionMenu) findViewById(R.id.fab_menu);
        fabInfo = (FloatingActionButton) findViewById(R.id.fab_info);
        fabSave = (FloatingActionButton) findViewById(R.id.fab_save);
        fabDeleteLastPoint = (FloatingActionButton) findViewById(R.id.fab_delete_last_point);
        // All three buttons first get the shared dispatcher. Save and delete are then given direct
        // listeners below that call the same methods.
        fabSave.setOnClickListener(createFabListener());
        fabInfo.setOnClickListener(createFabListener());
        fabDeleteLastPoint.setOnClickListener(createFabListener());
        fabSave.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                showSaveDialog();
            }
        });
        fabDeleteLastPoint.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                deleteLastPoint();
            }
        });
    }

    /**
     * Runs once the map exists. It loads preferences, starts location updates if wanted, styles
     * the map, replays the stored points, installs the tap handler and finally shows the stored
     * totals. markerIcon must be set before the replay. The stored labels are written last, so
     * text written by updateDisplay during the replay does not remain.
     */
    private void setupMap(GoogleMap googleMap)
    {
        this.googleMap = googleMap;
        this.googleMap.a();
        markerCount = 0;
        SharedPreferences getPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // Preferences are stored as strings, so each numeric choice is parsed, and a non-numeric
        // value would throw NumberFormatException. Each index is then mapped to a concrete setting
        // through MapSettingsLookup.
        mapType = Integer.parseInt(getPrefs.getString("map_type", "0"));
        mapTypeCode = MapSettingsLookup.getMapTypeConstant(mapType);
        mapTypeName = MapSettingsLookup.getMapTypeName(mapType);
        zoomLevelText = getPrefs.getString("zoom_level", "18");
        zoomLevel = MapSettingsLookup.parseNumberOrDefault(zoomLevelText);
        perimeterUnit = Integer.parseInt(getPrefs.getString("perimeter_unit", "1"));
        // Both the perimeter factor and its label come from the same unit index, so the displayed
        // number and its unit always agree.
        perimeterFactor = MapSettingsLookup.getDistanceConversionFactor(perimeterUnit);
        perimeterUnitLabel = MapSettingsLookup.getDistanceUnitLabel(perimeterUnit);
        areaUnit = Integer.parseInt(getPrefs.getString("area_unit", "1"));
        areaFactor = MapSettingsLookup.getAreaConversionFactor(areaUnit);
        areaUnitLabel = MapSettingsLookup.getAreaUnitLabel(areaUnit);
        lineWidthIndex = Integer.parseInt(getPrefs.getString("line_width", "2"));
        lineWidth = MapSettingsLookup.getStrokeWidth(lineWidthIndex);
        lineColorIndex = Integer.parseInt(getPrefs.getString("line_color", "0"));
        lineColor = MapSettingsLookup.getColor(lineColorIndex);
        displayCompass = getPrefs.getBoolean("display_compass", true);
        displayZoomLevel = getPrefs.getBoolean("display_zoom_level", true);
        displayMapToolbar = getPrefs.getBoolean("display_map_toolbar", false);
        displayCurrentLocation = getPrefs.getBoolean("display_current_location", true);

        // Location updates are requested only when the current-location option is on. Provider
        // index 0 picks network, 1 picks GPS, and any other value requests nothing.
        if (displayCurrentLocation)
        {
            locationProviderIndex = Integer.parseInt(getPrefs.getString("provider", "0"));
            if (locationProviderIndex == 0)
            {
                requestNetworkUpdates();
            }
            else if (locationProviderIndex == 1)
            {
                requestGpsUpdates();
            }
        }
        this.googleMap.setMapType(mapTypeCode);
        this.googleMap.getUiSettings().a(displayZoomLevel);
        this.googleMap.getUiSettings().b(displayCompass);
        this.googleMap.getUiSettings().d(displayMapToolbar);

        // The dialog stays up until the map reports it has finished loading. It is cancelable, so
        // the user can dismiss it earlier.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(mapTypeName + " Map Loading...");
        progressDialog.setMessage("Please wait");
        progressDialog.setCancelable(true);
        progressDialog.show();
        this.googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback()
        {
            @Override
            public void onMapLoaded()
            {
                progressDialog.dismiss();
            }
        });
        // Drops the first and last characters, which are the brackets of a stored list such as
        // [1.5, 2.5]. split then yields 1.5 and " 2.5", and Double.valueOf ignores the leading
        // space. The text must hold at least one number, because an empty item cannot be parsed.
        latitudeText = latitudeText.substring(1, latitudeText.length() - 1);
        List<String> itemsLst = Arrays.asList(latitudeText.split(","));
        for (String item : itemsLst)
        {
            latitudeValues.add(Double.valueOf(item));
        }

        longitudeText = longitudeText.substring(1, longitudeText.length() - 1);
        List<String> itemsLn = Arrays.asList(longitudeText.split(","));
        for (String itemLn : itemsLn)
        {
            longitudeValues.add(Double.valueOf(itemLn));
        }

        // After the loop these hold the last stored point, which becomes the camera target.
        double lastLatitude = 0;
        double lastLongitude = 0;
        markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.marker32);

        // Replays the stored points in order. Each addPoint draws a marker and, from the second
        // point on, a line from the previous point. latitudes and longitudes receive the same
        // values. changeCount is untouched, so a save without edits writes the stored totals back.
        // The longitude list must be at least as long as the latitude list, since both are indexed
        // by j.
        for (int j = 0; j < latitudeValues.size(); j = j + 1)
        {
            lastLatitude = latitudeValues.get(0);
            lastLongitude = longitudeValues.get(0);
            lastLatitude = latitudeValues.get(j);
            lastLongitude = longitudeValues.get(j);
            addPoint(new LatLng(latitudeValues.get(j), longitudeValues.get(j)));
            latitudes.add(latitudeValues.get(j));
            longitudes.add(longitudeValues.get(j));
        }

        // The camera is centred on the last stored point at the zoom level from preferences.
        LatLng latLng = new LatLng(lastLatitude, lastLongitude);
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(latLng)
                .a(zoomLevel)
                .c(0.0F)
                .b(0.0F)
                .build();
        this.googleMap.a(CameraUpdateFactory.newCameraPosition(cameraPosition));

        // A tap adds a point only before saving. Every tap counts as a change, so a later save
        // stores freshly computed area and perimeter instead of the loaded text.
        this.googleMap.a(new GoogleMap.a()
        {
            public void a(LatLng point)
            {
                if (!saved)
                {
                    changeCount = changeCount + 1;
                    addPoint(point);
                    latitudes.add(point.latitude);
                    longitudes.add(point.longitude);
                    // The whole closed loop is recomputed on each tap rather than adding one
                    // segment, because the closing segment back to point 0 changes whenever a
                    // point is appended.
                    if (points.size() >= 2)
                    {
                        // The arrays are recreated with the current point count, so no stale
                        // entries from a longer earlier shape take part.
                        radLat1 = new double[latitudes.size()];
                        radLat2 = new double[latitudes.size()];
                        radLon1 = new double[latitudes.size()];
                        radLon2 = new double[latitudes.size()];
                        totalDistanceKm = 0;
                        for (int j = 0; j < latitudes.size(); j++)
                        {
                            // 0.017453292519943295 is pi divided by 180. It turns the stored
                            // degrees into the radians that sin and cos expect.
                            radLat1[j] = latitudes.get(j) * 0.017453292519943295;
                            // Segment j runs from point j to point j+1, and for the last point it
                            // wraps to point 0. With points A, B and C the segments are AB, BC and
                            // CA.
                            if (j < latitudes.size() - 1)
                            {
                                radLat2[j] = latitudes.get(j + 1) * 0.017453292519943295;
                            }
                            else if (j == latitudes.size() - 1)
                            {
                                radLat2[j] = latitudes.get(0) * 0.017453292519943295;
                            }
                            radLon1[j] = longitudes.get(j) * 0.017453292519943295;
                            if (j < latitudes.size() - 1)
                            {
                                radLon2[j] = longitudes.get(j + 1) * 0.017453292519943295;
                            }
                            else if (j == latitudes.size() - 1)
                            {
                                radLon2[j] = longitudes.get(0) * 0.017453292519943295;
                            }
                            // Great-circle distance in km (spherical law of cosines); the last segment closes the loop.
                            segmentDistance = 6371.01 * acos(Math.min(1, sin(radLat1[j]) * sin(radLat2[j]) + cos(radLat1[j]) * cos(radLat2[j]) * cos(radLon2[j] - radLon1[j])));
                            // The Math.min(1, …) clamp keeps acos from returning NaN when rounding
                            // pushes the cosine of a zero-length segment just above 1. The sum is
                            // in kilometres, because 6371.01 is a mean Earth radius in km.
                            totalDistanceKm += segmentDistance;
                        }
                    }
                    // Example: two points 0.5 km apart give segments AB and BA, so totalDistanceKm
                    // is 1.0. Then 1.0 × 1000 × factor ÷ 2 gives 500 × factor, the single straight
                    // length in the chosen unit. Division by 2 always ends in a finite decimal, so
                    // divide cannot throw.
                    if (points.size() == 2)
                    {
                        // With two points the closed loop counts the same segment twice.
                        perimeter = (new BigDecimal(totalDistanceKm)).multiply(new BigDecimal(1000)).
                                multiply(new BigDecimal(perimeterFactor)).divide(new BigDecimal(2)).setScale(3, BigDecimal.ROUND_DOWN);
                        // The save dialog writes it as the perimeter once a change was made.
                        perimeterInMeters = (new BigDecimal(totalDistanceKm)).multiply(new BigDecimal(1000)).
                                setScale(3, BigDecimal.ROUND_DOWN);
                    }
                    else if (points.size() >= 3)
                    {
                        // ROUND_DOWN truncates to three decimals, so 222390.456789 becomes
                        // 222390.456. The unit factor is already applied to perimeter here.
                        perimeter = (new BigDecimal(totalDistanceKm)).multiply(new BigDecimal(1000)).
                                multiply(new BigDecimal(perimeterFactor)).setScale(3, BigDecimal.ROUND_DOWN);
                        // The value is kept in metres with no unit factor, so the stored perimeter
                        // does not depend on the unit preference. The display converts it with
                        // perimeterFactor when the record is loaded again.
                        perimeterInMeters = (new BigDecimal(totalDistanceKm)).multiply(new BigDecimal(1000)).
                                setScale(3, BigDecimal.ROUND_DOWN);
                    }
                    // addPoint already called updateDisplay, but that ran before this
                    // recomputation with the old perimeter. This second call shows the new value.
                    updateDisplay();
                }
            }
        });

        // The stored totals are converted with the preference factors, truncated to three decimals
        // and printed without trailing zeros. For example, 1234.5 with factor 1 shows as 1234.5
        // followed by a space and the label. These calls come after the replay, so they replace
        // the labels that updateDisplay wrote during it.
        areaTextView.setText((new BigDecimal(areaText)).multiply(new BigDecimal(areaFactor)).
                setScale(3, BigDecimal.ROUND_DOWN).stripTrailingZeros().toPlainString() + " " + areaUnitLabel);
        distanceTextView.setText((new BigDecimal(perimeterText)).multiply(new BigDecimal(perimeterFactor)).
                setScale(3, BigDecimal.ROUND_DOWN).stripTrailingZeros().toPlainString() + " " + perimeterUnitLabel);
    }

    /**
     * Places a marker at point using the shared markerIcon, which setupMap must have loaded first.
     */
    private Marker addMarker(LatLng point)
    {
        return googleMap.addMarker(new MarkerOptions().position(point).a(true).icon(markerIcon));
    }

    /**
     * Returns one listener that compares the clicked view by identity with the three buttons and
     * calls the matching action. A given view matches at most one branch.
     */
    private View.OnClickListener createFabListener()
    {
        return new View.OnClickListener()
        {
            public void onClick(View v)
            {
                if (v == fabInfo)
                {
                    showInfoDialog();
                }
                if (v == fabSave)
                {
                    showSaveDialog();
                }
                if (v == fabDeleteLastPoint)
                {
                    deleteLastPoint();
                }
            }
        };
    }

    /**
     * Draws the current polygon and returns the area as text. With three or more points,
     * AreaCalculator.area gives the value, which is truncated to three decimals with trailing
     * zeros removed. For example, 1500.0004 becomes 1500.000, then 1.5E+3, and toPlainString
     * prints 1500. With fewer points no polygon is added and the text is 0. The result is
     * unconverted, so callers apply areaFactor themselves.
     */
    private String computeAreaText()
    {
        if (polygon != null)
        {
            polygon.a();
        }
        if (points.size() >= 3)
        {
            double areaValue = AreaCalculator.area(points);
            polygon = googleMap.addPolygon(new PolygonOptions()
                    .a(points)
                    .a(0.0F)
                    .b(fillColor));
            return (new BigDecimal(areaValue).setScale(3, BigDecimal.ROUND_DOWN).stripTrailingZeros().toPlainString());
        }
        else
        {
            // BigDecimal(0).toString() is "0", the exact text updateDisplay checks for before
            // blanking the area label.
            return new BigDecimal(0).toString();
        }
    }

    /**
     * Adds one point to the shape. It draws a line from the current last point and a marker,
     * pushes both onto their stacks and refreshes the labels. The save button is made visible when
     * a third or later point is added and hidden when the second one is. A later save then has at
     * least a triangle to store.
     */
    void addPoint(LatLng point)
    {
        markerCount++;
        if (markerCount >= 1)
        {
            fabDeleteLastPoint.setVisibility(View.GONE);
            fabDeleteLastPoint.setVisibility(View.VISIBLE);
        }
        else
            fabDeleteLastPoint.setVisibility(View.GONE);
        // Once saved is set, no marker, line or point is added.
        if (!saved)
        {
            // The first point has no predecessor and gets only a marker. Each later point gets a
            // segment from points.peek(), the previous point, which keeps polylines one entry
            // shorter than points.
            if (!points.isEmpty())
            {
                polylines.push(googleMap
                        .addPolyline(new PolylineOptions()
                                .a(lineColor)
                                .a(lineWidth)
                                .add(points.peek()).add(point)));
                if (points.size() >= 2)
                {
                    fabSave.setVisibility(View.VISIBLE);
                }
                else
                {
                    fabSave.setVisibility(View.GONE);
                }
            }
            // Marker and point are pushed together, so deleteLastPoint can pop them as a pair.
            markers.push(addMarker(point));
            points.push(point);
            updateDisplay();
        }
    }

    /**
     * Undoes the most recent point. It removes the point's marker, the segment leading to it and
     * its coordinates, then recomputes the closed-loop perimeter over the remaining points and
     * refreshes the labels. The undo counts as a change even when the stacks are already empty.
     * The save button is hidden when two or fewer points remain, matching addPoint's three-point
     * rule.
     */
    private void deleteLastPoint()
    {
        changeCount = changeCount + 1;
        markerCount--;
        if (markerCount <= 0)
        {
            fabDeleteLastPoint.setVisibility(View.GONE);
        }
        else
            fabDeleteLastPoint.setVisibility(View.VISIBLE);
        {
            if (!saved)
            {
                if (points.isEmpty())
                {
                    return;
                }
                // Marker and point are popped together, mirroring the pushes in addPoint.
                markers.pop().a();
                LatLng point = points.pop();
                // A segment exists only when a point remains before the removed one. Removing the
                // sole point leaves no segment to pop.
                if (!points.isEmpty())
                {
                    if (!polylines.isEmpty())
                    {
                        polylines.pop().a();
                    }
                }
                if (points.size() <= 2)
                {
                    fabSave.setVisibility(View.GONE);
                }
                else
                {
                    fabSave.setVisibility(View.VISIBLE);
                }
                // Both accumulators restart at zero, so the loop below sums a fresh ring and not
                // one added to the previous total.
                undoSegmentDistance = 0;
                totalDistance = 0;
                // The last coordinate is dropped from each list, so they line up with points
                // again.
                latitudes.remove(latitudes.size() - 1);
                longitudes.remove(longitudes.size() - 1);
                if (points.size() >= 2)
                {
                    // The closed loop length is recomputed from scratch over the remaining points,
                    // the same way the map tap handler does it. With one point left this block is
                    // skipped and perimeter keeps its old value, but updateDisplay then
                    // clears the distance text.
                    radLat1 = new double[latitudes.size()];
                    radLat2 = new double[latitudes.size()];
                    radLon1 = new double[latitudes.size()];
                    radLon2 = new double[latitudes.size()];
                    for (int j = 0; j < latitudes.size(); j++)
                    {
                        radLat1[j] = latitudes.get(j) * 0.017453292519943295;
                        if (j < latitudes.size() - 1)
                        {
                            radLat2[j] = latitudes.get(j + 1) * 0.017453292519943295;
                        }
                        else if (j == latitudes.size() - 1)
                        {
                            radLat2[j] = latitudes.get(0) * 0.017453292519943295;
                        }
                        radLon1[j] = longitudes.get(j) * 0.017453292519943295;
                        if (j < latitudes.size() - 1)
                        {
                            radLon2[j] = longitudes.get(j + 1) * 0.017453292519943295;
                        }
                        else if (j == latitudes.size() - 1)
                        {
                            radLon2[j] = longitudes.get(0) * 0.017453292519943295;
                        }
                        // This is the same clamped law-of-cosines distance in kilometres that the
                        // tap handler uses, so an undo followed by the same tap gives the same
                        // perimeter.
                        undoSegmentDistance = 6371.01 * acos(Math.min(1, sin(radLat1[j]) * sin(radLat2[j]) +
                                cos(radLat1[j]) * cos(radLat2[j]) * cos(radLon2[j] - radLon1[j])));
                        totalDistance += undoSegmentDistance;
                    }
                }
                // With two points left the ring is A→B→A, so halving gives one length. If B is 300
                // m from A, totalDistance is 0.6 km and perimeter becomes 300 × factor.
                if (points.size() == 2)
                {
                    perimeter = (new BigDecimal(totalDistance)).multiply(new BigDecimal(1000)).
                            multiply(new BigDecimal(perimeterFactor)).divide(new BigDecimal(2)).setScale(3, BigDecimal.ROUND_DOWN);
                    perimeterInMeters = (new BigDecimal(totalDistance)).multiply(new BigDecimal(1000)).
                            setScale(3, BigDecimal.ROUND_DOWN);
                }
                else if (points.size() >= 3)
                {
                    perimeter = (new BigDecimal(totalDistance)).multiply(new BigDecimal(1000)).
                            multiply(new BigDecimal(perimeterFactor)).setScale(3, BigDecimal.ROUND_DOWN);
                    perimeterInMeters = (new BigDecimal(totalDistance)).multiply(new BigDecimal(1000)).
                            setScale(3, BigDecimal.ROUND_DOWN);
                }
                updateDisplay();
            }
        }
    }

    /**
     * Sets the area and distance labels from the current point count. Below two points both labels
     * are cleared. With exactly two, the area is blank and the distance shows perimeter. With
     * three or more, both are shown. The unit label follows the number with no space. Every branch
     * calls computeAreaText, so the polygon is redrawn on each refresh.
     */
    void updateDisplay()
    {
        String areaText = null;
        if (points.size() < 2)
        {
            String areaText1 = computeAreaText();
            // With fewer than three points computeAreaText returns "0", so this branch blanks the
            // area label.
            if (areaText1.equalsIgnoreCase("0"))
            {
                areaTextView.setText("");
            }
            if (areaText1.equalsIgnoreCase("0.000"))
            {
                areaTextView.setText("");
            }
            distanceTextView.setText("");
        }
        else if (points.size() == 2)
        {
            String areaText1 = computeAreaText();
            if (areaText1.equalsIgnoreCase("0"))
            {
                areaTextView.setText("");
            }
            if (areaText1.equalsIgnoreCase("0.000"))
            {
                areaTextView.setText("");
            }
            // With two points there is no area, but the straight-line perimeter from the last tap
            // or undo is shown.
            distanceTextView.setText(perimeter.toPlainString() + perimeterUnitLabel);
        }
        else if (points.size() >= 3)
        {
            distanceTextView.setText(perimeter.toPlainString() + perimeterUnitLabel);
            // The area text is parsed back into a BigDecimal and converted. For example, 1500 with
            // areaFactor 2 gives 3000.000 after truncation and prints as 3000 followed by the
            // label.
            areaText = ((new BigDecimal(computeAreaText())).
                    multiply(new BigDecimal(areaFactor)).setScale(3, BigDecimal.ROUND_DOWN).
                    stripTrailingZeros().toPlainString() + areaUnitLabel);
            areaTextView.setText(areaText);
        }
    }

    /**
     * Shows the info layout with an OK button that only closes the dialog. The click listener is
     * attached in onShow, once the button exists.
     */
    public void showInfoDialog()
    {
        View view = getLayoutInflater().inflate(R.layout.custom_dialog_f_a_b_c_o_m_i, null);
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(view)
                .setPositiveButton("OK", null)
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener()
        {
            @Override
            public void onShow(DialogInterface dialogInterface)
            {

                Button button = ((AlertDialog) dialogInterface).getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        dialog.dismiss();
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Asks for a title and notes, both prefilled from the record, and then overwrites the same row
     * with the current shape. The OK listener is set in onShow to replace the default one, which
     * would close the dialog even with an empty title. The dialog now stays open with an error
     * until a title is entered.
     */
    public void showSaveDialog()
    {
        View view = getLayoutInflater().inflate(R.layout.custom_dialog_update_the_area, null);
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(view)
                .setPositiveButton("OK", null)
                .setNegativeButton("CANCEL", null)
                .create();
        final EditText titleInput = (EditText) view.findViewById(R.id.input_distance);
        titleInput.setText(title);
        titleInput.setTextColor(Color.BLACK);
        titleInput.setHintTextColor(Color.GRAY);
        final EditText notesInput = (EditText) view.findViewById(R.id.input_notes);
        notesInput.setText(notes);
        notesInput.setTextColor(Color.BLACK);
        notesInput.setHintTextColor(Color.GRAY);
        dialog.setOnShowListener(new DialogInterface.OnShowListener()
        {
            @Override
            public void onShow(DialogInterface dialogInterface)
            {
                AlertDialog dialog = (AlertDialog) dialogInterface;
                Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                positiveButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // Only an empty title fails. matches("") is true just for the empty
                        // string, so a title of spaces is accepted. Notes may be empty.
                        boolean valid = true;
                        String title = titleInput.getText().toString();
                        if (title.matches(""))
                        {
                            titleInput.setError("Please complete the title.");
                            valid = false;
                        }
                        else
                        {
                            titleInput.setError(null);
                        }
                        String notes = notesInput.getText().toString();
                        if (valid == true)
                        {
                            // Coordinates are saved in ArrayList text form, the same bracketed,
                            // comma-separated format that setupMap parses on the next load.
                            longitudeListText = longitudes.toString();
                            latitudeListText = latitudes.toString();
                            // With no taps or undos, the stored area and perimeter are rewritten
                            // unchanged except for trailing zeros, so 1500.000 becomes 1500. After
                            // any change, the area comes from computeAreaText and the perimeter
                            // from perimeterInMeters. Both are unconverted, so every stored value
                            // keeps the base units the display later multiplies.
                            if (changeCount == 0)
                            {
                                savedAreaText = (new BigDecimal(areaText)).stripTrailingZeros().toPlainString();
                                savedPerimeterText = (new BigDecimal(perimeterText)).stripTrailingZeros().toPlainString();
                            }
                            else if (changeCount > 0)
                            {
                                savedAreaText = computeAreaText();
                                savedPerimeterText = perimeterInMeters.stripTrailingZeros().toPlainString();
                            }
                            savedTitle = title;
                            savedNotes = notes;
                            // The row receives both the raw milliseconds and a readable form with
                            // day, full month name, year and 24-hour time. Locale.US keeps the
                            // month names in English on every device.
                            Long timeStampMillisec = System.currentTimeMillis();
                            SimpleDateFormat simpleDF = new SimpleDateFormat("dd MMMM yyyy HH:mm:ss", Locale.US);
                            Date date = new Date(timeStampMillisec);
                            AreaRecord record = null;
                            // recordId keeps the update pointed at the row read in onCreate.
                            record = new AreaRecord(recordId, timeStampMillisec, simpleDF.format(date), savedTitle, savedNotes, longitudeListText, latitudeListText, savedAreaText, savedPerimeterText);
                            databaseHelper.updateArea(record);
                            Toast.makeText(appContext, "The area and the perimeter updated successfully.", Toast.LENGTH_LONG).show();
                            // Editing is frozen here. Both buttons are disabled, saved blocks
                            // further shape changes, and the success label appears.
                            fabSave.setEnabled(false);
                            fabSave.setColorDisabled(Color.rgb(16, 109, 209));
                            fabDeleteLastPoint.setEnabled(false);
                            fabDeleteLastPoint.setColorDisabled(Color.RED);
                            saved = true;
                            successText.setVisibility(View.VISIBLE);
                            if (interstitialAd.a())
                            {
                                interstitialAd.show();
                            }

                            dialog.dismiss();
                        }
                    }
                });
                // CANCEL closes the dialog without writing anything, and the shape stays editable.
                Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                negativeButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        dialog.cancel();
                    }
                });
            }
        });
        dialog.show();
    }

    ////////////////////////// MENU \\\\\\\\\\\\\\\\\\\

    private void setupDrawer()
    {
        // Enables the action bar's home control, which drawerToggle uses to open and close the
        // drawer.
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        appContext = getApplicationContext();
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.hello_world, R.string.hello_world)
        {
        };
        // Registering the toggle as a drawer listener keeps its icon in step with the drawer as it
        // slides.
        drawerLayout.addDrawerListener(drawerToggle);
        navigationView = (NavigationView) findViewById(R.id.navigation_view);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener()
        {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem)
            {
                Intent intent;
                // Each item opens another screen with NEW_TASK and CLEAR_TOP and then finishes
                // this one, so it is not left in the back stack. The exit item removes the whole
                // task, and unknown ids do nothing. Returning false leaves the item unselected in
                // the drawer.
                switch (menuItem.getItemId())
                {
                    case R.id.find_distance_in_real_time:
                        intent = new Intent(Update_area.this, Find_distance_in_real_time.class);
                        break;
                    case R.id.find_area_in_real_time:
                        intent = new Intent(Update_area.this, Find_area_in_real_time.class);
                        break;
                    case R.id.find_distance_by_clicking_on_map:
                        intent = new Intent(Update_area.this, Find_distance_by_clicking_on_map.class);
                        break;
                    case R.id.find_area_by_clicking_on_map:
                        intent = new Intent(Update_area.this, Find_area_by_clicking_on_map.class);
                        break;
                    case R.id.display_all_distances:
                        intent = new Intent(Update_area.this, Display_all_measurements.class);
                        break;
                    case R.id.display_all_areas:
                        intent = new Intent(Update_area.this, Display_all_areas.class);
                        break;
                    case R.id.settings:
                        intent = new Intent(Update_area.this, Settings_preferences.class);
                        break;
                    case R.id.about:
                        intent = new Intent(Update_area.this, About.class);
                        break;
                    case R.id.exit:
                        finishAndRemoveTask();
                        return false;
                    default:
                        return false;
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return false;
            }
        });
        navigationView.setItemIconTintList(null);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        // syncState is called after the activity state is restored, so the toggle icon matches
        // whether the drawer is open.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // The change is forwarded so the toggle adapts after rotation and other configuration
        // changes.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The toggle consumes home-button taps to open or close the drawer. Other items fall
        // through to the default handling.
        if (drawerToggle.onOptionsItemSelected(item))
        {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Adds the shared main menu items to the action bar.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /////////// ON BACK PRESSED METHOD \\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\

    @Override
    public void onBackPressed()
    {
        // Back first closes an open drawer. Otherwise it asks for confirmation before leaving the
        // app.
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        if (drawerLayout.isDrawerOpen(Gravity.START))
        {
            drawerLayout.closeDrawer(Gravity.START);
        }
        else
        {
            showExitDialog();
        }
    }

    ///////////////////////////// ON DESTROY METHOD \\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\

    @Override
    public void onDestroy()
    {
        // This step runs only with the current-location option on and at least one of the fine or
        // coarse location permissions granted.
        if (displayCurrentLocation)
        {
            if ((ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) ||
                    (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED))
            {
                googleMap.a(false);
            }
        }
        if (adView != null)
        {
            adView.c();
        }
        super.onDestroy();
    }

    /////////////////////////// LOCATION - SETPROVIDER - GPS METHODS \\\\\\\\\\\\\\\\\\\\\\\\\\\

    @Override
    public void onLocationChanged(Location location)
    {
        // A fix recentres the camera on the reported position at the preferred zoom. It adds no
        // point, so the measured shape stays exactly as tapped.
        if ((ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) ||
                (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED))
        {
            googleMap.a(true);
        }
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(new LatLng(location.getLatitude(), location.getLongitude()))
                .a(zoomLevel)
                .c(0.0F)
                .b(0.0F)
                .build();
        googleMap.a(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    /**
     * Provider changes are ignored here. Whether a provider is on is checked only when updates are
     * first requested in setupMap.
     */
    @Override
    public void onProviderDisabled(String provider)
    {
    }

    @Override
    public void onProviderEnabled(String provider)
    {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras)
    {
    }

    public boolean isGpsEnabled()
    {
        // This reports whether the GPS provider is currently switched on in the device settings.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Offers the settings dialog when GPS is off and then returns the current state. The dialog
     * does not block, so a disabled provider still yields false and the caller stops there. If the
     * option is on, onResume registers again when the user comes back from settings.
     */
    public boolean ensureGpsEnabled()
    {
        if (!isGpsEnabled())
        {
            showGpsSettingsDialog();
        }
        return isGpsEnabled();
    }

    public void showGpsSettingsDialog()
    {
        AlertDialog.Builder alertDialogBuilder =
                new AlertDialog.Builder(this);
        // The positive button opens the system location source settings. Cancel only closes the
        // dialog.
        alertDialogBuilder.setTitle("LOCATION SETTINGS").
                setMessage("GPS Location is not enabled.\nDo you want to go to settings to enable it?")
                .setPositiveButton("Location Settings", new
                        DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(myIntent);
                            }
                        })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                    }
                });
        alertDialogBuilder.show();
    }

    @Override
    public void onPause()
    {
        // Stops location updates while the activity is in the background. removeUpdates with this
        // listener undoes the registrations from both onResume and setupMap.
        if (displayCurrentLocation)
        {
            if ((ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) ||
                    (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED))
            {
                if (displayCurrentLocation)
                {
                    locationManager.removeUpdates(this);
                }
            }
        }
        if (adView != null)
        {
            adView.b();
        }
        super.onPause();
    }

    @Override
    public void onResume()
    {
        // Re-registers for the chosen provider after every pause, without the enabled check that
        // setupMap performs. Until setupMap has run, displayCurrentLocation is still false, so a
        // resume before the map is ready registers nothing.
        super.onResume();
        if (displayCurrentLocation)
        {
            if (locationProviderIndex == 0)
            {
                if ((ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) ||
                        (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED))
                {
                    // The arguments ask for at least 3600000 ms, one hour, and 10000 metres
                    // between updates. These are the same values setupMap writes as 60 * 60 *
                    // 1000.
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 3600000, 10000, this);
                }
            }
            else if (locationProviderIndex == 1)
            {
                if ((ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) ||
                        (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED))
                {
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 3600000, 10000, this);
                }
            }
        }
        if (adView != null)
        {
            adView.a();
        }
    }

    public boolean isNetworkEnabled()
    {
        // This reports whether the network location provider is switched on.
        return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * This works like ensureGpsEnabled but for the network provider. It shows the dialog when the
     * provider is off and returns its state right away.
     */
    public boolean ensureNetworkEnabled()
    {
        if (!isNetworkEnabled())
        {
            showNetworkSettingsDialog();
        }
        return isNetworkEnabled();
    }

    public void showNetworkSettingsDialog()
    {
        AlertDialog.Builder alertDialogBuilder =
                new AlertDialog.Builder(this);
        // The message names network location. The buttons behave like the GPS dialog's, opening
        // location settings or doing nothing.
        alertDialogBuilder.setTitle("LOCATION SETTINGS").
                setMessage("Network Location is not enabled.\nDo you want to go to settings to enable it?")
                .setPositiveButton("Location Settings", new
                        DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(myIntent);
                            }
                        })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                    }
                });
        alertDialogBuilder.show();
    }

    /**
     * Gives up when the network provider is off. Otherwise it registers this listener, and a
     * missing permission surfaces as a SecurityException, which is printed and leaves no updates
     * running.
     */
    private void requestNetworkUpdates()
    {
        if (!ensureNetworkEnabled())
        {
            return;
        }
        try
        {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60 * 60 * 1000, 10000, this);
        }
        catch (SecurityException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * This is the GPS counterpart of requestNetworkUpdates, with the same one-hour and 10000-metre
     * request and the same handling of SecurityException.
     */
    private void requestGpsUpdates()
    {
        if (!ensureGpsEnabled())
        {
            return;
        }
        try
        {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60 * 60 * 1000, 10000, this);
        }
        catch (SecurityException e)
        {
            e.printStackTrace();
        }
    }

    //////////////////////////////// EXIT DIALOG METHOD \\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\

    public void showExitDialog()
    {
        // YES finishes the activity and removes its task from recents. NO only closes the dialog.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Update_area.this);

        alertDialogBuilder.setTitle("Leave application?");
        alertDialogBuilder.setMessage("Are you sure you want to leave the application?");
        alertDialogBuilder.setIcon(R.drawable.exit2);
        alertDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                finishAndRemoveTask();
            }
        });
        alertDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
            }
        });
        alertDialogBuilder.show();
    }
}
