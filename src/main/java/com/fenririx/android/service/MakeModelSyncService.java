/*
 * Keeps the local make list and each make's model list in step with the remote API. onHandleIntent
 * runs on the IntentService worker thread and reads the make URL part and an optional
 * ResultReceiver. A non-empty URL part selects the model sync; otherwise the make sync runs. Each
 * sync skips the network unless its stored timestamp is over 30 days old, writes through
 * MakeModelHelper, and saves the new timestamp last. The receiver gets STATUS_RUNNING, then
 * STATUS_FINISHED or STATUS_ERROR.
 */
package com.fenririx.android.service;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import com.fenririx.android.ECLApplication;
import com.fenririx.android.IntentReference;
import com.fenririx.android.provider.MakeModelHelper;
import com.fenririx.android.util.NotificationsUtils;
import com.fenririx.service.ECLHttpApi;
import com.fenririx.service.MakeModelCommand;
import com.fenririx.service.error.ECLError;
import com.fenririx.service.error.ECLException;
import com.fenririx.service.model.Make;
import com.fenririx.service.model.Model;
import com.fenririx.service.model.Response;
import com.fenririx.service.util.ResponseUtils;
import com.fenririx.service.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;

public class MakeModelSyncService extends IntentService {
    private static final String TAG = "ECL:MakeModelSyncService";

    /**
     * Result codes sent to the ResultReceiver; the two value sync services use the same three
     * numbers.
     */
    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_ERROR = 2;
    public static final int STATUS_FINISHED = 3;

    public MakeModelSyncService() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final String urlPart = intent.getStringExtra(IntentReference.MAKE_URL_PART);
        ResultReceiver receiver = intent.getParcelableExtra(IntentReference.EXTRA_STATUS_RECEIVER);

        // status running
        if (receiver != null) receiver.send(STATUS_RUNNING, Bundle.EMPTY);

        // Any exception from either sync lands in the catch below, including runtime ones such as
        // a NumberFormatException from parsing a stored time.
        try {
            // if urlPart is not empty that means we have to update models
            if (!StringUtils.isEmpty(urlPart)) {
                performModelSyncOperation(urlPart);
            } else { // otherwise update makes
                performMakeSyncOperation();
            }

            Log.d(TAG, "sync finished");

            // status finished
            if (receiver != null) receiver.send(STATUS_FINISHED, Bundle.EMPTY);
        } catch (Exception e) {
            Log.e(TAG, "Problem while syncing", e);

            // status error
            if (receiver != null) {
                Bundle bundle = new Bundle();
                // NotificationsUtils turns the exception into a message, which the receiver reads
                // under Intent.EXTRA_TEXT.
                bundle.putString(Intent.EXTRA_TEXT, NotificationsUtils.exceptionToMsg(e));
                receiver.send(STATUS_ERROR, bundle);
            }
        }
    }

    /**
     * Performs the makes update sync operation via http, updates the local DB
     * if needed.
     * 
     * @throws ECLError
     * @throws ECLException
     * @throws IOException
     */
    private void performMakeSyncOperation() throws ECLError, ECLException, IOException {
        final SharedPreferences shPref = ECLApplication.SHARED_PREFERENCE;
        MakeModelHelper makeModelManager = new MakeModelHelper(getApplicationContext());
        long startTime = System.currentTimeMillis();
        // With no stored value the default 0 makes the elapsed time equal the current epoch
        // millis, so a first run syncs.
        long lastUpdateTime = shPref.getLong("make_last_sync_time", 0);

        // refresh at most once every 30 days
        if (Math.max(0, startTime - lastUpdateTime) > 2592000000L) {
            MakeModelCommand cmd = new MakeModelCommand();
            cmd.setMakeName("");
            Response response = ECLHttpApi.INSTANCE.makeSearch(cmd);

            if (ResponseUtils.containsMakes(response)) {
                ArrayList<Make> newMakes = response.getMakes();
                makeModelManager.updateMakesInDB(newMakes);
                // Saved only after the DB update succeeds, so a response without makes or a failed
                // update leaves the old time and the next intent retries.
                shPref.edit().putLong("make_last_sync_time", startTime).commit();
            }
            Log.d(TAG, "remote sync took " + (System.currentTimeMillis() - startTime) + "ms");
        }
    }

    /**
     * Performs the model update sync via http, updates the local DB if needed.
     * 
     * @param makeUrlPart
     * @throws ECLError
     * @throws ECLException
     * @throws IOException
     */
    private void performModelSyncOperation(String makeUrlPart) throws ECLError, ECLException,
            IOException {
        MakeModelHelper makeModelManager = new MakeModelHelper(getApplicationContext());
        long startTime = System.currentTimeMillis();
        // The helper returns the time as a string; a value parseLong cannot read throws, and
        // onHandleIntent reports that as STATUS_ERROR.
        long lastUpdateTime = Long.parseLong(makeModelManager.getModelUpdateTime(makeUrlPart));

        // refresh at most once every 30 days
        if (Math.max(0, startTime - lastUpdateTime) > 2592000000L) {
            MakeModelCommand cmd = new MakeModelCommand();
            cmd.setMakeName(makeUrlPart);
            Response response = ECLHttpApi.INSTANCE.makeSearch(cmd);
            if (ResponseUtils.containsMakes(response)) {
                ArrayList<Make> newMakes = response.getMakes();
                // A query by one make URL part must yield exactly one make; null, empty or several
                // makes take the else branch, so no models or timestamp are written.
                if (newMakes != null && newMakes.size() == 1) {
                    ArrayList<Model> newModels = newMakes.get(0).getModel();
                    makeModelManager.updateModelsInDB(newModels, makeUrlPart);
                    makeModelManager.setModelUpdateTime(makeUrlPart, startTime);
                } else {
                    Log.w(TAG, "more the 1 make returned for given make : " + makeUrlPart);
                    throw new ECLException("more the 1 make returned for given make");
                }
            }
            Log.d(TAG, "remote sync took " + (System.currentTimeMillis() - startTime) + "ms");
        }
    }
}
