/*
 * Keeps user settings and the current address both in static fields and in the application's
 * default SharedPreferences. The load methods copy stored values into the static fields at
 * startup. The update and set methods write to storage with a synchronous commit and then set the
 * matching field, so later reads come from memory. Every method depends on ECLApplication having
 * set SHARED_PREFERENCE first: some check it for null and return quietly, and the rest dereference
 * it directly. A failed commit is only logged.
 */
package com.fenririx.android;

import android.content.SharedPreferences;
import android.util.Log;

import com.fenririx.android.util.LocationUtils;
import com.fenririx.service.model.Address;
import com.fenririx.service.util.StringUtils;

public class ECLPreference {

    static final String TAG = "ECLPreference";

    /**
     * Stays null until a saved address is loaded or updateCurrentAddress runs; AppStartActivity
     * treats a non-null value as a known location.
     */
    public static Address CURRENT_LOCATION;
    public static boolean SOUND_PREFERENCE;
    public static String RADIUS_PREFERENCE;
    /**
     * ECLApplication replaces these three at startup with the version string, the installation id
     * and the model name.
     */
    public static String versionName = "versionName";
    public static String deviceId = "deviceid";
    public static String devicetype = "devicetype";

    private static final String PREFERENCE_TIPS = "tips";
    public static final String PREFERENCE_USER_NAME = "userName";
    public static final String PREFERENCE_USER_EMAIL = "userEmail";
    public static final String PREFERENCE_USER_ZIP = "userZip";
    public static final String PREFERENCE_USER_PHONE = "userPhone";

    public static final String PREFERENCE_DIRECTION_FIRST_TIME = "direction_firsttime";

    /**
     * Keys under which the current address is stored field by field; CURRENTADD_EXISTS marks
     * whether a saved address is present at all.
     */
    private static final String CURRENTADD_EXISTS = "useradd_exists";
    private static final String CURRENTADD_STREET = "useradd_street";
    private static final String CURRENTADD_CITY = "useradd_city";
    private static final String CURRENTADD_STATE = "useradd_state";
    private static final String CURRENTADD_ZIP = "useradd_zip";
    private static final String CURRENTADD_LAT = "useradd_lat";
    private static final String CURRENTADD_LON = "useradd_lon";
    private static final String CURRENTADD_ISUSERINPUT = "useradd_isuserinput";

    public static final String MAKE_LAST_SYNC_TIME = "make_last_sync_time";

    private static final String PREFERENCE_AUTO_LOCATION = "auto_location";

    private static final String PREFERENCE_SOUND = "sound";

    /**
     * 30 × 24 × 60 × 60 × 1000 = 2,592,000,000 ms, which is above the int limit of 2,147,483,647,
     * so the leading 30L keeps the product in long arithmetic.
     */
    public static final long UPDATE_TIMEOUT_IN_MILLIS = 30L * 24 * 60 * 60 * 1000; // 30
                                                                                   // days

    private static final String PREFERENCE_RADIUS = "radius";
    private static final String PREFERENCE_YEAR_UPDATE_TIME = "year_update_time";

    /**
     * Defaults to true when the user has never set the preference.
     */
    public static boolean isAutoLocationOn() {
        return ECLApplication.SHARED_PREFERENCE.getBoolean(PREFERENCE_AUTO_LOCATION, true);
    }

    public static void setAutoLocationPreference(boolean isOn) {

        SharedPreferences.Editor prefEditor = ECLApplication.SHARED_PREFERENCE.edit();
        prefEditor.putBoolean(PREFERENCE_AUTO_LOCATION, isOn);

        boolean success = prefEditor.commit();
        if (!success) {
            Log.e(TAG, "setAutoLocationPreference() commit failed");
        }
    }

    public static void loadSoundPreference() {

        // Skips loading when preferences are not ready, which leaves SOUND_PREFERENCE at its field
        // default of false.
        if (ECLApplication.SHARED_PREFERENCE != null) {

            ECLPreference.SOUND_PREFERENCE = ECLApplication.SHARED_PREFERENCE.getBoolean(
                    PREFERENCE_SOUND, true);
        }
    }

