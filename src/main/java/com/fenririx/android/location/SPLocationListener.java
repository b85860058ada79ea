package com.fenririx.android.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Observable;

/**
 * Listens to the enabled location providers and tells its observers of each fix. When no provider
 * can be used, or no fix comes within FIX_TIMEOUT, the observers get null.
 */
public class SPLocationListener extends Observable implements LocationListener {

	public static final long FIX_TIMEOUT = 30000; // milliseconds

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private final Runnable mNoFix = new Runnable() {
		public void run() {
			notifyLocation(null);
		}
	};

	public SPLocationListener(Context context) {
	}

	public void register(LocationManager locationManager) {
		mHandler.removeCallbacks(mNoFix);
		boolean listening = false;
		for (String provider : locationManager.getProviders(true)) {
			try {
				locationManager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
				listening = true;
			} catch (SecurityException e) {
				// The location permission was not granted for this provider.
			}
		}
		mHandler.postDelayed(mNoFix, listening ? FIX_TIMEOUT : 0);
	}

	public void unregister(LocationManager locationManager) {
		mHandler.removeCallbacks(mNoFix);
		locationManager.removeUpdates(this);
	}

	private void notifyLocation(Location location) {
		setChanged();
		notifyObservers(location);
	}

	@Override
	public void onLocationChanged(Location location) {
		mHandler.removeCallbacks(mNoFix);
		notifyLocation(location);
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
