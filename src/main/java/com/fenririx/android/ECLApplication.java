/*
 * Sets up process-wide state when the application starts and passes location updates on to
 * activities. onCreate first publishes the application context and default shared preferences as
 * static fields and initializes the API, favorites and image-loader helpers. It then loads saved
 * preferences and device details into ECLPreference, which reads those static fields. One location
 * listener is shared by all callers: each request or removal adds or deletes an observer on it and
 * registers or unregisters it with the system location service.
 */
package com.fenririx.android;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.fenririx.android.location.SPLocationListener;
import com.fenririx.android.provider.FavoriteHelper;
import com.fenririx.android.util.Installation;
import com.fenririx.service.ECLHttpApi;
import com.fenririx.service.http.AbstractHttpApi;
import com.fenririx.service.model.Address;
import com.fenririx.service.util.StringUtils;
import com.github.droidfu.imageloader.ImageLoader;
import com.google.android.maps.GeoPoint;

import java.util.Observer;

/**
 * Android application to keep relatively static values.
 * 
 */
public class ECLApplication extends Application {
	
    private static final String TAG = "ECLApplication";
	
    /**
     * Set once in onCreate; ECLPreference reads it, often without a null check, so those methods
     * must not run before the application is created.
     */
    public static SharedPreferences SHARED_PREFERENCE;
    public static Context APPLICATION_CONTEXT;
	
    /**
     * Uses the test host when ECLSettings.DEBUG is true and the production host otherwise; this is
     * the value handed to the API singleton.
     */
    public static final String ECL_API_DOMAIN = (ECLSettings.DEBUG) ? "m-test.vehicles.example" : "m.vehicles.example";
    public static final String ECL_API_DOMAIN_DEBUG = "m-test.vehicles.example";
	
    private SPLocationListener mSPLocationListener;
	
    @Override
    public void onCreate() {
        super.onCreate();
        // The order matters because loadPreferences reads SHARED_PREFERENCE and
        // APPLICATION_CONTEXT, which initStaticMethods sets.
        initStaticMethods();
        loadPreferences();
    }
    
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Purge the image cache on a low memory callback 
		ImageLoader.clearCache();
	}

    private void initStaticMethods() {
        APPLICATION_CONTEXT = getApplicationContext();
        SHARED_PREFERENCE = PreferenceManager.getDefaultSharedPreferences(this);
        mSPLocationListener = new SPLocationListener(getApplicationContext());

        // Initialize for api values
        ECLHttpApi.getInstance(ECL_API_DOMAIN);

        // Initalize FavoriteHelper
        FavoriteHelper.getInstance(getApplicationContext());

        // Initalize ImageLoader
        ImageLoader.initialize(getApplicationContext());
    }

    private void loadPreferences() {
        ECLPreference.loadCurrentAddress();
        ECLPreference.loadRadiusPreference();
        ECLPreference.loadSoundPreference();
        this.loadTelephoneInfo();
        this.getVersionString();

        AbstractHttpApi.createCommonAPIValues(this.getApplicationContext());

    }

    private void getVersionString() {
        try {
            PackageManager manager = APPLICATION_CONTEXT.getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            // Joins name and code with a dot, so versionName "2.1" and versionCode 14 give
            // "2.1.14"; String.valueOf turns a null versionName into "null".
            ECLPreference.versionName = new StringBuilder(String.valueOf(info.versionName)).append(".")
                    .append(String.valueOf(info.versionCode)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // On failure versionName keeps its previous value.
            Log.e(TAG, e.getMessage());
        }
    }

    private void loadTelephoneInfo() {
        ECLPreference.deviceId = Installation.id(this.getApplicationContext());
        ECLPreference.devicetype = StringUtils.stripNonAlphaNumeric(Build.MODEL);
    }

    public static GeoPoint getGeoPoint() {

        Address address = ECLPreference.CURRENT_LOCATION;
        GeoPoint p = null;

        if (address != null) {
            // Both coordinates must be whole numbers because GeoPoint takes microdegrees;
            // Integer.parseInt throws NumberFormatException for text such as "37.5". Returns null
            // when no address is saved.
            int latitude = Integer.parseInt(address.getLatitude());
            int longitude = Integer.parseInt(address.getLongitude());
            p = new GeoPoint(latitude, longitude);
        }
        return p;
    }

    /**
     * Creates the shared listener lazily, adds the observer, registers with the location service
     * and returns the listener.
     */
    public SPLocationListener requestLocationUpdates(Observer observer, boolean force) {

        if (mSPLocationListener == null) {
            mSPLocationListener = new SPLocationListener(APPLICATION_CONTEXT);
        }

        mSPLocationListener.addObserver(observer);
        mSPLocationListener.register((LocationManager)getSystemService(Context.LOCATION_SERVICE));

        return mSPLocationListener;
    }

    /**
     * Also creates the listener if it is absent, so removal never dereferences null, then deletes
     * the observer and unregisters from the location service.
     */
    public void removeLocationUpdates(Observer observer) {

        if (mSPLocationListener == null) {
            mSPLocationListener = new SPLocationListener(APPLICATION_CONTEXT);
        }

        mSPLocationListener.deleteObserver(observer);
        mSPLocationListener.unregister((LocationManager)getSystemService(Context.LOCATION_SERVICE));
    }

}
