/*
 * Shows a splash screen and sends the user to Home once a current location is known. On resume it
 * goes straight to Home when a saved address exists; otherwise it registers an observer with the
 * application's location listener, which onPause removes again. The first location update ends
 * observation. A non-null fix is reverse geocoded as a "lat,lon" string and Home starts when that
 * finishes, while a null update turns auto-location off and starts Home at once.
 */
package com.fenririx.android;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fenririx.android.activities.Home;
import com.fenririx.android.task.ReverseGeocodeTask;
import com.fenririx.android.task.SearchTaskListener;
import com.fenririx.android.util.NotificationsUtils;
import com.fenririx.service.model.Response;
import com.fenririx.service.util.ResponseUtils;
import com.fenririx.service.util.StringUtils;

import java.util.Observable;
import java.util.Observer;

public class AppStartActivity extends Activity {

    static final String TAG = "ECL:AppStartActivity";

    /**
     * Holds the latest reverse-geocode task so that a new request can cancel one still running.
     */
    private ReverseGeocodeTask mReverseGeocodeTask;

    private LocationChangeObserver mLocationChangeObserver = new LocationChangeObserver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((ECLApplication)getApplication()).removeLocationUpdates(mLocationChangeObserver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A saved address loaded at application start skips the location lookup entirely.
        if (ECLPreference.CURRENT_LOCATION != null) {
            startHomeActivity();
        }
        else {
            ((ECLApplication)getApplication()).requestLocationUpdates(mLocationChangeObserver, true);
        }

    }

    /**
     * finish() runs first, so this activity leaves the back stack and pressing Back from Home does
     * not return to the splash screen.
     */
    private void startHomeActivity() {
        finish();
        Intent intent = new Intent(this, Home.class);
        startActivity(intent);
    }

    private void performReverseGeoCodeTask(String location) {
        if (!StringUtils.isEmpty(location)) {
            // Any earlier unfinished task is cancelled before the new one is started.
            cancelPerformReverseGeoCodeTask();
            mReverseGeocodeTask = new ReverseGeocodeTask(location);
            mReverseGeocodeTask.execute();
            mReverseGeocodeTask.setSearchTaskListener(new SearchTaskListener() {
                @Override
                public void onSearchComplete(Response response, Exception ex) {
                    // Home starts whether or not the lookup found an address; a missing address
                    // only adds a toast.
                    if (!ResponseUtils.containsAddress(response)) {
                        NotificationsUtils.toastShortMessage(getBaseContext(),
                                getString(R.string.auto_location_fail_msg));
                    }
                    startHomeActivity();
                }
            });
        }
    }

    private void cancelPerformReverseGeoCodeTask() {
        if (mReverseGeocodeTask != null) {
            if (AsyncTask.Status.FINISHED != mReverseGeocodeTask.getStatus()) {
                if (!mReverseGeocodeTask.cancel(true)) {
                    if (!mReverseGeocodeTask.isCancelled()) {

                    }
                }
            }
        }
    }

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * created the activity, and the preference change and toast run there.
     */
    private Handler gpsFailedHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ECLPreference.setAutoLocationPreference(false);
            NotificationsUtils.toastShortMessage(getBaseContext(),
                    getString(R.string.auto_location_fail_msg));
        }
    };

    private class LocationChangeObserver implements Observer {
        @Override
        public void update(Observable observable, Object data) {

            // Only the first update is used: the observer removes itself before acting, so later
            // fixes never start a second geocode.
            Location loc = (Location)data;
            ((ECLApplication)getApplication()).removeLocationUpdates(mLocationChangeObserver);

            if (loc != null) {
                String latitude = Double.toString(loc.getLatitude());
                String longitude = Double.toString(loc.getLongitude());
                // For a fix at 37.5, -122.25 the query string is "37.5,-122.25".
                performReverseGeoCodeTask(new StringBuilder(latitude).append(",")
                        .append(longitude).toString());
            }
            else {
                gpsFailedHandler.sendEmptyMessage(0);
                startHomeActivity();
            }
        }
    }
}
