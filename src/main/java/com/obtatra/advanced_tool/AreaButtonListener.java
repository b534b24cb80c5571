package com.obtatra.advanced_tool;

import android.content.Context;
import android.view.View;

/**
 * Class AreaButtonListener.
 */

public class AreaButtonListener implements View.OnClickListener {

    // Defining some variables that are necessary for the our methods...
    protected Context context;
    protected Find_area_in_real_time areaActivity;

    // The method for controlling any action after clicking on the button...
    @Override
    public void onClick(View view) {
        context = view.getContext();
        // The button must sit in a Find_area_in_real_time that is the view's own context, or this
        // cast throws ClassCastException. Each click starts tracking again.
        areaActivity = (Find_area_in_real_time) context;

        // Calling the method...
        areaActivity.locationTracker.startTracking(areaActivity, areaActivity.locationCallback);
    }
}