    public static void setSoundPreference(boolean bSound) {

        SharedPreferences.Editor prefEditor = ECLApplication.SHARED_PREFERENCE.edit();
        prefEditor.putBoolean(PREFERENCE_SOUND, bSound);

        boolean success = prefEditor.commit();

        if (!success) {
            Log.e(TAG, "setSoundPreference() commit failed");
        }
        // The in-memory value changes whether or not the commit succeeded.
        SOUND_PREFERENCE = bSound;
    }

    public static void loadRadiusPreference() {
        String defRadius = null;
        if (ECLApplication.SHARED_PREFERENCE != null) {

            // The default comes from a string resource, so APPLICATION_CONTEXT must also be set.
            defRadius = ECLApplication.APPLICATION_CONTEXT.getString(R.string.radius_default_value);
            ECLPreference.RADIUS_PREFERENCE = ECLApplication.SHARED_PREFERENCE.getString(
                    PREFERENCE_RADIUS, defRadius);
        }
    }

    public static void updateRadiusPreference(String radius) {
        // Null or empty input is ignored, so both storage and RADIUS_PREFERENCE stay unchanged.
        if (!StringUtils.isEmpty(radius)) {
            SharedPreferences.Editor prefEditor = ECLApplication.SHARED_PREFERENCE.edit();
            prefEditor.putString(PREFERENCE_RADIUS, radius);

            boolean success = prefEditor.commit();

            if (!success) {
                Log.e(TAG, "setRadiusPreference() commit failed");
            }
            RADIUS_PREFERENCE = radius;
        }
    }

    /**
     * Returns 0 when nothing is stored or preferences are not ready, so callers can treat 0 as
     * never updated.
     */
    public static long loadYearUpdateTime() {
        if (ECLApplication.SHARED_PREFERENCE == null) {
            return 0L;
        }
        return ECLApplication.SHARED_PREFERENCE.getLong(PREFERENCE_YEAR_UPDATE_TIME, 0);
    }

    public static void updateYearUpdateTime(long isoDate) {
        // Only positive times are stored; zero and negative values are dropped without any log.
        if (isoDate > 0) {
            SharedPreferences.Editor prefEditor = ECLApplication.SHARED_PREFERENCE.edit();
            prefEditor.putLong(PREFERENCE_YEAR_UPDATE_TIME, isoDate);

            boolean success = prefEditor.commit();

            if (!success) {
                Log.e(TAG, "setRadiusPreference() commit failed");
            }
        }
    }

    public static void loadCurrentAddress() {
        if (ECLApplication.SHARED_PREFERENCE != null) {
            boolean exists = ECLApplication.SHARED_PREFERENCE.getBoolean(CURRENTADD_EXISTS, false);
            // A fresh Address is built only when the exists flag is set; otherwise
            // CURRENT_LOCATION keeps its previous value.
            if (exists == true) {

                ECLPreference.CURRENT_LOCATION = new Address();

                // Each field is set only when its key is present, and updateCurrentAddress writes
                // empty strings for blank fields, so a loaded field can be "" rather than null.
                if (ECLApplication.SHARED_PREFERENCE.contains(CURRENTADD_STREET)) {
                    ECLPreference.CURRENT_LOCATION
                            .setStreet(ECLApplication.SHARED_PREFERENCE.getString(CURRENTADD_STREET,
                                    null));
                }

                if (ECLApplication.SHARED_PREFERENCE.contains(CURRENTADD_CITY)) {
                    ECLPreference.CURRENT_LOCATION.setCity(ECLApplication.SHARED_PREFERENCE
                            .getString(CURRENTADD_CITY, null));
                }

                if (ECLApplication.SHARED_PREFERENCE.contains(CURRENTADD_STATE)) {
                    ECLPreference.CURRENT_LOCATION.setState(ECLApplication.SHARED_PREFERENCE
                            .getString(CURRENTADD_STATE, null));
                }

                if (ECLApplication.SHARED_PREFERENCE.contains(CURRENTADD_ZIP)) {
                    ECLPreference.CURRENT_LOCATION.setZip(ECLApplication.SHARED_PREFERENCE
                            .getString(CURRENTADD_ZIP, null));
                }

                if (ECLApplication.SHARED_PREFERENCE.contains(CURRENTADD_LAT)) {
                    ECLPreference.CURRENT_LOCATION.setLatitude(ECLApplication.SHARED_PREFERENCE
                            .getString(CURRENTADD_LAT, null));
                }

                if (ECLApplication.SHARED_PREFERENCE.contains(CURRENTADD_LON)) {
                    ECLPreference.CURRENT_LOCATION.setLongitude(ECLApplication.SHARED_PREFERENCE
                            .getString(CURRENTADD_LON, null));
                }

            }
        }
    }

