/*
 * Refreshes the locally stored trims for one year, make and model from the value lookup API.
 * onHandleIntent reads the three values and an optional ResultReceiver, reports STATUS_RUNNING,
 * and syncs only when all three are non-empty. It ends with STATUS_FINISHED or, if anything
 * throws, STATUS_ERROR carrying a message. performSyncOperation uses ValueLookupHelper's timestamp
 * for that combination to allow one call per 30 days. It narrows the response to a single make and
 * a single model, writes their trims, then stores the new timestamp.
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
import com.fenririx.service.model.Trim;
import com.fenririx.service.util.ResponseUtils;
import com.fenririx.service.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;

public class ValueTrimSyncService extends IntentService {

    private static final String TAG = "ECL:ValueTrimSyncService";

    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_ERROR = 2;
    public static final int STATUS_FINISHED = 3;

    public ValueTrimSyncService() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final String year = intent.getStringExtra(IntentReference.YEAR);
        final String make = intent.getStringExtra(IntentReference.MAKE_URL_PART);
        final String model = intent.getStringExtra(IntentReference.MODEL_URL_PART);
        ResultReceiver receiver = intent.getParcelableExtra(IntentReference.EXTRA_STATUS_RECEIVER);

        // status running
        if (receiver != null)
            receiver.send(STATUS_RUNNING, Bundle.EMPTY);

        try {
            // if year, make and model are not empty then perform the trim update operation.
            if (!StringUtils.isEmpty(year) && !StringUtils.isEmpty(make)
                    && !StringUtils.isEmpty(model)) {
                performSyncOperation(year, make, model);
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
     * Performs the value look up operation via refreshing the local DB of the Trims for given year,
     * model and make if needed.
     * 
     * @param year
     * @param make
     * @param model
     * @throws ECLError
     * @throws ECLException
     * @throws IOException
     */
    private void performSyncOperation(String year, String make, String model) throws ECLError,
            ECLException,
            IOException {
        ValueLookupHelper valueLookupHelper = new ValueLookupHelper(getApplicationContext());
        long startTime = System.currentTimeMillis();
        // The timestamp is kept per year, make and model combination; an unparsable value throws
        // NumberFormatException, which ends as STATUS_ERROR.
        long lastUpdateTime = Long.parseLong(valueLookupHelper.getTrimUpdateTime(year, make, model));

        // refresh at most once every 30 days
        if (Math.max(0, startTime - lastUpdateTime) > 2592000000L) {
            ValueLookupCommand valueLookupCmd = new ValueLookupCommand();
            valueLookupCmd.setYear(year);
            // The make and model URL parts from the intent are sent as the make and model names of
            // the lookup.
            valueLookupCmd.setMakeName(make);
            valueLookupCmd.setModelName(model);
            Address location = ECLPreference.CURRENT_LOCATION;
            // Location is optional; without it the lookup carries only year, make and model.
            if (location != null) {
                valueLookupCmd.setAddress(location);
            }
            Response response = ECLHttpApi.INSTANCE.valueLookup(valueLookupCmd);

            if (ResponseUtils.containsMakes(response)) {
                ArrayList<Make> newMakes = response.getMakes();
                // A response that is not exactly one make holding exactly one model writes nothing
                // and throws nothing. The timestamp stays old, STATUS_FINISHED is sent, and the
                // next intent queries again.
                if (newMakes != null && newMakes.size() == 1) {
                    Make m = newMakes.get(0);
                    ArrayList<Model> newModels = m.getModel();
                    if (newModels != null && newModels.size() == 1) {
                        ArrayList<Trim> newTrims = newModels.get(0).getTrim();
                        valueLookupHelper.updateTrimsInDB(newTrims, year, make, model);
                        // Stored only after the trims are written, so a failed update leaves the
                        // old time and the next intent retries.
                        valueLookupHelper.setTrimUpdateTime(year, make, model, startTime);
                    }
                }
            }
            Log.d(TAG, "remote sync took " + (System.currentTimeMillis() - startTime) + "ms");
        }
    }
}
