package com.fenririx.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fenririx.android.IntentReference;
import com.fenririx.android.R;
import com.fenririx.android.adapters.BaseGroupAdapter;
import com.fenririx.android.adapters.MakeListAdapter;
import com.fenririx.android.adapters.ModelListAdapter;
import com.fenririx.android.app.LoadableListActivity;
import com.fenririx.android.provider.MakeModelHelper;
import com.fenririx.android.service.DetachableResultReceiver;
import com.fenririx.android.service.MakeModelSyncService;
import com.fenririx.android.util.NotificationsUtils;
import com.fenririx.android.util.ViewUtils;
import com.fenririx.service.model.Make;
import com.fenririx.service.model.Model;
import com.fenririx.service.util.StringUtils;

import java.util.ArrayList;

/**
 * An activity that selects a make and a model from the database and returns a
 * simple name/URL pair back to the calling Activity via the result of
 * {@link Activity#onActivityResult(int, int, Intent)}.
 * 
 */
@SuppressWarnings("rawtypes")
public class MakeModelSearch extends LoadableListActivity implements DetachableResultReceiver.Receiver {

	/**
	 * Two-level picker. Unless filterType is 2, picking a make opens a second instance with
	 * filterType 3 and the make's URL part; that instance lists models and its result is passed
	 * straight up. With filterType 2, picking a make returns at once with the default model name
	 * and an empty model URL part.
	 */
	static final String TAG = "ECL:MakeModelSearch";

	/**
	 * Support information for persisting an instance across rotation.
	 */
	private static class StateHolder {

		/**
		 * Survives rotation through onRetainNonConfigurationInstance. The receiver's Handler is
		 * bound to the thread that builds the holder. syncing records whether a service load is in
		 * progress.
		 */
		public boolean syncing;
		public String makeUrlPart;
		public String makeName;
		public int filterType;
		public DetachableResultReceiver receiver;

		public StateHolder() {
			syncing = false;
			receiver = new DetachableResultReceiver(new Handler());
		}
	}

	private StateHolder mStateHolder;
	private BaseGroupAdapter mListAdapter;
	private ListView mListView;

	/**
	 * First-time initialization.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// After a rotation the retained receiver is reattached and the list is rebuilt from the
		// database, not requested again from the service.
		mStateHolder = (StateHolder) this.getLastNonConfigurationInstance();

		final boolean previousState = (mStateHolder != null);

		if (previousState) {
			// Yay! We have retained state.
			mStateHolder.receiver.setReceiver(this);
			updateListLoadingView();
			updateSearchResultsInAdapter();
		} else {
			// Non retained state, perhaps this is the first time the
			// activity has been displayed to the user. We have no
			// reference to a previous activity because we have never saved
			// one!

			// Create edit state holder and set initial values
			mStateHolder = new StateHolder();
			mStateHolder.receiver.setReceiver(this);

			// Process the original intent which started this activity.
			onNewIntent(this.getIntent());
		}
	}

	@Override
	protected void setContentView() {
		super.setContentView(R.layout.make_model_picker);
	}

	@Override
	protected void initUI() {
		super.initUI();
		LinearLayout makeModelLayout = (LinearLayout) findViewById(R.id.makeModelLayout);
		makeModelLayout.setLayoutParams(ViewUtils
				.getPicketDimension(getResources()));
		mListView = getListView();
		mListView.setOnItemClickListener(this);
		this.setTitle(R.string.progress_dialog_title);
	}

	/**
	 * Detach the receiver and retain the state across a configuration change.
	 */
	@Override
	public Object onRetainNonConfigurationInstance() {
		// About to be stopped (config change) so remove ourselves
		// as listener for updates.
		mStateHolder.receiver.clearReceiver();
		// onCreate reattaches the receiver to the new instance.
		return mStateHolder;
	}

