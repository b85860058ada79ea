/*
 * Shows one dealer read from the launching intent and offers actions on it: marking it a favorite,
 * calling it, and sharing its details as plain text. Follow-up rows open maps, the dealer's
 * inventory or its website. initUI fills the views once and wires every click handler, and
 * onResume syncs the favorite toggle with FavoriteHelper so that changes made elsewhere appear on
 * return. Rows are built only for data the dealer has. A dealer with several makes goes through a
 * managed picker dialog before the inventory search starts.
 */
package com.fenririx.android.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.fenririx.android.ECLPreference;
import com.fenririx.android.IntentReference;
import com.fenririx.android.MapViewActivity;
import com.fenririx.android.R;
import com.fenririx.android.WebViewActivity;
import com.fenririx.android.provider.FavoriteHelper;
import com.fenririx.android.util.GeometryUtils;
import com.fenririx.android.util.NotificationsUtils;
import com.fenririx.android.util.Utilities;
import com.fenririx.android.util.ViewUtils;
import com.fenririx.service.InventoryCommand;
import com.fenririx.service.model.Dealer;
import com.fenririx.service.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one dealer passed as "com.fenririx.android.dealer", with favorite toggle, call, share and a
 * list of follow-up actions.
 */
public class DealerDetails extends Activity {
	private static final String TAG = "ECL:DealerDetails";

	/**
	 * The id passed to showDialog and matched in onCreateDialog for the make picker.
	 */
	private static final int DIALOG_MAKE_ID = 1;

	private Dealer mDealer;

	private TextView mName;

	private TextView mStreet;

	private TextView mCityState;

	private TextView mDealerDistance;

	private TextView mDistanceSeperator;

	private Button mPhoneButton;

	private Button mShareButton;

	private ToggleButton mNavFavToggleButton;

