/*
 * Lists the trims for one year, make and model, and returns the chosen trim's name and URL part to
 * the caller. On a fresh start it copies the year, make and model URL parts from the intent into a
 * StateHolder. It then starts ValueTrimSyncService with them and a DetachableResultReceiver.
 * Status callbacks toggle the loading view, and when the sync finishes the trims are reloaded from
 * the local database through ValueLookupHelper. The holder is passed to the next instance on
 * rotation, so a running sync keeps reporting.
 */
package com.fenririx.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fenririx.android.IntentReference;
import com.fenririx.android.R;
import com.fenririx.android.adapters.BaseGroupAdapter;
import com.fenririx.android.adapters.TrimListAdapter;
import com.fenririx.android.app.LoadableListActivity;
import com.fenririx.android.provider.ValueLookupHelper;
import com.fenririx.android.service.DetachableResultReceiver;
import com.fenririx.android.service.ValueTrimSyncService;
import com.fenririx.android.util.NotificationsUtils;
import com.fenririx.android.util.ViewUtils;
import com.fenririx.service.model.Trim;
import com.fenririx.service.util.StringUtils;

import java.util.ArrayList;

public class ValueTrimSearch extends LoadableListActivity
implements DetachableResultReceiver.Receiver {

    static final String TAG = "ECL:ValueMakeModelSearch";

    private BaseGroupAdapter mListAdapter;
    private ListView mListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // check if we have lost and retrieved connection with sync service
        // this happens when the device is rotated
        mStateHolder = (StateHolder) getLastNonConfigurationInstance();
        // Non-null only after a rotation, when the old instance has returned its holder.
        final boolean previousState = mStateHolder != null;

        if (previousState) {
            // reacquaint with an ongoing sync
            mStateHolder.receiver.setReceiver(this);

            // Shows the loading view again if the sync is still running, then lists any trims
            // already stored.
            updateListLoadingView();
            updateSearchResultsInAdapter();
        } else {
            mStateHolder = new StateHolder();
            mStateHolder.receiver.setReceiver(this);

            // The holder is created first, because onNewIntent writes the intent values into it.
            onNewIntent(getIntent());
        }
    }

    @Override
    protected void setContentView() {
        super.setContentView(R.layout.make_model_picker);
    }

    @Override
    protected void initUI() {
        super.initUI();

        // resize the layout based off of screen size
        LinearLayout makeModelLayout = (LinearLayout) findViewById(R.id.makeModelLayout);
        makeModelLayout.setLayoutParams(ViewUtils.getPicketDimension(getResources()));

        mListView = getListView();
        mListView.setOnItemClickListener(this);

        setTitle(R.string.progress_dialog_title);
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // Detaches before handing the holder over; the next instance reattaches itself in
        // onCreate.
        mStateHolder.receiver.clearReceiver();
        return mStateHolder;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Any extras start a sync; a missing key leaves that part null, and it is sent to the
        // service as null.
        if (intent.getExtras() != null) {
            if (intent.getExtras().containsKey(IntentReference.YEAR)) {
                mStateHolder.year = intent.getExtras().getString(IntentReference.YEAR);
            }

            if (intent.getExtras().containsKey(IntentReference.MAKE_URL_PART)) {
                mStateHolder.makeUrlPart = intent.getExtras().getString(IntentReference.MAKE_URL_PART);
            }

            if (intent.getExtras().containsKey(IntentReference.MODEL_URL_PART)) {
                mStateHolder.modelUrlPart = intent.getExtras().getString(IntentReference.MODEL_URL_PART);
            }

            // start searching
            executeSearchTask();
        } else {
            // Without extras, no sync starts and the activity stays open after the toast.
            Log.e(TAG, "Error retrieving intent");
            NotificationsUtils.toastUnknownFailure(getBaseContext());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        Object object = parent.getAdapter().getItem(position);

        final Bundle bundle = new Bundle();
        // Only Trim rows are expected; any other item is logged and toasted, and an empty bundle
        // is still returned below.
        if (object instanceof Trim) {
            Trim trim = (Trim)object;
            bundle.putString(IntentReference.TRIM_NAME, trim.getName());
            bundle.putString(IntentReference.TRIM_URL_PART, trim.getUrlPart());
        } else {
            Log.e(TAG, "onItemClick() Trim cast exception");
            NotificationsUtils.toastUnknownFailure(getBaseContext());
        }

        // send result back to caller
        sendResultToCaller(bundle);

    }

    /**
     * Ends this picker with RESULT_OK and the trim's name and URL part as the result extras.
     */
    private void sendResultToCaller(Bundle bundle) {
        final Intent mIntent = new Intent();
        mIntent.putExtras(bundle);
        setResult(RESULT_OK, mIntent);
        finish();
    }

    /*
     * Main method to retrieve remote results via sync service
     */
    public void executeSearchTask() {
        final Intent intent = new Intent(Intent.ACTION_SYNC, null, this, ValueTrimSyncService.class);

        // The same three values go to the service and select the trims read back in
        // updateSearchResultsInAdapter.
        intent.putExtra(IntentReference.YEAR, mStateHolder.year);
        intent.putExtra(IntentReference.MAKE_URL_PART, mStateHolder.makeUrlPart);
        intent.putExtra(IntentReference.MODEL_URL_PART, mStateHolder.modelUrlPart);
        intent.putExtra(IntentReference.EXTRA_STATUS_RECEIVER, mStateHolder.receiver);

        startService(intent);
    }

    /*
     * Update loading view based off sync state
     */
    private void updateListLoadingView() {
        // Only switches to the loading view; this method never hides it.
        if (mStateHolder.syncing) {
            setLoadingView();
        }
    }

    /*
     * Retrieve data from local database and update adapter
     */
    private void updateSearchResultsInAdapter() {
        final ValueLookupHelper valueLookupHelper = new ValueLookupHelper(getApplicationContext());

        // A null or empty result shows the empty view instead of an adapter, once no sync is
        // running.
        final ArrayList<Trim> trims = valueLookupHelper.loadTrimsFromDB(mStateHolder.year, mStateHolder.makeUrlPart, mStateHolder.modelUrlPart);

        if (trims != null && !trims.isEmpty()) {
            setTitle("All Trim");
            mListAdapter = new TrimListAdapter(getInflater());
            mListAdapter.setGroup(trims);
            // Replaces any earlier adapter on each reload.
            mListView.setAdapter(mListAdapter);
        } else if (!mStateHolder.syncing) {
            setEmptyView();
        }
    }

    /*
     * Method that handles sync service callbacks (1 running, 2 error, 3 finished)
     */
    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        switch (resultCode) {
            case ValueTrimSyncService.STATUS_RUNNING: {
                // RUNNING only marks the state and shows the loading view.
                mStateHolder.syncing = true;
                updateListLoadingView();
                break;
            }
            case ValueTrimSyncService.STATUS_ERROR: {
                // error happen during search
                setEmptyView();
                // The flag is cleared so that a later reload can show the empty view.
                mStateHolder.syncing = false;

                String exceptionMsg = null;
                if (resultData != null) {
                    exceptionMsg = resultData.getString(Intent.EXTRA_TEXT);
                }

                // Shows the service's message from EXTRA_TEXT if one was sent, otherwise a generic
                // failure toast.
                if (!StringUtils.isEmpty(exceptionMsg) ) {
                    NotificationsUtils.toastShortMessage(getBaseContext(), exceptionMsg);
                } else {
                    NotificationsUtils.toastUnknownFailure(getBaseContext());
                }

                break;
            }
            case ValueTrimSyncService.STATUS_FINISHED: {
                // The flag is cleared before reloading, so an empty result shows the empty view
                // instead of the loading view.
                mStateHolder.syncing = false;
                updateListLoadingView();
                updateSearchResultsInAdapter();
                break;
            }
        }
    }

    /**
     * Shared by onCreate, the click and sync callbacks, and a rotated successor instance.
     */
    private StateHolder mStateHolder;

    private static class StateHolder {
        public boolean syncing = false;
        /**
         * The no-argument Handler binds to the looper of the thread that builds the holder, which
         * is the one running onCreate.
         */
        public DetachableResultReceiver receiver = new DetachableResultReceiver(new Handler());

        public String year;
        public String makeUrlPart;
        public String modelUrlPart;

    }
}