    public static void updateCurrentAddress(Address address, boolean isUserInput) {
        if (ECLApplication.SHARED_PREFERENCE != null) {
            SharedPreferences.Editor prefEditor = ECLApplication.SHARED_PREFERENCE.edit();
            if ((prefEditor != null) && (address != null)) {

                // When LocationUtils.sameAddress finds the new address matches the current one,
                // nothing is written and the user-input flag keeps its old value, but the commit
                // still runs and the in-memory address is still replaced.
                if (LocationUtils.sameAddress(ECLPreference.CURRENT_LOCATION, address) == false) {
                    prefEditor.putBoolean(CURRENTADD_ISUSERINPUT, isUserInput);
                    prefEditor.putBoolean(CURRENTADD_EXISTS, (address != null));
                    // Null or empty fields are stored as "", so every address key exists after a
                    // write.
                    prefEditor.putString(CURRENTADD_STREET, StringUtils.isEmpty(address.getStreet()) ? ""
                            : address.getStreet());
                    prefEditor.putString(CURRENTADD_CITY, StringUtils.isEmpty(address.getCity()) ? "" : address
                            .getCity());
                    prefEditor.putString(CURRENTADD_STATE, StringUtils.isEmpty(address.getState()) ? "" : address
                            .getState());
                    prefEditor.putString(CURRENTADD_ZIP, StringUtils.isEmpty(address.getZip()) ? "" : address.getZip());
                    prefEditor.putString(CURRENTADD_LAT, StringUtils.isEmpty(address.getLatitude()) ? "" : address
                            .getLatitude());
                    prefEditor.putString(CURRENTADD_LON, StringUtils.isEmpty(address.getLongitude()) ? "" : address
                            .getLongitude());
                }

                boolean success = prefEditor.commit();
                if (!success) {
                    Log.e(TAG, "updateCurrentAddresses() failed");
                }

                ECLPreference.CURRENT_LOCATION = address;
            }
        }
    }

    /**
     * With a current address but no stored flag it reports true; with no current address it
     * reports false without reading storage.
     */
    public static boolean isUserInput() {
        if (ECLPreference.CURRENT_LOCATION != null) {
            return ECLApplication.SHARED_PREFERENCE.getBoolean(CURRENTADD_ISUSERINPUT, true);
        }
        else
            return false;
    }

    /**
     * Stays true until setFirstDDRequest stores false.
     */
    public static boolean isFirstDDRequest() {
        return ECLApplication.SHARED_PREFERENCE.getBoolean(PREFERENCE_DIRECTION_FIRST_TIME, true);
    }

    public static void setFirstDDRequest(boolean done) {

        SharedPreferences.Editor prefEditor = ECLApplication.SHARED_PREFERENCE.edit();
        prefEditor.putBoolean(PREFERENCE_DIRECTION_FIRST_TIME, done);

        boolean success = prefEditor.commit();
        if (!success) {
            Log.e(TAG, "setFirstDDRequest() failed");
        }
    }

}
