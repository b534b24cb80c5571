package com.obtatra.advanced_tool;

import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import org.robolectric.shadows.ShadowLooper;

/** Test helper for the saved-record screens. */
final class RecordUi {
    /** Clicks the view and runs what the click posts (dialog buttons and show listeners post). */
    static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The text a TextView shows, with runs of spaces read as one. */
    static String text(View textView) {
        return ((TextView) textView).getText().toString().replaceAll(" +", " ");
    }

    /** Great-circle distance by the haversine formula, earth radius 6371.01 km. */
    static double metres(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude), dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371010 * Math.asin(Math.sqrt(h));
    }
}
