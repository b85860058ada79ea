package com.fenririx.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenririx.android.ECLPreference;
import com.fenririx.android.R;
import com.fenririx.android.activities.CalculatorHome;
import com.fenririx.android.activities.FavoriteHome;
import com.fenririx.android.activities.GameHome;
import com.fenririx.android.activities.Home;
import com.fenririx.android.activities.LocationHome;
import com.fenririx.android.activities.SettingsHome;
import com.fenririx.android.task.BaseSearchTask;
import com.fenririx.service.util.StringUtils;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Helper view class to manage menu creation and control
 */
public class ViewUtils {

	/**
	 * Consecutive ids from Menu.FIRST; optionsItemSelected switches on these same constants, so
	 * both must change together.
	 */
	private static final int MENU_HOME = Menu.FIRST;
	private static final int MENU_SETTINGS = Menu.FIRST + 1;
	private static final int MENU_GAME = Menu.FIRST + 2;
	private static final int MENU_CALCULATOR = Menu.FIRST + 3;
	private static final int MENU_FAVORITES = Menu.FIRST + 4;

	/**
	 * Holds only the most recent dialog from showProgressDialog, so dismissProgressDialog can
	 * close it without a reference.
	 */
	private static ProgressDialog mProgressDialog;

	/**
	 * Loaded once when the class is first used. getRadiuslabel shows the key found for a stored
	 * value, so keys are display text and values are what the radius preference holds.
	 */
	public static LinkedHashMap<String, String> RADIUS_MAP = Utilities
			.loadLinkedHashMap(R.array.radius_items_keys,
					R.array.radius_items_values);

	/**
	 * This method converts dp unit to equivalent pixels, depending on device
	 * density.
	 * 
	 * @param resources
	 *            Resources to get device specific display metrics
	 * @param dipInput
	 *            A value in dp (density independent pixels) unit. Which we need
	 *            to convert into pixels
	 * @return A float value to represent px equivalent to dp depending on
	 *         device density
	 */
	public static float dipToPx(Resources resources, float dipInput) {
		// Example: at density 1.5, 20 dp becomes 30 px. Callers that cast to int drop the
		// fraction.
		final float scale = resources.getDisplayMetrics().density;
		return dipInput * scale;
	}

	/**
	 * Creates a transparent 1dp divider to separate list items
	 */
	public static View createTransparentDivider(Context context) {
		float listHeightDip = 1;
		// The int cast truncates, so on a density below 1.0 the divider is 0 px high.
		int listHeightPixel = (int) dipToPx(context.getResources(),
				listHeightDip);

		LinearLayout.LayoutParams listlabelParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, listHeightPixel);

		LinearLayout transDiv = new LinearLayout(context);
		transDiv.setLayoutParams(listlabelParams);
		transDiv.setBackgroundResource(android.R.color.transparent);

