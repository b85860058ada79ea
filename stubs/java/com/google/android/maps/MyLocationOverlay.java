// Stand-in for the maps add-on library (com.google.android.maps): follows the device location
// through the LocationManager and runs the first-fix runnables when a fix arrives.
package com.google.android.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class MyLocationOverlay extends Overlay implements LocationListener {
    private final LocationManager mLocationManager;
    private final List<Runnable> mFirstFixRunnables = new ArrayList<Runnable>();
    private GeoPoint mMyLocation;

    public MyLocationOverlay(Context context, MapView mapView) {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public boolean enableMyLocation() {
        boolean listening = false;
        for (String provider : mLocationManager.getProviders(true)) {
            try {
                mLocationManager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
                listening = true;
            } catch (SecurityException e) {
                // No location permission for this provider.
            }
        }
        return listening;
    }

    public void disableMyLocation() {
        mLocationManager.removeUpdates(this);
    }

    /**
     * Always returns false and starts no compass, whereas the maps library's overlay turns on
     * orientation-sensor updates and returns true when a compass is available.
     */
    public boolean enableCompass() {
        return false;
    }

    public GeoPoint getMyLocation() {
        return mMyLocation;
    }

    public boolean runOnFirstFix(Runnable runnable) {
        if (mMyLocation != null) {
            runnable.run();
            return true;
        }
        mFirstFixRunnables.add(runnable);
        return false;
    }

    @Override
    public void onLocationChanged(Location location) {
        mMyLocation = new GeoPoint((int) (location.getLatitude() * 1E6), (int) (location.getLongitude() * 1E6));
        for (Runnable runnable : mFirstFixRunnables) {
            runnable.run();
        }
        mFirstFixRunnables.clear();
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
}
