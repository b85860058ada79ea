/*
 * Lists the vehicle makes for a year, or the models of one make, and returns the user's pick to
 * the caller as a result bundle. On a fresh start it copies the filter type, year and make from
 * the intent into a StateHolder; when a filter type is present, it starts
 * ValueMakeModelSyncService. Status callbacks arrive through a DetachableResultReceiver, and when
 * the sync finishes the list is reloaded from the local database through ValueLookupHelper. The
 * holder is handed over on rotation, so a running sync keeps reporting to the new instance.
 * Picking a make can open a second instance of this activity for models, and that result is passed
 * straight through to the original caller.
 */
package com.fenririx.android.activities;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fenririx.android.IntentReference;
import com.fenririx.android.R;
import com.fenririx.android.adapters.BaseGroupAdapter;
import com.fenririx.android.adapters.MakeListAdapter;
import com.fenririx.android.adapters.ModelListAdapter;
import com.fenririx.android.app.LoadableListActivity;
import com.fenririx.android.provider.ValueLookupHelper;
import com.fenririx.android.service.DetachableResultReceiver;
import com.fenririx.android.service.ValueMakeModelSyncService;
import com.fenririx.android.util.NotificationsUtils;
import com.fenririx.android.util.ViewUtils;
import com.fenririx.service.model.Make;
import com.fenririx.service.model.Model;
import com.fenririx.service.util.StringUtils;

import java.util.ArrayList;