		return transDiv;
	}

	/**
	 * Create a view for location in common list displayed in most of the views
	 * top section
	 * 
	 * @param activity
	 * @param locationText
	 */
	public static View createLocationListItem(final Activity activity,
			String locationText) {
		View.OnClickListener locationListener = new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(activity, LocationHome.class);
				activity.startActivity(intent);
			}
		};

		// Both variants open LocationHome on tap. Empty or null text gives the generic single-line
		// item with the default location label.
		View locInputListItem = null;

		if (!StringUtils.isEmpty(locationText)) {
			locInputListItem = LayoutInflater.from(activity).inflate(
					R.layout.location_list_item, null);

			TextView locationLabel = (TextView) locInputListItem
					.findViewById(R.id.locationLabel);
			locationLabel.setText(locationText);

			String radiusText = getRadiuslabel(activity.getResources());
			if (!StringUtils.isEmpty(radiusText)) {
				TextView radiusLabel = (TextView) locInputListItem
						.findViewById(R.id.radiusLabel);
				radiusLabel.setText(radiusText);
			}

			locInputListItem.setOnClickListener(locationListener);

		} else {
			String defaultTxt = activity.getResources().getString(
					R.string.search_filter_loc_default_value);

			locInputListItem = createSingleLineListItem(activity, defaultTxt,
					locationListener);
		}

		return locInputListItem;
	}

	/**
	 * Inflated without a parent, so the XML root's layout params apply only once the view is added
	 * to a container.
	 */
	public static View createSingleLineListItem(Activity activity,
			String label, View.OnClickListener listener) {
		View inputListItem = LayoutInflater.from(activity).inflate(
				R.layout.single_line_list_item, null);

		TextView singleLabel = (TextView) inputListItem
				.findViewById(R.id.leftLabel);
		singleLabel.setText(label);

		inputListItem.setOnClickListener(listener);

		return inputListItem;
	}

	/**
	 * This util method create list of {@link View} to provided layout
	 * container.
	 * 
	 * @param activity
	 *            The current view activity context.
	 * @param listContainer
	 *            The view which hold the view list.
	 * @param actionViews
	 *            The list view to add on content.
	 */
	public static void createListView(Activity activity,
			LinearLayout listContainer, List<View> actionViews) {
		// A null container is ignored; actionViews itself must not be null. Existing children are
		// removed, so calling again rebuilds the list rather than appending.
		if (null != listContainer) {
			listContainer.removeAllViews();
			int counter = 0;
			for (View view : actionViews) {
				// Applies the corner to list item drawable
				if (actionViews.size() == 1) {
					view.setBackgroundResource(R.drawable.selector_round_both);
				} else if (counter == 0) {
					view.setBackgroundResource(R.drawable.selector_round_top);
				} else if (counter == actionViews.size() - 1) {
					view.setBackgroundResource(R.drawable.selector_round_bottom);
				} else {
					view.setBackgroundResource(R.drawable.selector_round_none);
				}

				counter++;

				listContainer.addView(view);

				// Add transparent divider in creating list
				if (counter < actionViews.size()) {
					listContainer.addView(createTransparentDivider(activity
							.getBaseContext()));
				}
			}
		}
	}

	/**
	 * This method will create set of linear layout with light grey color
	 * highlight in input list
	 * 
	 * @param inflater
	 * @param container
	 * @param labelList
	 */
	public static void createLabelHighLightItem(LayoutInflater inflater,
			LinearLayout container, List<String> labelList) {

		// Only odd rows get the grey background; even rows keep the layout's own. With 4 labels,
		// row 1 is plain grey and row 3 is grey with a rounded bottom. With 3 labels the last row
		// is even, so no row gets the rounded bottom. The container is not cleared first.
		int highligtCounter = 0;
		for (String label : labelList) {
			View highlightItem = inflater.inflate(R.layout.label_highlight_item,
					null);
			TextView leftLabel = (TextView) highlightItem
					.findViewById(R.id.leftLabel);
			leftLabel.setText(label);

			if (highligtCounter % 2 == 1) {
				if (highligtCounter == labelList.size() - 1) {
					highlightItem
							.setBackgroundResource(R.drawable.round_lightgrey_bottom);
				} else {
					highlightItem
							.setBackgroundResource(R.drawable.round_lightgrey_none);
				}
			}
			container.addView(highlightItem);
			highligtCounter++;
		}
	}

	/**
	 * This method will create set of linear layout with highlight and light
	 * grey color with corner in proper row
	 * 
	 * @param inflater
	 * @param layoutResourceId
	 *            layout to inflate, or -1 for the default layout
	 * @param container
	 * @param valueLabelList
	 */
	public static void createLabelValueHighLightItem(LayoutInflater inflater,
			int layoutResourceId, LinearLayout container,
			List<HighlightLabelValue> valueLabelList) {

		int highligtCounter = 0;
		for (HighlightLabelValue valueLabel : valueLabelList) {
			View highlightItem = null;
			// -1 selects the default layout. A custom layout must contain leftLabel and rightValue
			// ids.
			if (layoutResourceId == -1) {
				highlightItem = inflater.inflate(
						R.layout.label_value_highlight_item, null);
			} else {
				highlightItem = inflater.inflate(layoutResourceId, null);
			}
			TextView leftLabel = (TextView) highlightItem
					.findViewById(R.id.leftLabel);
			TextView rightValue = (TextView) highlightItem
					.findViewById(R.id.rightValue);
			leftLabel.setText(valueLabel.getLabel());
			rightValue.setText(valueLabel.getValue());

			if (highligtCounter % 2 == 1) {
				if (highligtCounter == valueLabelList.size() - 1) {
					highlightItem
							.setBackgroundResource(R.drawable.round_lightgrey_bottom);
				} else {
					highlightItem
							.setBackgroundResource(R.drawable.round_lightgrey_none);
				}
			}
			container.addView(highlightItem);
			highligtCounter++;
		}
	}

	/**
	 * Helper for options menu creation.
	 * 
	 * @param activity
	 * @param menu
	 */
	public static void createOptionsMenu(Activity activity, Menu menu) {
		// On Home, Settings takes the place of the Home item, so Settings is offered only from
		// Home.
		if (!(activity instanceof Home)) {
			menu.add(Menu.NONE, MENU_HOME, Menu.NONE, "Home").setIcon(
					R.drawable.ic_menu_home);
		} else {
			menu.add(Menu.NONE, MENU_SETTINGS, Menu.NONE, "Settings").setIcon(
					R.drawable.ic_menu_settings);
		}
		menu.add(Menu.NONE, MENU_GAME, Menu.NONE, "Games").setIcon(
				R.drawable.ic_menu_game);
		menu.add(Menu.NONE, MENU_CALCULATOR, Menu.NONE, "Calculator").setIcon(
				R.drawable.ic_menu_calculator);
		menu.add(Menu.NONE, MENU_FAVORITES, Menu.NONE, "Favorites").setIcon(
				R.drawable.ic_menu_fav);
	}

	/**
	 * Helper method for handling default options menu created earlier using
	 * {@link #createOptionsMenu(Activity, Menu)}.
	 * 
	 * @param activity
	 * @param item
	 * @return true if the item was handled
	 */
	public static boolean optionsItemSelected(Activity activity, MenuItem item) {
		boolean result = true;
		Intent intent = null;
		switch (item.getItemId()) {
		case MENU_HOME:
			intent = new Intent(activity, Home.class);
			// CLEAR_TOP reuses an existing Home in the task and finishes the activities above it.
			// Settings has no such flag and stacks on top.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
			break;

		case MENU_SETTINGS:
			intent = new Intent(activity, SettingsHome.class);
			activity.startActivity(intent);
			break;

		case MENU_GAME:
			intent = new Intent(activity, GameHome.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
			break;

		case MENU_CALCULATOR:
			intent = new Intent(activity, CalculatorHome.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
			break;

		case MENU_FAVORITES:
			intent = new Intent(activity, FavoriteHome.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
			break;

		default:
			// Unknown ids return false so the calling activity can handle its own items.
			result = false;
			break;
		}
		return result;
	}

	/**
	 * Get radius label to show
	 * 
	 * @param resources
	 */
	public static String getRadiuslabel(Resources resources) {
		String radiusValue = ECLPreference.RADIUS_PREFERENCE;

		// An empty preference, a value not in RADIUS_MAP, or the "any" key all yield the "any"
		// label. Otherwise the result is the prefix, a space, then the key.
		if (!StringUtils.isEmpty(radiusValue)) {
			String radiusKey = Utilities.getKeysByValue(RADIUS_MAP, radiusValue);

			if (!StringUtils.isEmpty(radiusKey)) {
				if (radiusKey.equals(resources
						.getString(R.string.radius_any_value))) {
					return resources.getString(R.string.radius_pre_any_label);
				} else {
					return (resources.getString(R.string.radius_pre_label)
							+ " " + radiusKey);
				}
			}
		}

		return resources.getString(R.string.radius_pre_any_label);
	}

	/**
	 * Generic helper method to show alert dialog with title and message
	 * 
	 * @param activity
	 * @param dialogTitle
	 * @param dialogMessage
	 */
	public static void showAlertDialog(Activity activity, String dialogTitle,
			String dialogMessage) {
		// A null activity shows nothing. An empty or null title or message is replaced by the
		// default string.
		if (null != activity) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity)
					.setTitle(
							!StringUtils.isEmpty(dialogTitle) ? dialogTitle
									: activity.getResources().getString(
											R.string.alert_warning_title))
					.setMessage(
							!StringUtils.isEmpty(dialogMessage) ? dialogMessage
									: activity.getResources().getString(
											R.string.alert_default_msg))
					.setNegativeButton("Ok", null);

			builder.create();

			// Any exception from show() is swallowed, leaving no dialog and no error.
			try {
				builder.show();
			} catch (Exception e) {

			}
		}
	}

	/**
	 * This method will create and show a progress dialog window to show search
	 * progress
	 */
	public static ProgressDialog showProgressDialog(final Activity activity,
			final BaseSearchTask mSearchTask) {
		ProgressDialog progressDialog = new ProgressDialog(activity);

		progressDialog.setTitle(R.string.progress_dialog_title);
		progressDialog.setMessage(activity.getResources().getString(
				R.string.progress_dialog_message));
		progressDialog.setIndeterminate(true);
		// Cancelable, so back cancels the dialog and stops the given search task. A null task just
		// closes the dialog.
		progressDialog.setCancelable(true);

		// Replaces the static reference without dismissing a dialog that may still be showing.
		mProgressDialog = progressDialog;

		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				if (null != mSearchTask) {
					mSearchTask.cancelSearchTask();
				}
			}
		});

		mProgressDialog.show();
		return progressDialog;
	}

	public static void dismissProgressDialog() {
		try {
			if (null != mProgressDialog && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}

			// Cleared even when the dialog was not showing. If dismiss() throws, this line is
			// skipped and the reference is kept.
			mProgressDialog = null;
		} catch (IllegalArgumentException e) {
			// Ignored
		}
	}

	/**
	 * Returns layout params for dialog picker
	 */
	public static FrameLayout.LayoutParams getPicketDimension(Resources resources) {
		// Example: 480x800 px at density 1.5 gives 450x650, since 20 dp is 30 px and 100 dp is 150
		// px.
		int dialogWidth = resources.getDisplayMetrics().widthPixels
				- (int) ViewUtils.dipToPx(resources, 20);
		int dialogHeight = resources.getDisplayMetrics().heightPixels
				- (int) ViewUtils.dipToPx(resources, 100);

		return new FrameLayout.LayoutParams(
				dialogWidth, dialogHeight);

	}

	/**
	 * Send an email to the contact address via email intent chooser.
	 */
	public static void sendEmailOnly(Activity activity, String subject,
			String text) {
		Intent i = new Intent(Intent.ACTION_SEND);

		i.setType("plain/text");
		// EXTRA_EMAIL takes an array of addresses. Here it is the single contact_email resource.
		i.putExtra(
				android.content.Intent.EXTRA_EMAIL,
				new String[] { activity.getResources().getString(
						R.string.contact_email) });
		i.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		i.putExtra(android.content.Intent.EXTRA_TEXT, text);

		activity.startActivity(Intent.createChooser(i, "Send mail..."));
	}
}
