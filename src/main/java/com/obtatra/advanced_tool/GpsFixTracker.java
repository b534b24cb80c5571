package com.obtatra.advanced_tool;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Requests GPS fixes and passes each one to a single callback. It reports null if no fix arrives
 * within the timeout.
 */
public class GpsFixTracker {
	public static abstract class LocationFixCallback {
        public abstract void onLocation(Location location);
    }
	
	
    private LocationManager locationManager;
    private LocationFixCallback callback;
    private boolean gpsEnabled = false;
    private Timer timer;
    class TimeoutTask extends TimerTask {
        @Override
        public void run() {
            // This runs on the Timer's own background thread, not the main thread, so the callback
            // cannot touch views directly here.
            callback.onLocation(null);
        }
    }
    protected int timeoutMillis;
    protected int minTimeSetting;
    public void stopUpdates() {
        try {
            // This is also reached before startTracking, while locationManager is still null. The
            // exception is caught and printed.
            locationManager.removeUpdates(locationListener);
            timer.cancel();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    public boolean startTracking(Context context, LocationFixCallback callback) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String time = prefs.getString("minimum_time_interval",  "0");	
		// Throws NumberFormatException if the stored preference is not an integer string.
		minTimeSetting = Integer.parseInt(time);
		timeoutMillis = MapSettingsLookup.getIntervalMillis(minTimeSetting);
        this.callback = callback;
        if(locationManager == null) {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }
       
        try {
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        } catch(Exception ex) {
            ex.printStackTrace();
        }
        // With GPS off, or with neither location permission granted, no updates are requested and
        // only the timeout fires, delivering null. The timeout doubles as the minimum time between
        // updates. The minimum distance of 0 means updates come regardless of movement. With only
        // the coarse permission the GPS refuses the request, and again only the timeout fires.
        try {
            if(gpsEnabled && (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED))
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, timeoutMillis, 0, locationListener);
        } catch(SecurityException e) {
            e.printStackTrace();
        }
        if(timer != null) {
            timer.cancel();
        }
        // Reports a null location if no fix arrives in time.
        timer = new Timer();
        // Each call makes a new Timer and cancels the one before it, with its pending timeout.
        timer.schedule(new TimeoutTask(), timeoutMillis);
        
        // Always returns true, whether or not updates were requested.
        return true;
    }
    
    private LocationListener locationListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            // Cancelling first keeps the timeout from reporting null after a real fix. Later calls
            // to cancel have no effect.
            timer.cancel();
            callback.onLocation(location);
        }

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

    };
}