	/**
	 * Reads the filter type, make URL part and make name from the intent
	 * extras and starts the search.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		// A search starts only when filterType is present; extras without it do nothing and show
		// no error. makeUrlPart and makeName are optional. Without makeUrlPart, all makes are
		// loaded.
		if (intent.getExtras() != null) {
			if (intent.getExtras().containsKey(
					IntentReference.SEARCH_FILTER_TYPE)) {
				mStateHolder.filterType = intent.getExtras().getInt(
						IntentReference.SEARCH_FILTER_TYPE);
				if (intent.getExtras().containsKey(
						IntentReference.MAKE_URL_PART)) {
					mStateHolder.makeUrlPart = intent
							.getExtras()
							.getString(IntentReference.MAKE_URL_PART);
				}
				if (intent.getExtras().containsKey(
						IntentReference.MAKE_NAME)) {
					mStateHolder.makeName = intent.getExtras().getString(
							IntentReference.MAKE_NAME);
				}
				executeSearchTask();
			}
		} else {
			// No extras found in the received intent. This is a problem
			// because this activity expects extras.
			Log.e(TAG, "Error retrieving intent");
			NotificationsUtils.toastUnknownFailure(getBaseContext());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
		Adapter _adapter = parent.getAdapter();
		Object _o = _adapter.getItem(pos);
		Bundle _bundle = new Bundle();

		if (_o instanceof Make) {
			Make _make = (Make) _o;
			if (mStateHolder.filterType != 2) {
				Intent _intent = new Intent(this, MakeModelSearch.class);
				_intent.putExtra(IntentReference.SEARCH_FILTER_TYPE, 3);
				_intent.putExtra(IntentReference.MAKE_NAME,
						_make.getName());
				_intent.putExtra(IntentReference.MAKE_URL_PART,
						_make.getUrlPart());
				// Brings up the second dialog
				startActivityForResult(_intent, 3);
				return;
			} else {
				_bundle.putString(IntentReference.MAKE_NAME,
						_make.getName());
				_bundle.putString(IntentReference.MAKE_URL_PART,
						_make.getUrlPart());
				_bundle.putString(IntentReference.MODEL_NAME,
						getString(R.string.search_filter_model_default_value));
				_bundle.putString(IntentReference.MODEL_URL_PART,
						"");
			}
		} else if (_o instanceof Model) {
			Model _model = (Model) _o;
			_bundle.putString(IntentReference.MAKE_NAME,
					mStateHolder.makeName);
			_bundle.putString(IntentReference.MAKE_URL_PART,
					mStateHolder.makeUrlPart);
			_bundle.putString(IntentReference.MODEL_NAME,
					_model.getName());
			_bundle.putString(IntentReference.MODEL_URL_PART,
					_model.getUrlPart());
		} else {
			Log.e(TAG, "onItemClick() Make/Model cast exception");
			NotificationsUtils.toastUnknownFailure(getBaseContext());
		}
		sendResultToCaller(_bundle);
	}

	private void sendResultToCaller(Bundle _bundle) {
		Intent mIntent = new Intent();
		mIntent.putExtras(_bundle);
		setResult(Activity.RESULT_OK, mIntent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bundle _bundle = null;
		if (data != null) {
			_bundle = data.getExtras();
		}
		switch (requestCode) {
		// A cancelled or empty result from the model level keeps this activity open, so another
		// make can be picked.
		case 3: // Return from second dialog
			if ((resultCode == Activity.RESULT_OK) && (_bundle != null)) {
				sendResultToCaller(_bundle);
			}
			break;
		}
	}

	/**
	 * Starts an intent to perform a search.
	 */
	public void executeSearchTask() {
		// The service reports to the receiver with codes 1 (started), 2 (failed) and 3 (complete),
		// handled in onReceiveResult. The extra keys, including the "statusReveiver" spelling,
		// must match what the service reads.
		Intent intent = new Intent(Intent.ACTION_SYNC, null, this,
				MakeModelSyncService.class);
		intent.putExtra(IntentReference.MAKE_URL_PART,
				mStateHolder.makeUrlPart);
		intent.putExtra(IntentReference.SEARCH_FILTER_TYPE,
				mStateHolder.filterType);
		intent.putExtra(IntentReference.EXTRA_STATUS_RECEIVER,
				mStateHolder.receiver);
		startService(intent);

	}

	private void updateListLoadingView() {
		if (mStateHolder.syncing) {
			setLoadingView();
		}
	}

	/**
	 * A non-empty makeUrlPart loads that make's models; otherwise all makes are loaded. An empty
	 * result shows the empty view instead of a list, once no sync is running.
	 */
	private void updateSearchResultsInAdapter() {
		MakeModelHelper makeModelManager = new MakeModelHelper(
				getApplicationContext());
		if (!StringUtils.isEmpty(mStateHolder.makeUrlPart)) {
			// Model.
			Log.d(TAG, "Load model from database");
			ArrayList<Model> models = makeModelManager
					.loadModelsFromDB(mStateHolder.makeUrlPart);
			if (!models.isEmpty()) {
				if (!StringUtils.isEmpty(mStateHolder.makeName)) {
					setTitle(mStateHolder.makeName);// TODO localized
				}
				mListAdapter = new ModelListAdapter(getInflater());
				mListAdapter.setGroup(models);
				mListView.setAdapter(mListAdapter);
			} else if (!mStateHolder.syncing) {
				setEmptyView();
			}
		} else {
			// Make.
			Log.d(TAG, "Load makes from database");
			ArrayList<Make> makes = makeModelManager.loadMakesFromDB();
			if (!makes.isEmpty()) {
				setTitle("All Makes"); // TODO localized
				mListAdapter = new MakeListAdapter(getInflater());
				mListAdapter.setGroup(makes);
				mListView.setAdapter(mListAdapter);
			} else if (!mStateHolder.syncing) {
				setEmptyView();
			}
		}
	}

	/**
	 * Here we receive the results from any current executing intent.
	 */
	@SuppressWarnings({ "unchecked" })
	@Override
	public void onReceiveResult(int resultCode, Bundle resultData) {
		switch (resultCode) {
		case MakeModelSyncService.STATUS_RUNNING: // load started
			mStateHolder.syncing = true;
			updateListLoadingView();
			break;
		// A non-empty EXTRA_TEXT in the result is shown as is. Any other failure shows the generic
		// message.
		case MakeModelSyncService.STATUS_ERROR: // load failed
			setEmptyView();
			mStateHolder.syncing = false;
			if (resultData != null) {
				String exceptionMsg = resultData
						.getString(Intent.EXTRA_TEXT);
				if (!StringUtils.isEmpty(exceptionMsg)) {
					NotificationsUtils.toastShortMessage(getBaseContext(),
							exceptionMsg);
					break;
				}
			}
			NotificationsUtils.toastUnknownFailure(getBaseContext());
			break;
		case MakeModelSyncService.STATUS_FINISHED: // load complete
			mStateHolder.syncing = false;
			updateListLoadingView();
			updateSearchResultsInAdapter();
			break;
		}
	}

}
