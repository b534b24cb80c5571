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
 * Save button handler for an area measurement. It stores the area and the closed perimeter with a
 * title and notes.
 */
public class AreaSaveDialog extends android.support.v7.app.AppCompatActivity implements View.OnClickListener {

    // Defining some variables that are necessary for this class...
    private Context context;
    private Find_area_in_real_time activity;
    private GpsDatabaseHelper database;

    private String longitude;
    private String latitude;
    private String title;
    private String notes;
    BigDecimal perimeterInMeters = BigDecimal.ZERO;

    private double totalPerimeter;
    private int pointCount;

    double segmentDistance;
    String formattedArea; // When we format a value of area, we receive a string .

    // We need to format the area when we click on the "Save" button (saving the area as a record).
    // The method which is allocated below return the value which is acceptable. It gives the possibility to save a result, for the example, 1097.7578340763315 to 1097.757.
    private String formatArea(){
        // The area comes from activity.points, while the perimeter uses latitudeList and
        // longitudeList. Both must describe the same vertices in the same order.
        double area = AreaCalculator.area(activity.points); // Area in sq. m.
        // Truncates rather than rounds. toPlainString after stripping zeros turns 1200.000 into
        // "1200" instead of "1.2E+3".
        return new BigDecimal(area).setScale(3, BigDecimal.ROUND_DOWN).stripTrailingZeros().toPlainString();
    }

    public void showSaveDialog(){
        View dialogView = LayoutInflater.from(context).inflate(R.layout.custom_dialog_stop_and_save_area,null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogView);

        // Defining some necessary variables...
        final EditText titleInput = dialogView.findViewById(R.id.input_title);
        titleInput.setTextColor(Color.BLACK);
        titleInput.setHintTextColor(Color.GRAY);

        final EditText notesInput = dialogView.findViewById(R.id.input_notes);
        notesInput.setTextColor(Color.BLACK);
        notesInput.setHintTextColor(Color.GRAY);

        // The dialog is not cancelable. OK closes it even when the title is empty, and then
        // nothing is saved.
        builder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String mTitle = titleInput.getText().toString();
                String mNotes = notesInput.getText().toString();

                // If a title is available:
                if (!mTitle.isEmpty() && mTitle.length()!=0 && !mTitle.equals("") && mTitle!=null){
                    // Performing all necessary operations of the program:
                    longitude = activity.longitudeList.toString();
                    latitude = activity.latitudeList.toString();

                    title = mTitle;
                    notes = mNotes;

                    Long currentDate = System.currentTimeMillis();
                    // Locale.US keeps month names in English on every device.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMMM yyyy HH:mm:ss", Locale.US);
                    Date cDate = new Date(currentDate);

                    pointCount = activity.latitudeList.size();
                    // With fewer than two points, totalPerimeter keeps its last value, which is 0
                    // on the first save from this listener.
                    if (activity.points.size() >= 2){
                        double latRad[] = new double[activity.latitudeList.size()];
                        double longRad[] = new double[activity.latitudeList.size()];
                        double latRadNext[] = new double[activity.latitudeList.size()];
                        double longRadNext[] = new double[activity.latitudeList.size()];

                        totalPerimeter = 0;
                        // The last point is joined back to the first one to close the polygon.
                        for (int j=0;j<activity.latitudeList.size();j++){
                            latRad[j] = activity.latitudeList.get(j)*(Math.PI/180);
                            // The last index pairs with index 0. With two points A and B, the loop
                            // measures A to B and then B to A, so points 1 km apart give a
                            // perimeter of 2000 m.
                            if (j<activity.latitudeList.size()-1){
                                latRadNext[j] = activity.latitudeList.get(j + 1)*(Math.PI/180);
                            } else if (j==activity.latitudeList.size()-1){
                                latRadNext[j] = activity.latitudeList.get(0)*(Math.PI/180);
                            }

                            longRad[j] = activity.longitudeList.get(j)*(Math.PI/180);
                            if (j<activity.latitudeList.size()-1){
                                longRadNext[j] = activity.longitudeList.get(j + 1)*(Math.PI/180);
                            } else if (j==activity.latitudeList.size()-1){
                                longRadNext[j] = activity.longitudeList.get(0)*(Math.PI/180);
                            }

                            // Same spherical law of cosines as the distance save, with the result
                            // in kilometres.
                            double cosCentralAngle = (Math.sin(latRad[j])*Math.sin(latRadNext[j])) + (Math.cos(latRad[j])*Math.cos(latRadNext[j]))*Math.cos(longRadNext[j]-longRad[j]);
                            segmentDistance = (Math.acos(Math.min(1, cosCentralAngle)))*6371.01; // Distance in kilometres.
                            totalPerimeter = totalPerimeter + segmentDistance;
                        }
                    }

                    // Converts kilometres to metres, truncated to three decimals without stripping
                    // zeros, so 2 km is stored as "2000.000".
                    perimeterInMeters = new BigDecimal(totalPerimeter).multiply(new BigDecimal(1000)).setScale(3, BigDecimal.ROUND_DOWN);
                    formattedArea = formatArea();
                    // In the AreaRecord arguments, the formatted area comes before the perimeter
                    // string.
                    database.saveArea(new AreaRecord(currentDate,simpleDateFormat.format(cDate),title,notes,longitude,latitude,formattedArea,String.valueOf(perimeterInMeters)));
                    Toast.makeText(context, "The area and the perimeter saved successfully.", Toast.LENGTH_LONG).show();

                    // Now each button gets disabled after the method execution.
                    activity.fabStart.setEnabled(false);
                    activity.fabStart.setColorDisabled(Color.rgb(42, 221, 34)); // Green
                    activity.fabStopAndSave.setEnabled(false);
                    activity.fabStopAndSave.setColorDisabled(Color.rgb(228, 72, 80)); // Red

                    // Showing the layout of success compute or save the area...
                    activity.successLayout.setVisibility(View.VISIBLE);

                    activity.showInterstitialAd();

                    // Stopping the location updates...
                    activity.locationTracker.stopUpdates();

                } else {
                    Toast.makeText(context, "Please complete the title of the area and the perimeter. The area and the perimeter was not saved. Please try again.", Toast.LENGTH_LONG).show();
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
        context = v.getContext();
        activity = (Find_area_in_real_time) context;
        // A new database helper is made on every click. Each save opens and closes its own
        // connection.
        database = new GpsDatabaseHelper(context);

        // Calling the method...
        showSaveDialog();
    }
}
