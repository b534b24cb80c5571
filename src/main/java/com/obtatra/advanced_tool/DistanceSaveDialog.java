/*
 * Saves a measured route as a distance record. onClick takes the distance activity from the
 * clicked view and opens a dialog that asks for a title and notes. On OK with a non-empty title,
 * it sums great-circle distances between consecutive points and stores them with the coordinates
 * and time through GpsDatabaseHelper. It then locks the start and stop buttons, shows the success
 * layout and an ad, and stops location updates. Without a title it only shows a message.
 */
package com.obtatra.advanced_tool;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Context, activity and database are set in onClick and read by showSaveDialog, so showSaveDialog
 * needs onClick to have run first.
 */
public class DistanceSaveDialog extends android.support.v7.app.AppCompatActivity implements View.OnClickListener {
    // Defining some variables that are necessary for this class...
    private Context context;
    private Find_distance_in_real_time activity;
    private GpsDatabaseHelper database;

    private String longitude;
    private String latitude;
    private String title;
    private String notes;

    private double totalDistance;
    private int pointCount;

    public void showSaveDialog(){
        View dialogView = LayoutInflater.from(context).inflate(R.layout.custom_dialog_stop_and_save_distance,null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogView);

        // Defining some necessary variables...
        final EditText titleInput = dialogView.findViewById(R.id.input_title);
        titleInput.setTextColor(Color.BLACK);
        titleInput.setHintTextColor(Color.GRAY);

        final EditText notesInput = dialogView.findViewById(R.id.input_notes);
        notesInput.setTextColor(Color.BLACK);
        notesInput.setHintTextColor(Color.GRAY);

        // Not cancelable, so back or a touch outside cannot close it; only OK or Cancel does.
        builder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String mTitle = titleInput.getText().toString();
                String mNotes = notesInput.getText().toString();

                // If a title is available:
                if (!mTitle.isEmpty() && mTitle.length()!=0 && !mTitle.equals("") && mTitle!=null){
                    // Performing all necessary operations of the program:
                    longitude = activity.longitudeList.toString();
                    // Both coordinate lists are stored as their toString text.
                    latitude = activity.latitudeList.toString();

                    title = mTitle;
                    notes = mNotes;

                    // The same instant is kept twice: as milliseconds for date_time and as
                    // formatted text for date_and_time.
                    Long currentDate = System.currentTimeMillis();
                    // Locale.US keeps month names in English whatever the device language.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMMM yyyy HH:mm:ss", Locale.US);
                    Date cDate = new Date(currentDate);

                    pointCount = activity.latitudeList.size();
                    double latRad[] = new double[activity.latitudeList.size()];
                    double longRad[] = new double[activity.latitudeList.size()];
                    double latRadNext[] = new double[activity.latitudeList.size()];
                    double longRadNext[] = new double[activity.latitudeList.size()];
                    double distance;
                    totalDistance = 0;
                    // Runs once per consecutive pair, so n points give n - 1 segments and the
                    // route is not closed; with zero or one point the loop does not run and the
                    // total stays 0.
                    for (int j=0;j<(activity.latitudeList.size()-1);j++){
                        latRad[j] = activity.latitudeList.get(j)*(Math.PI/180);
                        latRadNext[j] = activity.latitudeList.get(j + 1)*(Math.PI/180);
                        longRad[j] = activity.longitudeList.get(j)*(Math.PI/180);
                        longRadNext[j] = activity.longitudeList.get(j + 1)*(Math.PI/180);

                        // Spherical law of cosines: the cosine of the central angle between the
                        // two points.
                        double cosCentralAngle = (Math.sin(latRad[j])*Math.sin(latRadNext[j])) + (Math.cos(latRad[j])*Math.cos(latRadNext[j]))*Math.cos(longRadNext[j]-longRad[j]);
                        // Math.min caps rounding just above 1, which would make acos return NaN,
                        // so equal points give 0. Two points on the equator one degree of
                        // longitude apart give 0.0174533 rad times 6371.01, about 111.195 km.
                        distance = (Math.acos(Math.min(1, cosCentralAngle)))*6371.01; // Distance in kilometres.
                        totalDistance = totalDistance + distance;
                    }

                    // The km total becomes metres, truncated rather than rounded to three
                    // decimals, with trailing zeros stripped and written without an exponent: 0.5
                    // km gives 500.000, then "500".
                    database.saveDistance(new DistanceRecord(currentDate,simpleDateFormat.format(cDate),title,notes,longitude,latitude,String.valueOf(new BigDecimal(totalDistance).multiply(new BigDecimal(1000)).setScale(3, BigDecimal.ROUND_DOWN).stripTrailingZeros().toPlainString())));
                    Toast.makeText(context, "The distance saved successfully.", Toast.LENGTH_LONG).show();

                    // Now each button gets disabled after the method execution.
                    activity.fabStart.setEnabled(false);
                    activity.fabStart.setColorDisabled(Color.rgb(42, 221, 34)); // Green
                    activity.fabStopAndSave.setEnabled(false);
                    activity.fabStopAndSave.setColorDisabled(Color.rgb(228, 72, 80)); // Red

                    // Showing the layout of success compute or save the distance...
                    activity.successLayout.setVisibility(View.VISIBLE);

                    activity.showInterstitialAd();

                    // Stopping the location updates...
                    activity.locationTracker.stopUpdates();

                } else {
                    // Nothing is saved, and the buttons, lists and tracking stay as they were, so
                    // the user can press save again.
                    Toast.makeText(context, "Please complete the title of the distance. The distance was not saved. Please try again.", Toast.LENGTH_LONG).show();
                }
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    // The onClick method for getting our defining variables and calling all necessary methods...
    @Override
    public void onClick(View v) { // Saving.
        // The view's context must be a Find_distance_in_real_time, or the cast throws
        // ClassCastException.
        context = v.getContext();
        activity = (Find_distance_in_real_time) context;
        database = new GpsDatabaseHelper(context);

        // Calling the method...
        showSaveDialog();
    }
}
