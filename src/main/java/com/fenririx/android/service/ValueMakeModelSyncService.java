/*
 * Refreshes the locally stored makes and their models for one model year from the value lookup
 * API. onHandleIntent reads the year and an optional ResultReceiver, reports STATUS_RUNNING, and
 * runs performSyncOperation only for a non-empty year. It then reports STATUS_FINISHED, or
 * STATUS_ERROR with a message if anything throws. performSyncOperation checks the per-year
 * timestamp kept by ValueLookupHelper and calls the API at most once per 30 days. It writes makes
 * before their models and stores the new timestamp last.
 */
package com.fenririx.android.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import com.fenririx.android.ECLPreference;
import com.fenririx.android.IntentReference;
import com.fenririx.android.provider.ValueLookupHelper;
import com.fenririx.android.util.NotificationsUtils;
import com.fenririx.service.ECLHttpApi;
import com.fenririx.service.ValueLookupCommand;
import com.fenririx.service.error.ECLError;
import com.fenririx.service.error.ECLException;
import com.fenririx.service.model.Address;
import com.fenririx.service.model.Make;
import com.fenririx.service.model.Model;
import com.fenririx.service.model.Response;
import com.fenririx.service.util.ResponseUtils;
import com.fenririx.service.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;

public class ValueMakeModelSyncService extends IntentService {

    private static final String TAG = "ECL:ValueLookupSyncService";

    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_ERROR = 2;
    public static final int STATUS_FINISHED = 3;

    public ValueMakeModelSyncService() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final String year = intent.getStringExtra(IntentReference.YEAR);
        ResultReceiver receiver = intent.getParcelableExtra(IntentReference.EXTRA_STATUS_RECEIVER);

        // status running
        if (receiver != null)
            receiver.send(STATUS_RUNNING, Bundle.EMPTY);

        try {
            // if year is not empty then perform the value lookup up operation.
            if (!StringUtils.isEmpty(year)) {
                performSyncOperation(year);
            }

            Log.d(TAG, "sync finished");

            // status finished
            if (receiver != null)
                receiver.send(STATUS_FINISHED, Bundle.EMPTY);
        } catch (Exception e) {
            Log.e(TAG, "Problem while syncing", e);

            // status error
            if (receiver != null) {
                Bundle bundle = new Bundle();
                bundle.putString(Intent.EXTRA_TEXT, NotificationsUtils.exceptionToMsg(e));
                receiver.send(STATUS_ERROR, bundle);
            }
        }
    }

    /**
     * Performs the value look up operation via refreshing the local DB of the Makes & Models for
     * given year, if needed.
     * 
     * @param year
     * @throws ECLError
     * @throws ECLException
     * @throws IOException
     */
    private void performSyncOperation(String year) throws ECLError, ECLException,
            IOException {
        ValueLookupHelper valueLookupHelper = new ValueLookupHelper(getApplicationContext());
        long startTime = System.currentTimeMillis();
        // A stored time parseLong cannot read throws NumberFormatException, which reaches the
        // receiver as STATUS_ERROR.
        long lastUpdateTime = Long.parseLong(valueLookupHelper.getMakeUpdateTime(year));

        // refresh at most once every 30 days
        if (Math.max(0, startTime - lastUpdateTime) > 2592000000L) {
            ValueLookupCommand valueLookupCmd = new ValueLookupCommand();
            valueLookupCmd.setYear(year);
            Address location = ECLPreference.CURRENT_LOCATION;
            // The current location is attached only when known; otherwise the lookup carries just
            // the year.
            if (location != null) {
                valueLookupCmd.setAddress(location);
            }
            Response response = ECLHttpApi.INSTANCE.valueLookup(valueLookupCmd);
             // Each timing log measures from startTime, so the logged values are cumulative, not
             // per step.
             Log.d(TAG, "valueLookup() sync took " + (System.currentTimeMillis() - startTime) +
             "ms");

            if (ResponseUtils.containsMakes(response)) {
                ArrayList<Make> newMakes = response.getMakes();
                valueLookupHelper.updateMakesInDB(newMakes, year);
                 Log.d(TAG, "updateMakesInDB() sync took " + (System.currentTimeMillis() - startTime) +
                 "ms");

                // Models are stored per make, keyed by the year and that make's URL part, after
                // updateMakesInDB has written the makes.
                for (Make make : newMakes) {
                    ArrayList<Model> newModels = make.getModel();
                    valueLookupHelper.updateModelsInDB(newModels, year,
                            make.getUrlPart());
                }

                 Log.d(TAG, "updateModelsInDB() sync took " + (System.currentTimeMillis() -
                 startTime) + "ms");
                // Written last, so an exception in any DB update leaves the old time and the next
                // intent for this year repeats the whole lookup.
                valueLookupHelper.setMakeUpdateTime(year, startTime);
            }
            Log.d(TAG, "remote sync took " + (System.currentTimeMillis() - startTime) + "ms");
        }
    }
}
