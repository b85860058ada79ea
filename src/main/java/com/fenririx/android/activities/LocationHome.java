/*
 * Shows a map screen where the user either has the current position found automatically or types a
 * place, and picks a search radius. The auto-location flag in ECLPreference decides which half of
 * the layout is visible, and manageVisibility reads it again after every change. With auto
 * location on, onResume and the toggle register LocationChangeObserver with the application and
 * start the map overlay. The first location delivered unregisters the observer and becomes a
 * "lat,lon" query. That query, like text typed in the where field, goes through
 * performReverseGeoCodeTask, whose listener shows the resolved address or, on failure, switches
 * auto location off.
 */
package com.fenririx.android.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.fenririx.android.ECLApplication;
import com.fenririx.android.ECLPreference;
import com.fenririx.android.R;
import com.fenririx.android.task.ReverseGeocodeTask;
import com.fenririx.android.task.SearchTaskListener;
import com.fenririx.android.util.NotificationsUtils;
import com.fenririx.android.util.ViewUtils;
import com.fenririx.service.model.Address;
import com.fenririx.service.model.Response;
import com.fenririx.service.util.ResponseUtils;
import com.fenririx.service.util.StringUtils;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.Overlay;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class LocationHome extends MapActivity {

	static final String TAG = "LocationHome";

	/**
	 * Id passed to showDialog and matched in onCreateDialog; Android keeps the created dialog for
	 * this id, so showRadiusDialog builds it only once.
	 */
	private static final int DIALOG_RADIUS_ID = 0;

	private MapView mMapView;
	private MyLocationOverlay mMyLocationOverlay;
	private List<Overlay> mMapOverlays;

	private ProgressBar mNavProgress;
	private TextView mRadiusText;
	private ToggleButton mAutoLocationToggleButton;

	private View mWhereLayout, mAutoLocationOnLayout, mRadiusView;
	private TextView mAutoLocationOnText, mAutoLocationOffText, mWhereText;

	/**
	 * The one lookup that may be in flight; each new query cancels the earlier one before this
	 * reference is replaced.
	 */
	private ReverseGeocodeTask mReverseGeocodeTask;

	/**
	 * A single observer instance for the activity's lifetime, so removeLocationUpdates unregisters
	 * the same object that requestLocationUpdates registered.
	 */
	private LocationChangeObserver mLocationChangeObserver = new LocationChangeObserver();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_home);
		initUI();
	}

	@Override
	protected void onPause() {
		// Location updates and the overlay's location listening stop while the activity is in the
		// background; onResume starts them again only if auto location is still on.
		super.onPause();
		((ECLApplication) getApplication())
				.removeLocationUpdates(mLocationChangeObserver);
		if (mMyLocationOverlay != null) {
			mMyLocationOverlay.disableMyLocation();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Auto location is set up again on every resume because onPause always removes the
		// observer; the label shows the fetching text until an address arrives.
		if (ECLPreference.isAutoLocationOn()) {
			mAutoLocationOnText
					.setText(getString(R.string.auto_location_fetching_label));
			((ECLApplication) getApplication()).requestLocationUpdates(
					mLocationChangeObserver, true);
			updateMyLocation();
		}
		// Runs in both cases so the toggle and the visible layout match the stored flag, which a
		// failed lookup may have turned off.
		manageVisibility();
	}

	private void initUI() {

		mNavProgress = (ProgressBar) findViewById(R.id.navProgress);
		mMapView = (MapView) findViewById(R.id.mapView);

		mAutoLocationOnLayout = findViewById(R.id.autoLocationOnLayout);
		mAutoLocationOnText = (TextView) findViewById(R.id.autoLocationOnText);
		mAutoLocationOffText = (TextView) findViewById(R.id.autoLocationOffText);

		mWhereLayout = findViewById(R.id.whereLayout);

		mWhereText = (TextView) findViewById(R.id.whereText);
		mWhereText.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
				boolean handled = false;
				// Only Enter is consumed, so other keys still reach the field; an empty field
				// submits nothing, but the key is still treated as handled.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(mWhereText.getWindowToken(), 0);
					String dirtyLocation = mWhereText.getText().toString();
					if (!StringUtils.isEmpty(dirtyLocation)) {
						performReverseGeoCodeTask(dirtyLocation);
					}
					handled = true;
				}
				return handled;
			}
		});

		mRadiusText = (TextView) findViewById(R.id.radiusText);
		// The label is filled once here from ViewUtils; later radius choices update it through
		// updateRadiusLabel.
		mRadiusText
				.setText(ViewUtils.getRadiuslabel(getBaseContext().getResources()));

		mAutoLocationToggleButton = (ToggleButton) findViewById(R.id.autoLocationToggleButton);
		mAutoLocationToggleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is saved before manageVisibility because that method reads it back and
				// sets the toggle from it.
				ECLPreference.setAutoLocationPreference(mAutoLocationToggleButton
						.isChecked());
				manageVisibility();
				// Switching on uses the same start sequence as onResume; switching off only
				// unregisters the observer, and the overlay keeps running until onPause.
				if (mAutoLocationToggleButton.isChecked()) {
					mAutoLocationOnText
							.setText(getString(R.string.auto_location_fetching_label));
					((ECLApplication) getApplication()).requestLocationUpdates(
							mLocationChangeObserver, true);
					updateMyLocation();
				} else {
					((ECLApplication) getApplication())
							.removeLocationUpdates(mLocationChangeObserver);
				}
			}
		});

		mRadiusView = findViewById(R.id.radiusView);
		mRadiusView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(DIALOG_RADIUS_ID);
			}
		});

	}

	/**
	 * The overlay is created once, then reused, and enabled again on each call, since onPause
	 * disables it. Each call registers a new first-fix callback that centres the map on the fix at
	 * zoom 16.
	 */
	private void updateMyLocation() {
		final MapController mapController = mMapView.getController();
		if (mMyLocationOverlay == null) {
			mMyLocationOverlay = new MyLocationOverlay(this, mMapView);
			mMyLocationOverlay.enableCompass();
		}
		mMyLocationOverlay.enableMyLocation();
		mMyLocationOverlay.runOnFirstFix(new Runnable() {
			public void run() {
				mapController.animateTo(mMyLocationOverlay.getMyLocation());
				mapController.setZoom(16);
			}
		});
		mMapOverlays = mMapView.getOverlays();
		// The check stops repeated calls, one per resume or toggle, from adding the same overlay
		// to the map's list twice.
		if (!mMapOverlays.contains(mMyLocationOverlay)) {
			mMapOverlays.add(mMyLocationOverlay);
		}
	}

	@Override
	protected boolean isRouteDisplayed() {
		// No route is drawn on this map, which MapActivity requires subclasses to report.
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		ViewUtils.createOptionsMenu(this, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The shared menu handler gets the first chance; only items it leaves unhandled fall
		// through to the default behaviour.
		boolean success = ViewUtils.optionsItemSelected(this, item);
		if (!success) {
			success = super.onOptionsItemSelected(item);
		}
		return success;
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog = null;
		// Any id other than DIALOG_RADIUS_ID returns null.
		switch (id) {
		case DIALOG_RADIUS_ID:
			dialog = showRadiusDialog();
			break;
		}
		return dialog;
	}

	private AlertDialog showRadiusDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle(R.string.radius_dialog_title)
				.setItems(R.array.radius_items_keys,
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// which is the index of the tapped entry in radius_items_keys.
								updateRadiusLabel(which);
							}
						});
		return builder.create();
	}

	private void manageVisibility() {
		// Setting the toggle from the flag keeps it in step when the flag is changed outside the
		// toggle, as the failure paths do.
		mAutoLocationToggleButton.setChecked(ECLPreference.isAutoLocationOn());
		if (ECLPreference.isAutoLocationOn()) {
			mMapView.setVisibility(View.VISIBLE);
			mAutoLocationOnLayout.setVisibility(View.VISIBLE);

			mAutoLocationOffText.setVisibility(View.GONE);
			mWhereLayout.setVisibility(View.GONE);
			findViewById(R.id.whereViewSeperator).setVisibility(View.GONE);
		} else {
			mMapView.setVisibility(View.GONE);
			mAutoLocationOnLayout.setVisibility(View.GONE);

			mAutoLocationOffText.setVisibility(View.VISIBLE);
			mWhereLayout.setVisibility(View.VISIBLE);
			findViewById(R.id.whereViewSeperator).setVisibility(View.VISIBLE);

			// In manual mode the where field is prefilled with the last stored address, when there
			// is one.
			Address currentAddress = ECLPreference.CURRENT_LOCATION;
			if (currentAddress != null) {
				mWhereText.setText(currentAddress.toString());
			}
		}
	}

	private void updateRadiusLabel(int which) {
		// An index outside 0 to RADIUS_MAP.size()-1 changes nothing. Otherwise the array entry is
		// both the shown label and the key into RADIUS_MAP, whose value is stored as the radius
		// preference; for example, which 2 stores RADIUS_MAP.get(items[2]) and shows the pre-label
		// followed by items[2].
		if ((which >= 0) && (which < ViewUtils.RADIUS_MAP.size())) {
			String[] items = getResources().getStringArray(R.array.radius_items_keys);
			String radiusLabel = items[which];
			String radiusRange = ViewUtils.RADIUS_MAP.get(radiusLabel);
			ECLPreference.updateRadiusPreference(radiusRange);

			// The first item is the "any radius" entry
			if (which == 0) {
				mRadiusText.setText(getString(R.string.radius_pre_any_label));
			} else {
				mRadiusText.setText(getString(R.string.radius_pre_label) + " "
						+ radiusLabel);
			}
		}
	}

	private void performReverseGeoCodeTask(String query) {
		// An empty query starts no task and leaves the progress bar unchanged.
		if (!StringUtils.isEmpty(query)) {

			cancelPerformReverseGeoCodeTask();

			mReverseGeocodeTask = new ReverseGeocodeTask(query);
			// The progress bar is shown here and hidden in the listener, however the lookup ends.
			if (mNavProgress != null) {
				mNavProgress.setVisibility(View.VISIBLE);
			}
			mReverseGeocodeTask.execute();
			mReverseGeocodeTask.setSearchTaskListener(new SearchTaskListener() {
				@Override
				public void onSearchComplete(Response response, Exception ex) {
					if (mNavProgress != null) {
						mNavProgress.setVisibility(View.GONE);
					}
					// On success the address goes into the auto-location label and a toast,
					// whichever mode started the lookup.
					if (ResponseUtils.containsAddress(response)) {
						Address currentAddress = response.getAddress();
						mAutoLocationOnText.setText(currentAddress.toString());
						NotificationsUtils.toastShortMessage(getBaseContext(),
								currentAddress.toString());
					} else {
						// Location could not be resolved to an address
						mAutoLocationOnText
								.setText(getString(R.string.auto_location_fetching_label));
						// Drops back to manual entry by saving auto location as off and redrawing,
						// the same steps gpsFailedHandler takes.
						ECLPreference.setAutoLocationPreference(false);
						manageVisibility();

						NotificationsUtils.toastShortMessage(getBaseContext(),
								getString(R.string.auto_location_fail_msg));
					}
				}
			});
		}
	}

	private void cancelPerformReverseGeoCodeTask() {
		// Only a task that exists and has not finished is cancelled; cancel(true) may interrupt it
		// while it runs.
		if ((mReverseGeocodeTask != null)
				&& (mReverseGeocodeTask.getStatus() != AsyncTask.Status.FINISHED)) {
			if (!mReverseGeocodeTask.cancel(true)) {
				if (!mReverseGeocodeTask.isCancelled()) {
				}
			}
		}
	}

	/**
	 * One-shot observer: it unregisters itself on the first update, so each registration gives at
	 * most one lookup. For example, latitude 51.5 and longitude -0.12 give the query "51.5,-0.12".
	 */
	private class LocationChangeObserver implements Observer {
		@Override
		public void update(Observable observable, Object data) {
			Location location = (Location) data;
			((ECLApplication) getApplication())
					.removeLocationUpdates(mLocationChangeObserver);
			if (location != null) {
				String lat = Double.toString(location.getLatitude());
				String lon = Double.toString(location.getLongitude());
				performReverseGeoCodeTask(lat + "," + lon);
			} else {
				// A missing location is passed to gpsFailedHandler, so the failure handling runs
				// on the UI thread where the handler was created.
				gpsFailedHandler.sendEmptyMessage(0);
			}
		}
	}

	/**
	 * Handles the case where no location was delivered: resets the fetching label, turns the
	 * auto-location flag off, switches to manual entry and shows a failure toast.
	 */
	private Handler gpsFailedHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mAutoLocationOnText
					.setText(getString(R.string.auto_location_fetching_label));
			ECLPreference.setAutoLocationPreference(false);
			manageVisibility();
			NotificationsUtils.toastShortMessage(getBaseContext(),
					getString(R.string.auto_location_fail_msg));
		}
	};

}