	private View mDealerActionLayout;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dealer_details);
		initUI();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The store is checked again on every resume, so the toggle shows the current favorite
		// state rather than the state at creation.
		setFavButton();
	}

	private void initUI() {
		// Read the dealer passed in the intent.
		if (getIntent() != null && getIntent().hasExtra(IntentReference.DEALER_DATA)) {
			mDealer = getIntent().getParcelableExtra(IntentReference.DEALER_DATA);
		}

		// Without a dealer the screen reports a generic failure and finishes before any view is
		// bound, so the view fields stay null; setFavButton checks for that.
		if (mDealer == null) {
			Log.e(TAG, "Error reading deals data");
			NotificationsUtils.toastUnknownFailure(getBaseContext());
			finish();
		} else {

			mNavFavToggleButton = (ToggleButton) findViewById(R.id.navFavToggleButton);
			mName = (TextView) findViewById(R.id.dealerName);
			mStreet = (TextView) findViewById(R.id.dealerStreet);
			mCityState = (TextView) findViewById(R.id.dealerCityState);
			mDistanceSeperator = (TextView) findViewById(R.id.distanceSeperator);
			mDealerDistance = (TextView) findViewById(R.id.dealerDistance);
			mPhoneButton = (Button) findViewById(R.id.phoneButton);
			mShareButton = (Button) findViewById(R.id.shareButton);
			mDealerActionLayout = findViewById(R.id.dealerActionLayout);

			mNavFavToggleButton.setVisibility(View.VISIBLE);
			// The toggle's new checked state picks the action. Checked adds the whole dealer and
			// unchecked deletes by String.valueOf(getId()), the same key setFavButton looks up.
			mNavFavToggleButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (mNavFavToggleButton.isChecked()) {
						FavoriteHelper.INSTANCE.addDealer(mDealer);
					} else {
						String id = String.valueOf(mDealer.getId());
						FavoriteHelper.INSTANCE.deleteDealer(id);
					}
				}
			});

			if (!StringUtils.isEmpty(mDealer.getName())) {
				mName.setText(mDealer.getName());
			}

			if (mDealer.getAddress() != null) {
				if (!StringUtils.isEmpty(mDealer.getAddress().getStreet())) {
					mStreet.setText(mDealer.getAddress().getStreet());
				}

				// Joins city and state with one space. With only a state the text starts with that
				// space, and with neither it is empty.
				StringBuffer cityState = new StringBuffer();
				if (!StringUtils.isEmpty(mDealer.getAddress().getCity())) {
					cityState.append(mDealer.getAddress().getCity());
				}

				if (!StringUtils.isEmpty(mDealer.getAddress().getState())) {
					cityState.append(" ");
					cityState.append(mDealer.getAddress().getState());
				}

				mCityState.setText(cityState);
			}

			// The distance runs from ECLPreference.CURRENT_LOCATION to the dealer's address. An
			// empty result leaves both the separator and the distance blank.
			String distance = GeometryUtils.distanceInMiles(
					ECLPreference.CURRENT_LOCATION, mDealer.getAddress());
			if (!StringUtils.isEmpty(distance)) {
				mDistanceSeperator.setText("|");
				mDealerDistance.setText(distance);
			}

			if (mDealer.getContact() != null
					&& !StringUtils.isEmpty(mDealer.getContact().getPhone())) {
				// The button shows the formatted number, but the dialer receives the raw string
				// stored on the contact.
				mPhoneButton
						.setText(StringUtils.formatPhone(mDealer.getContact()
								.getPhone()));

				mPhoneButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent dialer = Utilities.dialer(mDealer.getContact()
								.getPhone());
						startActivity(dialer);
					}
				});
			} else {
				mPhoneButton.setVisibility(View.GONE);
			}

			// Subject and body are built at click time from whichever of name, address, phone and
			// website are present, one per line, and a chooser lets the user pick the sending app.
			mShareButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("text/plain");

					if (!StringUtils.isEmpty(mDealer.getName())) {
						shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, mDealer.getName() + " at EveryCarListed.com");
					} else {
						shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "EveryCarListed.com");
					}

					String shareText = "";
					if (!StringUtils.isEmpty(mDealer.getName())) {
						shareText += mDealer.getName() + "\n";
					}
					
					if (mDealer.getAddress() != null) {
						shareText += mDealer.getAddress() + "\n";
					}

					if (mDealer.getContact() != null) {
						if (!StringUtils.isEmpty(mDealer.getContact().getPhone())) {
							shareText += "Phone: " + StringUtils.formatPhone(mDealer.getContact().getPhone()) + "\n";
						}

						if (!StringUtils.isEmpty(mDealer.getContact().getWebsite())) {
							shareText += "Website: " + mDealer.getContact().getWebsite()	+ "\n";
						}
					}

					shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
					startActivity(Intent.createChooser(shareIntent, "Share Dealers Details"));
				}
			});

			// hide layout if no data available
			if (mDealer.getAddress() == null
					&& (mDealer.getContact() == null || StringUtils.isEmpty(mDealer.getContact().getWebsite()))
					&& (mDealer.getMakeNames() == null || mDealer.getMakeNames().isEmpty())) {

				// These three conditions match the three rows updateDealerActionContainer can add,
				// so the section is hidden exactly when it would hold no rows.
				mDealerActionLayout.setVisibility(View.GONE);
			}

			// This is called even when the section is hidden, and then passes an empty list.
			updateDealerActionContainer();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		ViewUtils.createOptionsMenu(this, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isItemSelected = ViewUtils.optionsItemSelected(this, item);
		return !isItemSelected ? super.onOptionsItemSelected(item) : isItemSelected;
	}

	private void setFavButton() {
		if (mNavFavToggleButton != null && mDealer != null) {
			String id = String.valueOf(mDealer.getId());
			// dealerExists returns -1 for a dealer not in the store, and any other value counts as
			// a favorite.
			boolean isFav = FavoriteHelper.INSTANCE.dealerExists(id) != -1;
			mNavFavToggleButton.setChecked(isFav);
		}
	}

	private void updateDealerActionContainer() {
		// Rows are added in a fixed order (maps, inventory, website), each only when its data
		// exists. This is why the inventory and website handlers read that data without checking
		// it again.
		List<View> dealerActions = new ArrayList<View>();

		if (mDealer.getAddress() != null) {
			View imgTxtView = ViewUtils.createSingleLineListItem(this, "Maps & Directions", mapDirectionsListener);
			dealerActions.add(imgTxtView);
		}
		
		if (mDealer.getMakeNames() != null && !mDealer.getMakeNames().isEmpty()) {
			View imgTxtView = ViewUtils.createSingleLineListItem(this, "Dealer Inventory", inventorySearchListener);
			dealerActions.add(imgTxtView);
		}
		
		if (mDealer.getContact() != null && !StringUtils.isEmpty(mDealer.getContact().getWebsite())) {
			View imgTxtView = ViewUtils.createSingleLineListItem(this, "Dealer Website", websiteListener);
			dealerActions.add(imgTxtView);
		}
		
		LinearLayout dealerActionContainer = (LinearLayout) findViewById(R.id.dealerActionContainer);
		ViewUtils.createListView(this, dealerActionContainer, dealerActions);
	}

	/**
	 * Handler fields are created with the activity, before onCreate, so they read mDealer only
	 * when clicked.
	 */
	private View.OnClickListener mapDirectionsListener = new View.OnClickListener() {
		public void onClick(View v) {

			if (mDealer != null && mDealer.getAddress() != null) {
				Intent mapActivityintent = new Intent(getBaseContext(), MapViewActivity.class);
				// NO_HISTORY drops the map screen from the back stack once the user leaves it.
				mapActivityintent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				mapActivityintent.putExtra(IntentReference.EXTRA_SP_MAP_TITLE, mDealer.getName());
				mapActivityintent.putExtra(IntentReference.EXTRA_ADDRESS, mDealer.getAddress());
				String distance = GeometryUtils.distanceInMiles(ECLPreference.CURRENT_LOCATION, mDealer.getAddress());
				if (!StringUtils.isEmpty(distance)) {
					mapActivityintent.putExtra(IntentReference.EXTRA_SP_MAP_DISTANCE, distance);
				}
				startActivity(mapActivityintent);
			} else {
				NotificationsUtils.toastShortMessage(getBaseContext(), "Address not available");
			}

		}
	};

	private View.OnClickListener inventorySearchListener = new View.OnClickListener() {
		public void onClick(View v) {

			// A single make skips the picker and more than one opens it. showDialog creates a
			// dialog once per id and reuses it, so the picker keeps the make list read when it was
			// first shown.
			if (mDealer.getMakeNames().size() == 1) {
				String makeName = mDealer.getMakeNames().get(0);
				startInventorySearchActivity(makeName);
			} else {
				showDialog(DIALOG_MAKE_ID);
			}
		}
	};

	private View.OnClickListener websiteListener = new View.OnClickListener() {
		public void onClick(View v) {

			Intent intent = new Intent(getBaseContext(), WebViewActivity.class);
			// The web view starts in a new task, leaves no history entry and is kept out of
			// recents.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			intent.putExtra(IntentReference.EXTRA_URL, mDealer.getContact().getWebsite());
			startActivity(intent);
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		// Only DIALOG_MAKE_ID is handled; any other id returns null, which tells the framework
		// there is no such dialog.
		switch (id) {
		case DIALOG_MAKE_ID:
			dialog = showMakePickerDialog();
			break;
		default:
			dialog = null;
		}
		return dialog;
	}

	private AlertDialog showMakePickerDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(DealerDetails.this)
				.setTitle("Available Makes")
				.setItems(mDealer.getMakeNames().toArray(new String[mDealer.getMakeNames().size()]), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String makeName = mDealer.getMakeNames().get(which);
						startInventorySearchActivity(makeName);
					}
				});
		return builder.create();
	}

	protected void startInventorySearchActivity(String makeName) {
		InventoryCommand inventoryCommand = new InventoryCommand();
		inventoryCommand.setAddress(mDealer.getAddress());
		inventoryCommand.setMakeUrlPart(makeName);
		// The make name is set both as the URL part and on the command's inventory, and the dealer
		// and its address go with it, so InventorySearch receives them all in one command.
		inventoryCommand.getInventory().setMakeName(makeName);
		inventoryCommand.getInventory().setDealer(mDealer);

		Intent inventoryIntent = new Intent(this, InventorySearch.class);
		inventoryIntent.putExtra(IntentReference.INVENTORY_COMMAND, inventoryCommand);
		startActivity(inventoryIntent);
	}
}
