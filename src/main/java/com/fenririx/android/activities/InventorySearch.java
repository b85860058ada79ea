/*
 * Builds a three-tab screen from the InventoryCommand passed in the launch intent. Each tab runs
 * InventoryDefaultSearch with that command and a SEARCH_FILTER_TYPE extra, which the child applies
 * as the command's sort order. A toggle button saves or removes the same command as a vehicle
 * favorite through FavoriteHelper. onResume re-reads the stored state so the toggle matches
 * favorites changed elsewhere. Without a usable command, the screen shows a failure toast and
 * finishes.
 */
package com.fenririx.android.activities;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.fenririx.android.IntentReference;
import com.fenririx.android.R;
import com.fenririx.android.provider.ECLDatabase;
import com.fenririx.android.provider.FavoriteHelper;
import com.fenririx.android.util.NotificationsUtils;
import com.fenririx.service.InventoryCommand;

/**
 * Tabbed screen showing the car inventory search results sorted by best match,
 * mileage and price, with a button to save the search as a favorite.
 */
public class InventorySearch extends TabActivity {
	private static final String TAG = "ECL:InventorySearch";

	/**
	 * Set only in initUI from the launch intent. It is null when the extra is missing or holds
	 * null, and setFavButton checks for that before touching favorites.
	 */
	private InventoryCommand mInventoryCommand;
	/**
	 * Stays null if the command is missing or the layout lacks the view. The click listener is
	 * attached only after the view is found, so the listener uses it without a null check.
	 */
	private ToggleButton mNavFavToggleButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inventory_search);
		initUI();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, not only after onCreate, so a favorite added or
		// removed on another screen shows in the toggle.
		setFavButton();
	}

	private void initUI() {
		if (getIntent() != null &&
				getIntent().hasExtra(IntentReference.INVENTORY_COMMAND)) {
			mInventoryCommand =
					getIntent().getParcelableExtra(IntentReference.INVENTORY_COMMAND);
			// The extra can be present yet hold null, and that case is handled like a missing
			// extra.
			if (mInventoryCommand == null) {
				Log.e(TAG, "Empty inventory command");
				NotificationsUtils.toastUnknownFailure(getBaseContext());
				finish();
			} else {
				// Setup favorite button
				mNavFavToggleButton =
						(ToggleButton)findViewById(R.id.navFavToggleButton);
				if (mNavFavToggleButton != null) {
					mNavFavToggleButton.setVisibility(View.VISIBLE);
					mNavFavToggleButton.setOnClickListener(mFavToggleButtonListener);
				}

				LayoutInflater inflater =
						LayoutInflater.from(getBaseContext());
				// Each tab gets its own inflated filter_button view because a view can have only
				// one parent. Only the text and background differ between them.
				TextView defaultTextView =
						(TextView)inflater.inflate(
								R.layout.filter_button, null);
				defaultTextView.setText("Best Match");
				defaultTextView
				.setBackgroundResource(R.drawable.selector_filter_left);

				TextView mileageTextView =
						(TextView)inflater.inflate(
								R.layout.filter_button, null);
				mileageTextView.setText("Mileage");
				mileageTextView
				.setBackgroundResource(R.drawable.selector_filter_none);

				TextView priceTextView =
						(TextView)inflater.inflate(
								R.layout.filter_button, null);
				priceTextView.setText("Price");
				priceTextView
				.setBackgroundResource(R.drawable.selector_filter_right);

				TabHost tabHost = getTabHost();

				// Tab for First
				Intent defaultIntent =
						new Intent(this, InventoryDefaultSearch.class);
				// The default tab sets its sort on the command itself as well as in the extra. The
				// other two tabs rely only on the extra, which InventoryDefaultSearch applies to
				// the command when it starts.
				mInventoryCommand.setSortBy(InventoryCommand.SORT_BY_DEFAULT);

				defaultIntent.putExtra(
						IntentReference.INVENTORY_COMMAND,
						mInventoryCommand);
				defaultIntent.putExtra(IntentReference.SEARCH_FILTER_TYPE, InventoryCommand.SORT_BY_DEFAULT);
				TabHost.TabSpec mTabSpec =
						tabHost.newTabSpec("default")
						.setIndicator(defaultTextView)
						.setContent(defaultIntent);
				tabHost.addTab(mTabSpec);

				// Tab for Second
				Intent mileageIntent =
						new Intent(this, InventoryDefaultSearch.class);
				mileageIntent.putExtra(
						IntentReference.INVENTORY_COMMAND,
						mInventoryCommand);
				mileageIntent.putExtra(
						IntentReference.SEARCH_FILTER_TYPE,
						InventoryCommand.SORT_BY_MILEAGE);
				mTabSpec =
						tabHost.newTabSpec("mileage")
						.setIndicator(mileageTextView)
						.setContent(mileageIntent);
				tabHost.addTab(mTabSpec);

				// Tab for Third
				Intent priceIntent =
						new Intent(this, InventoryDefaultSearch.class);
				priceIntent.putExtra(
						IntentReference.INVENTORY_COMMAND,
						mInventoryCommand);
				priceIntent.putExtra(IntentReference.SEARCH_FILTER_TYPE, InventoryCommand.SORT_BY_PRICE);
				mTabSpec =
						tabHost.newTabSpec("price")
						.setIndicator(priceTextView)
						.setContent(priceIntent);
				tabHost.addTab(mTabSpec);
			}
		} else {
			NotificationsUtils.toastUnknownFailure(getBaseContext());
			finish();
		}
	}

	private void setFavButton() {
		// Check if fav toggle is already there
		if ((mNavFavToggleButton != null) &&
				(mInventoryCommand != null)) {

			FavoriteHelper eclFavoriteHelper = FavoriteHelper.INSTANCE;
			// searchExists returns -1 when no matching saved search is found, so any other value
			// means this command is already a favorite.
			boolean favExists =
					(eclFavoriteHelper.searchExists(ECLDatabase.Searches.SEARCH_TYPE_VEHICLE, mInventoryCommand, null) != -1);
			mNavFavToggleButton.setChecked(favExists);
		}
	}

	/**
	 * Adds or deletes the current command as a vehicle favorite to match the toggle after each
	 * click.
	 */
	View.OnClickListener mFavToggleButtonListener =
			new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			FavoriteHelper eclFavoriteHelper = FavoriteHelper.INSTANCE;
			// Update fav button
			if (mNavFavToggleButton.isChecked()) {
				eclFavoriteHelper.addSearches(ECLDatabase.Searches.SEARCH_TYPE_VEHICLE, mInventoryCommand, null);
			} else {
				eclFavoriteHelper.deleteSearch(ECLDatabase.Searches.SEARCH_TYPE_VEHICLE, mInventoryCommand, null);
			}
		}
	};
}