public class ValueMakeModelSearch extends LoadableListActivity
implements DetachableResultReceiver.Receiver {

    static final String TAG = "ECL:ValueMakeModelSearch";

    /**
     * Holds either a MakeListAdapter or a ModelListAdapter and is replaced on each reload.
     */
    private BaseGroupAdapter mListAdapter;
    private ListView mListView;

    protected ImageButton mSearchButton;

    private AnimationDrawable mAnimationDrawable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // check if we have lost and retrieved connection with sync service
        // this happens when the device is rotated
        mStateHolder = (StateHolder) getLastNonConfigurationInstance();
        // Non-null only when the previous instance returned its holder from
        // onRetainNonConfigurationInstance.
        final boolean previousState = mStateHolder != null;

        if (previousState) {
            // reacquaint with an ongoing sync
            mStateHolder.receiver.setReceiver(this);

            // Shows the loading view again if the sync is still running, then lists whatever the
            // database already holds.
            updateListLoadingView();
            updateSearchResultsInAdapter();
        } else {
            // The holder must exist before onNewIntent runs, because onNewIntent writes the intent
            // values into it.
            mStateHolder = new StateHolder();
            mStateHolder.receiver.setReceiver(this);

            // The launch intent goes through the same path as a new intent, so one method reads
            // the extras and starts the sync.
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
        // Clicks are handled by onItemClick in this activity.
        mListView.setOnItemClickListener(this);

        setTitle(R.string.progress_dialog_title);
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // Detaches this instance from the receiver before handing the holder over; the next
        // instance reattaches itself in onCreate.
        mStateHolder.receiver.clearReceiver();
        return mStateHolder;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (intent.getExtras() != null) {
            // process filter type first
            if (intent.getExtras().containsKey(IntentReference.SEARCH_FILTER_TYPE)) {
                // Nothing is stored or searched unless a filter type is present; extras without
                // one leave the list as it is.
                mStateHolder.filterType = intent.getExtras().getInt(IntentReference.SEARCH_FILTER_TYPE);

                if (intent.getExtras().containsKey(IntentReference.MAKE_URL_PART)) {
                    mStateHolder.makeUrlPart = intent.getExtras().getString(IntentReference.MAKE_URL_PART);
                }

                if (intent.getExtras().containsKey(IntentReference.MAKE_NAME)) {
                    mStateHolder.makeName = intent.getExtras().getString(IntentReference.MAKE_NAME);
                }

                if (intent.getExtras().containsKey(IntentReference.YEAR)) {
                    mStateHolder.year = intent.getExtras().getString(IntentReference.YEAR);
                }

                // start searching
                executeSearchTask();
            }
        } else {
            // With no extras no sync is started, and the activity stays open after the toast.
            Log.e(TAG, "Error retrieving intent");
            NotificationsUtils.toastUnknownFailure(getBaseContext());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        // The item's class picks the branch, because makes and models come from different
        // adapters.
        Object object = parent.getAdapter().getItem(position);

        final Bundle bundle = new Bundle();
        if (object instanceof Make) {
            Make make = (Make)object;

            // Unless the filter type is 2, a make click opens a model list. It does this by
            // starting a new instance with filter type 3 and the chosen make, whose result comes
            // back under request code 3.
            if (mStateHolder.filterType != 2) {
                // start requesting model
                final Intent intent = new Intent(this, ValueMakeModelSearch.class);
                intent.putExtra(IntentReference.SEARCH_FILTER_TYPE, 3);
                intent.putExtra(IntentReference.YEAR, mStateHolder.year);
                intent.putExtra(IntentReference.MAKE_NAME, make.getName());
                intent.putExtra(IntentReference.MAKE_URL_PART, make.getUrlPart());
                startActivityForResult(intent, 3);
                return;
            }
            else {
                // With filter type 2, the make alone is returned, along with the default model
                // label and an empty model URL part.
                bundle.putString(IntentReference.MAKE_NAME, make.getName());
                bundle.putString(IntentReference.MAKE_URL_PART, make.getUrlPart());

                // set the model to blank
                bundle.putString(IntentReference.MODEL_NAME, getString(R.string.value_model_default_value));
                bundle.putString(IntentReference.MODEL_URL_PART, "");
            }
        } else if (object instanceof Model) {
            Model model = (Model)object;
            // The make comes from the state, because a model row carries only its own name and URL
            // part.
            bundle.putString(IntentReference.MAKE_NAME, mStateHolder.makeName);
            bundle.putString(IntentReference.MAKE_URL_PART, mStateHolder.makeUrlPart);
            bundle.putString(IntentReference.MODEL_NAME, model.getName());
            bundle.putString(IntentReference.MODEL_URL_PART, model.getUrlPart());
        } else {
            // An unexpected item is logged and toasted, and the empty bundle below is still
            // returned as the result.
            Log.e(TAG, "onItemClick() Make/Model cast exception");
            NotificationsUtils.toastUnknownFailure(getBaseContext());
        }

        // send result back to caller
        sendResultToCaller(bundle);

    }

    /**
     * Ends this picker with RESULT_OK and the bundle as the result extras.
     */
    private void sendResultToCaller(Bundle bundle) {
        final Intent mIntent = new Intent();
        mIntent.putExtras(bundle);
        setResult(RESULT_OK, mIntent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode,
            int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Bundle bundle = null;
        if (data != null) {
            bundle = data.getExtras();
        }

        // Only the nested model picker is handled. A successful pick is forwarded unchanged, so
        // the caller gets make and model in one result; a cancelled pick leaves the make list
        // open.
        switch (requestCode) {
            case 3:
                if (resultCode == RESULT_OK
                        && bundle != null) {

                    // send result back to caller
                    sendResultToCaller(bundle);
                }
                break;
        }
    }

    /*
     * Start the sync service to retrieve make and model info
     */
    public void executeSearchTask() {
        // Only the year and the receiver are sent; updateSearchResultsInAdapter decides afterwards
        // whether makes or models are read back.
        final Intent intent = new Intent(Intent.ACTION_SYNC, null, this, ValueMakeModelSyncService.class);
        intent.putExtra(IntentReference.YEAR, mStateHolder.year);
        // The receiver comes from the state holder, so the same object keeps receiving after a
        // rotation.
        intent.putExtra(IntentReference.EXTRA_STATUS_RECEIVER, mStateHolder.receiver);

        startService(intent);
    }

    /*
     * Update loading view based off sync status
     */
    private void updateListLoadingView() {
        // Only switches to the loading view; this method never hides it.
        if (mStateHolder.syncing) {
            setLoadingView();
        }
    }

    /*
     * Load makes or models from the local database and populate the ListView
     */
    private void updateSearchResultsInAdapter() {
        final ValueLookupHelper valueLookupHelper = new ValueLookupHelper(getApplicationContext());

        // A stored make URL part marks this instance as the nested model list; otherwise the makes
        // for the year are shown.
        if (!StringUtils.isEmpty(mStateHolder.makeUrlPart)) {
            Log.d(TAG, "Load model from database");

            final ArrayList<Model> models = valueLookupHelper.loadModelsFromDB(mStateHolder.year, mStateHolder.makeUrlPart);

            if (models != null && !models.isEmpty()) {
                if (!StringUtils.isEmpty(mStateHolder.makeName)) {
                    setTitle(mStateHolder.makeName);
                }

                mListAdapter = new ModelListAdapter(getInflater());
                mListAdapter.setGroup(models);
                mListView.setAdapter(mListAdapter);
            } else if (!mStateHolder.syncing) {
                setEmptyView();
            }
        } else {
            Log.d(TAG, "Load makes from database");

            final ArrayList<Make> makes = valueLookupHelper.loadMakesFromDB(mStateHolder.year);

            if (makes != null && !makes.isEmpty()) {
                setTitle("All Makes");
                mListAdapter = new MakeListAdapter(getInflater());
                mListAdapter.setGroup(makes);
                mListView.setAdapter(mListAdapter);
            } else if (!mStateHolder.syncing) {
                setEmptyView();
            }
        }
    }

    /*
     * Method that handles sync service callbacks (1 running, 2 error, 3 finished)
     */
    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        switch (resultCode) {
            case ValueMakeModelSyncService.STATUS_RUNNING: {
                // RUNNING only marks the state and shows the loading view.
                mStateHolder.syncing = true;
                updateListLoadingView();
                break;
            }
            case ValueMakeModelSyncService.STATUS_ERROR: {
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
            case ValueMakeModelSyncService.STATUS_FINISHED: {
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
        public int filterType;
        public boolean syncing = false;
        /**
         * The no-argument Handler binds to the looper of the thread that builds the holder, which
         * is the one running onCreate.
         */
        public DetachableResultReceiver receiver = new DetachableResultReceiver(new Handler());

        public String year;
        public String makeName;
        public String makeUrlPart;
    }
}
