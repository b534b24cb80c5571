/*
 * Shows one saved area measurement: it reads the row from table_area whose id came in the
 * launching Intent, draws the stored outline as a filled polygon on a map, and shows area and
 * perimeter converted to the units picked in settings. onCreate copies the row into fields and
 * only then asks the map fragment for its map, so initMap, run once the map is ready, finds them
 * filled. initMap reads the display preferences, parses the coordinate strings, draws, moves the
 * camera and fills the text views. Floating buttons open the update screen, delete the row after a
 * confirmation, or show a details dialog that reuses the unit factors initMap stored. A navigation
 * drawer and the back key lead to other screens or out of the app.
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
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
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
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolygonOptions;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class Details_of_area extends AppCompatActivity {

    protected TextView areaView, perimeterView;
    protected SQLiteDatabase database;
    protected Cursor cursor;
    protected String dateTime;
    protected String sourceId;
    protected String areaIdString;
    /**
     * Row id to load and to delete; it stays 0 unless the Intent carries the expected marker
     * extra.
     */
    private int areaId;
    /**
     * Same id as text, parsed again to an int when handed to the update screen.
     */
    private String updateId;
    protected int numericId;
    private String dateAndTime;
    private String title;
    private String notes;

    private String longitude;
    private String latitude;
    private String areaValue;
    private String perimeterValue;
    private AdView adView;
    private Context context;
    private InterstitialAd interstitialAd;
    private GpsDatabaseHelper areaDatabase;

    private ProgressDialog progressDialog;
    private ActionBarDrawerToggle drawerToggle;
    protected DrawerLayout drawerLayout;
    protected NavigationView navigationView;
    protected GoogleMap googleMap;

    protected boolean displayCompass;
    protected boolean displayZoomLevel;
    protected boolean displayMapToolbar;
    protected int zoomLevel;
    protected int mapType;
    protected String zoomLevelText;
    protected int mapTypeValue;
    protected String mapTypeName;

    /**
     * Conversion factors are kept as decimal strings and used through BigDecimal, so the stored
     * values are multiplied without binary rounding.
     */
    private String perimeterFactor;
    private String perimeterUnitLabel;
    protected int perimeterUnit;
    private String areaFactor;
    private String areaUnitLabel;
    protected int areaUnit;

    protected int lineWidth;
    protected int lineColor;
    protected int lineColorValue;
    /**
     * Alpha 128 of 255 makes the fill about half transparent, so the map stays visible under the
     * polygon.
     */
    private int fillColor = Color.argb(128, 39, 112, 232);
    protected float lineWidthPx;

    protected FloatingActionMenu fabMenu;
    private FloatingActionButton infoFab, updateFab, deleteFab;

    /**
     * Runs from the map-ready callback and depends on the fields onCreate filled from the database
     * row; it also sets the unit factors and labels that showAreaDetailsDialog reads later.
     */
    private void initMap(GoogleMap googleMap) {
        this.googleMap = googleMap;
        this.googleMap.a();

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        // List preferences are stored as strings and parsed here; a non-numeric stored value makes
        // Integer.parseInt throw NumberFormatException.
        mapType = Integer.parseInt(sharedPreferences.getString("map_type", "0"));
        mapTypeValue = MapSettingsLookup.getMapTypeConstant(mapType);
        mapTypeName = MapSettingsLookup.getMapTypeName(mapType);

        zoomLevelText = sharedPreferences.getString("zoom_level", "18");
        zoomLevel = MapSettingsLookup.parseNumberOrDefault(zoomLevelText);

        perimeterUnit = Integer.parseInt(sharedPreferences.getString("perimeter_unit", "1"));
        perimeterFactor = MapSettingsLookup.getDistanceConversionFactor(perimeterUnit);
        perimeterUnitLabel = MapSettingsLookup.getDistanceUnitLabel(perimeterUnit);

        areaUnit = Integer.parseInt(sharedPreferences.getString("area_unit", "1"));
        areaFactor = MapSettingsLookup.getAreaConversionFactor(areaUnit);
        areaUnitLabel = MapSettingsLookup.getAreaUnitLabel(areaUnit);

        lineWidth = Integer.parseInt(sharedPreferences.getString("line_width", "2"));
        lineWidthPx = MapSettingsLookup.getStrokeWidth(lineWidth);

        lineColor = Integer.parseInt(sharedPreferences.getString("line_color", "0"));
        lineColorValue = MapSettingsLookup.getColor(lineColor);

        displayCompass = sharedPreferences.getBoolean("display_compass", true);
        displayZoomLevel = sharedPreferences.getBoolean("display_zoom_level", true);
        displayMapToolbar = sharedPreferences.getBoolean("display_map_toolbar", false);

        // The preference values are applied to the map before it finishes loading.
        this.googleMap.setMapType(mapTypeValue);
        this.googleMap.getUiSettings().a(displayZoomLevel);
        this.googleMap.getUiSettings().b(displayCompass);
        this.googleMap.getUiSettings().d(displayMapToolbar);

        // The dialog stays up until the onMapLoaded callback below dismisses it; it is cancelable,
        // so the user can close it earlier.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(mapTypeName + " Map Loading...");
        progressDialog.setMessage("Please wait");
        progressDialog.setCancelable(true);
        progressDialog.show();

        this.googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                progressDialog.dismiss();
            }
        });

        // Coordinates are stored as a bracketed, comma-separated list
        latitude = latitude.substring(1, latitude.length() - 1);
        // Example: "[12.5,13.25]" loses its brackets to become "12.5,13.25" and splits into "12.5"
        // and "13.25"; Double.valueOf trims surrounding spaces, so "[1.0, 2.0]" parses too, but
        // "[]" leaves one empty token, which throws NumberFormatException.
        String[] latitudeArray = latitude.split(",");
        List<Double> latitudeList = new ArrayList<>();
        for (String latValue : latitudeArray) {
            double no = Double.valueOf(latValue);
            latitudeList.add(no);
        }

        // Parsed the same way as latitude; its entry count must be at least that of the latitude
        // list, because the loop below reads both lists by the same index.
        longitude = longitude.substring(1, longitude.length() - 1);
        String[] longitudeArray = longitude.split(",");
        List<Double> longitudeList = new ArrayList<>();
        for (String longValue : longitudeArray) {
            double no = Double.valueOf(longValue);
            longitudeList.add(no);
        }

        // Hands the preference-derived stroke width and color and the fixed fill color to the
        // polygon options.
        PolygonOptions polygonOptions = new PolygonOptions()
                .a(lineWidthPx).a(lineColorValue).b(fillColor);
        double latitudeNumber = 0, longitudeNumber = 0;
        // Vertex i pairs latitude i with longitude i. Each pass sets latitudeNumber and
        // longitudeNumber from index 0 again, so the camera target is always the first stored
        // vertex.
        for (int i = 0; i < latitudeList.size(); i++) {
            latitudeNumber = latitudeList.get(0);
            longitudeNumber = longitudeList.get(0);
            polygonOptions.add(new com.google.android.gms.maps.model.LatLng(latitudeList.get(i), longitudeList.get(i)));
        }

        this.googleMap.addPolygon(polygonOptions);
        com.google.android.gms.maps.model.LatLng latLng = new com.google.android.gms.maps.model.LatLng(latitudeNumber, longitudeNumber);
        // Camera is centered on that first vertex at the zoom level read from preferences.
        com.google.android.gms.maps.model.CameraPosition cameraPosition = new com.google.android.gms.maps.model.CameraPosition.Builder()
                .target(latLng).a(zoomLevel).c(0).b(0).build();
        this.googleMap.a(CameraUpdateFactory.newCameraPosition(cameraPosition));

        areaView = findViewById(R.id.area);
        // Example with factor "1": "1500.123456" becomes 1500.123 after setScale(3, DOWN), and
        // "2.5" becomes 2.500 and then 2.5. toPlainString keeps a result such as 1E+3, which
        // stripTrailingZeros gives for 1000.000, printed as "1000".
        BigDecimal valueOfArea = new BigDecimal(areaValue).multiply(new BigDecimal(areaFactor)).setScale(3, RoundingMode.DOWN).stripTrailingZeros();
        areaView.setText(valueOfArea.toPlainString() + " " + areaUnitLabel);

        perimeterView = findViewById(R.id.perimeter);
        BigDecimal valueOfPerimeter = new BigDecimal(perimeterValue).multiply(new BigDecimal(perimeterFactor)).setScale(3, RoundingMode.DOWN).stripTrailingZeros();
        perimeterView.setText(valueOfPerimeter.toPlainString() + " " + perimeterUnitLabel);
    }

    /**
     * Each of the three buttons gets its own instance of this listener, and each instance picks
     * its action by comparing the clicked view with the button fields.
     */
    private View.OnClickListener createFabClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view == updateFab) {
                    Intent updatePage = new Intent(getApplicationContext(), Update_area.class);
                    // The marker extra carries its own key as its value, the same pattern this
                    // activity checks with id_for_display_all in onCreate.
                    updatePage.putExtra("id_for_update", "id_for_update");
                    updatePage.putExtra("UPDATE_ID", Integer.parseInt(updateId));
                    startActivity(updatePage);
                    // Finishing here means back from the update screen does not return to this
                    // instance.
                    finish();
                }

                if (view == deleteFab) {
                    AlertDialog.Builder adb = new AlertDialog.Builder(Details_of_area.this);
                    adb.setTitle("Delete?");
                    adb.setMessage("Are you sure you want to delete the area and the perimeter?");
                    // Copied into a final local so the dialog's inner listener can use it.
                    final int idToDelete = areaId;
                    adb.setNegativeButton("Cancel", null);
                    adb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Deletes through the helper made in onCreate, because the database
                            // opened there for the query is closed right after reading.
                            areaDatabase.deleteArea(idToDelete);
                            Intent listPage = new Intent(getApplicationContext(), Display_all_areas.class);
                            startActivity(listPage);
                            finish();
                            Toast.makeText(getApplicationContext(), "The area and the perimeter deleted successfully.", Toast.LENGTH_LONG).show();
                            // The interstitial is shown only if its one-letter check returns true,
                            // after this activity has already been asked to finish.
                            if (interstitialAd.a()) {
                                interstitialAd.show();
                            }
                        }
                    });
                    adb.show();
                }

                if (view == infoFab) {
                    showAreaDetailsDialog();
                }
            }
        };
    }

    /**
     * Sets up the action bar's home button and the drawer; onCreate calls it first, because
     * onPostCreate and onConfigurationChanged use drawerToggle.
     */
    private void setupNavigation(){
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        context = getApplicationContext();

        drawerLayout = findViewById(R.id.drawerLayout);
        // The same string resource serves as both the open and the close description of the
        // toggle.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.hello_world, R.string.hello_world) {};
        drawerLayout.addDrawerListener(drawerToggle);
        navigationView = findViewById(R.id.navigation_view);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                Intent targetPage;
                switch (menuItem.getItemId()) {
                    case R.id.find_distance_in_real_time:
                        targetPage = new Intent(Details_of_area.this, Find_distance_in_real_time.class);
                        break;
                    case R.id.find_distance_by_clicking_on_map:
                        targetPage = new Intent(Details_of_area.this, Find_distance_by_clicking_on_map.class);
                        break;
                    case R.id.display_all_distances:
                        targetPage = new Intent(Details_of_area.this, Display_all_measurements.class);
                        break;
                    case R.id.find_area_in_real_time:
                        targetPage = new Intent(Details_of_area.this, Find_area_in_real_time.class);
                        break;
                    case R.id.find_area_by_clicking_on_map:
                        targetPage = new Intent(Details_of_area.this, Find_area_by_clicking_on_map.class);
                        break;
                    case R.id.display_all_areas:
                        targetPage = new Intent(Details_of_area.this, Display_all_areas.class);
                        break;
                    case R.id.settings:
                        targetPage = new Intent(Details_of_area.this, Settings_preferences.class);
                        break;
                    case R.id.about:
                        targetPage = new Intent(Details_of_area.this, About.class);
                        break;
                    case R.id.exit:
                        // Exit ends the whole task at once, with no confirmation, unlike the back
                        // key.
                        finishAndRemoveTask();
                        return false;
                    default:
                        return false;
                }
                // NEW_TASK with CLEAR_TOP removes activities above an existing copy of the target,
                // and finish then removes this screen as well.
                targetPage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(targetPage);
                finish();
                // Returning false leaves the tapped item unhighlighted in the drawer.
                return false;
            }
        });
        // Null tint list makes the drawer icons draw in their own colors.
        navigationView.setItemIconTintList(null);
    }

    /**
     * Needs areaFactor, perimeterFactor and their labels, which only initMap sets, so the info
     * button relies on the map having become ready first.
     */
    public void showAreaDetailsDialog() {
        View view = getLayoutInflater().inflate(R.layout.custom_dialog_details_of_area, null);
        // The positive button gets no listener here; it is wired in the show listener below,
        // because the button exists only after the dialog is shown.
        final android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(this).setView(view).setPositiveButton("OK", null).create();

        TextView contentOfTitle = view.findViewById(R.id.title);
        contentOfTitle.setText(title);

        TextView contentOfNotes = view.findViewById(R.id.notes);
        // A dash stands in for notes that are null or empty.
        if (notes == null || notes.isEmpty() || notes.length() == 0 || notes.equals("")) {
            contentOfNotes.setText("-");
        } else {
            contentOfNotes.setText(notes);
        }

        TextView contentOfArea = view.findViewById(R.id.area);
        // Same conversion and truncation to three decimals as the map screen, so both views show
        // identical numbers.
        BigDecimal valueOfArea = new BigDecimal(areaValue).multiply(new BigDecimal(areaFactor)).setScale(3, RoundingMode.DOWN).stripTrailingZeros();
        contentOfArea.setText(valueOfArea.toPlainString() + " " + areaUnitLabel);

        TextView contentOfPerimeter = view.findViewById(R.id.perimeter);
        BigDecimal valueOfPerimeter = new BigDecimal(perimeterValue).multiply(new BigDecimal(perimeterFactor)).setScale(3, RoundingMode.DOWN).stripTrailingZeros();
        contentOfPerimeter.setText(valueOfPerimeter.toPlainString() + " " + perimeterUnitLabel);

        TextView contentOfDate = view.findViewById(R.id.date);
        contentOfDate.setText(dateAndTime);

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button button = ((android.support.v7.app.AlertDialog) dialogInterface).getButton(DialogInterface.BUTTON_POSITIVE);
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

    /**
     * Confirms before leaving; YES ends the whole task, and NO only closes the dialog.
     */
    public void showExitDialog() {
        android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Leave application?");
        alertDialogBuilder.setMessage("Are you sure you want to leave the application?");
        alertDialogBuilder.setIcon(R.drawable.exit2);
        alertDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                finishAndRemoveTask();
            }
        });

        alertDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        alertDialogBuilder.show();
    }

    @Override
    public void onBackPressed() {
        // Looks the drawer up again rather than using the field; if the drawer is open, back
        // closes it, and otherwise back asks whether to leave the app.
        DrawerLayout drawerLayout = findViewById(R.id.drawerLayout);
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            showExitDialog();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwards configuration changes so the toggle's drawer indicator stays right after
        // rotation.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set before setupNavigation finds its views, and the
        // row must be read before getMapAsync so initMap finds filled fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details_of_area);

        setupNavigation();
        context = getApplicationContext();

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.gps_measurement_delete_area_interstitial));
        interstitialAd.loadAd(adRequest);

        areaDatabase = new GpsDatabaseHelper(context);

        Intent in = getIntent();
        sourceId = in.getStringExtra("id_for_display_all");
        // getIntExtra returns 0 if AREA_ID is missing, and the query below then uses id 0.
        if (sourceId.equalsIgnoreCase("id_for_display_all")) {
            areaId = in.getIntExtra("AREA_ID", 0);
        }

        GpsDatabaseHelper databaseHelper = new GpsDatabaseHelper(this);
        database = databaseHelper.getWritableDatabase();
        String SQL_SELECT = "SELECT id, date_time, date_and_time, title, notes, longtitude, latitude, area, " +
                "perimeter  FROM table_area WHERE id = ?";
        // The id is passed as a bound string argument, not concatenated into the SQL.
        cursor = database.rawQuery(SQL_SELECT, new String[]{areaId + ""});
        // Only a result of exactly one row fills the fields; with zero rows they stay null, and
        // later parsing in initMap depends on them.
        if (cursor.getCount() == 1) {
            cursor.moveToFirst();
            areaIdString = cursor.getString(cursor.getColumnIndex("id"));
            updateId = cursor.getString(cursor.getColumnIndex("id"));
            numericId = Integer.parseInt(updateId);
            dateTime = cursor.getString(cursor.getColumnIndex("date_time"));
            dateAndTime = cursor.getString(cursor.getColumnIndex("date_and_time"));
            title = cursor.getString(cursor.getColumnIndex("title"));
            notes = cursor.getString(cursor.getColumnIndex("notes"));
            longitude = cursor.getString(cursor.getColumnIndex("longtitude"));
            latitude = cursor.getString(cursor.getColumnIndex("latitude"));
            areaValue = cursor.getString(cursor.getColumnIndex("area"));
            perimeterValue = cursor.getString(cursor.getColumnIndex("perimeter"));
        }
        // Everything needed was copied into strings, so the cursor and database are closed right
        // away.
        cursor.close();
        database.close();

        // The fragment in the layout is cast to this type to request the map asynchronously;
        // initMap runs when the map is ready.
        Snippet_window_for_d_o_a snippetWindowForDoA = (Snippet_window_for_d_o_a) getSupportFragmentManager().findFragmentById(R.id.fragment);
        snippetWindowForDoA.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                initMap(googleMap);
            }
        });

        infoFab = findViewById(R.id.fab_info);
        updateFab = findViewById(R.id.fab_update);
        deleteFab = findViewById(R.id.fab_delete);
        fabMenu = findViewById(R.id.fab_menu);

        // Each button gets a fresh listener; all of them dispatch by view identity.
        updateFab.setOnClickListener(createFabClickListener());
        infoFab.setOnClickListener(createFabClickListener());
        deleteFab.setOnClickListener(createFabClickListener());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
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
    public boolean onOptionsItemSelected(MenuItem item){
        // The toggle handles the home button taps that open and close the drawer; other items go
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
        // Synced after the restore in onPostCreate so the toggle indicator matches whether the
        // drawer is open.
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
