/*
 * Builds a vehicle search form as a stacked list of filter rows (location, make, model, price,
 * year, mileage), each held as a SearchFilter with a display label and a metadata value. Tapping a
 * row either opens MakeModelSearch for a result or shows a range dialog. Every change goes through
 * updateSearchFilterItem, which rewrites the matching filter and rebuilds the whole row list. The
 * search button is animated as enabled only when location plus another non-price filter carry
 * metadata, and it refuses to launch without a current location. On launch, getSearchCondition and
 * all filters are packed into an inventory command for InventorySearch.
 */
package com.fenririx.android.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenririx.android.ECLPreference;
import com.fenririx.android.IntentReference;
import com.fenririx.android.R;
import com.fenririx.android.app.SearchFilter;
import com.fenririx.android.util.NotificationsUtils;
import com.fenririx.android.util.Utilities;
import com.fenririx.android.util.ViewUtils;
import com.fenririx.android.widget.PowerButton;
import com.fenririx.android.widget.PowerButtonClickListener;
import com.fenririx.service.InventoryCommand;
import com.fenririx.service.model.Address;
import com.fenririx.service.util.StringUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * Basic Search Activity
 * 
 */
public class CarBaseSearch extends Activity {
	// UI logger identifier
	static final String TAG = "ECL:CarBaseSearch";

	/**
	 * Dialog ids passed to showDialog and matched in onCreateDialog; each id maps to one filter
	 * row's dialog.
	 */
	private static final int DIALOG_PRICE_ID = 1;
	private static final int DIALOG_YEAR_ID = 2;
	private static final int DIALOG_MILEAGE_ID = 3;

	private LayoutInflater mInflater;

	/**
	 * Reassigned each time a range dialog is built, so the seek bar listeners and the positive
	 * button always read the widgets of the dialog just created.
	 */
	private TextView mMinPriceValue, mMaxPriceValue;
	private SeekBar mMinPriceSeekBar, mMaxPriceSeekBar;
	private TextView mMinYearValue, mMaxYearValue;
	private SeekBar mMinYearSeekBar, mMaxYearSeekBar;

	protected PowerButton mSearchButton;
	/**
	 * Display order of the rows and the data sent with the search; filters are found by their
	 * numeric type, not by position.
	 */
	protected ArrayList<SearchFilter> mSearchFilters;

	/**
	 * Years in descending order; the seek bars index it in reverse through yearToText, so the
	 * right end of a bar is the newest year.
	 */
	private static List<String> YEARRANGE_LIST;

	/**
	 * Mileage dialog label mapped to the range value stored as that filter's metadata.
	 */
	public static LinkedHashMap<String, String> Mileage_MAP;

	static {
		// With current year Y, the loop adds Y+1 down to Y-9, one year each.
		Calendar cal = Calendar.getInstance();
		int currentYear = cal.get(Calendar.YEAR);
		YEARRANGE_LIST = new ArrayList<String>();
		int startYear = currentYear + 2;
		for (int i = 0; i < 11; i++)
			YEARRANGE_LIST.add(Integer.toString(--startYear));
		// Rounds down to the decade below Y-9 (when Y-9 is not already a decade) so the following
		// steps fall on whole decades.
		if (startYear % 10 != 0) {
			startYear = startYear - (startYear % 10);
			YEARRANGE_LIST.add(Integer.toString(startYear));
		}
		// Adds one entry per decade down to 1960, then "1900" closes the list as the oldest
		// choice.
		while (startYear != 1960) {
			startYear = startYear - 10;
			YEARRANGE_LIST.add(Integer.toString(startYear));
		}
		YEARRANGE_LIST.add("1900");

		Mileage_MAP = Utilities.loadLinkedHashMap(R.array.mileage_items_keys,
				R.array.mileage_items_values);
	}

	// =============================================
	// LIFE CYCLE
	// =============================================

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses can override setContentView to swap the layout; initUI must run after it
		// because it looks views up in that layout.
		setContentView();
		initUI();
	}

	protected void setContentView() {
		super.setContentView(R.layout.car_base_search);
	}

	protected void initUI() {
		mInflater = LayoutInflater.from(CarBaseSearch.this);
		mSearchButton = (PowerButton) findViewById(R.id.searchButton);
		// The button uses validInput as the location check and onPowerButtonClick to launch the
		// search.
		mSearchButton.setPowerButtonClickListener(new PowerButtonClickListener() {
			@Override
			public void onPowerButtonClick() {
				startSearchActivity();
			}

			@Override
			public boolean validInput() {
				return validateInput();
			}
		});

		// Create Entities
		initSearchFilterAdapter();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The location filter is refreshed on every resume, with the address text as both label
		// and metadata; the location row is drawn from that metadata.
		final Address currentAddress = ECLPreference.CURRENT_LOCATION;
		if (currentAddress != null) {
			updateSearchFilterItem(1,
					currentAddress.toString(), currentAddress.toString());
		}

		// Initialize car crank sound
		if (mSearchButton != null) {
			mSearchButton.initCrankSound(this);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		ViewUtils.createOptionsMenu(this, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isOptionSelected = ViewUtils.optionsItemSelected(this, item);
		if (!isOptionSelected)
			isOptionSelected = super.onOptionsItemSelected(item);
		return isOptionSelected;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (mSearchButton != null) {
			// Re-evaluated on each focus change, such as when a dialog or MakeModelSearch closes,
			// so the button animation follows the latest filter values.
			mSearchButton.handlePowerButtonAnimation(powerButtonEnabled());
		}
	}

	// =============================================
	// SEARCH FILTER
	// =============================================

	protected void initSearchFilterAdapter() {
		// Rows appear in the order added here; type numbers are the keys used by the click
		// mapping, updateSearchFilterItem and onActivityResult.
		mSearchFilters = new ArrayList<SearchFilter>();
		SearchFilter entity = new SearchFilter();
		entity.setFilterType(1);
		entity.setButtonLabel(getString(R.string.search_filter_loc_label));
		entity.setValueLabel(getString(R.string.search_filter_loc_default_value));
		mSearchFilters.add(entity);

		entity = new SearchFilter();
		entity.setFilterType(2);
		entity.setButtonLabel(getString(R.string.search_filter_make_label));
		entity.setValueLabel(getString(R.string.search_filter_make_default_value));
		mSearchFilters.add(entity);

		entity = new SearchFilter();
		entity.setFilterType(3);
		entity.setButtonLabel(getString(R.string.search_filter_model_label));
		entity.setValueLabel(getString(R.string.search_filter_model_default_value));
		mSearchFilters.add(entity);

		entity = new SearchFilter();
		entity.setFilterType(5);
		entity.setButtonLabel(getString(R.string.search_filter_price_label));
		entity.setValueLabel(getString(R.string.search_filter_price_default_value));
		// The price row starts with metadata built from the two default labels, the same
		// conversion the price dialog uses, so it always carries a full min-max range.
		final String priceRange = priceRangeToText(
				getString(R.string.price_dialog_min_default_label),
				getString(R.string.price_dialog_max_default_label));
		entity.setMetaData(priceRangeTextToNum(priceRange));
		mSearchFilters.add(entity);

		entity = new SearchFilter();
		entity.setFilterType(6);
		entity.setButtonLabel(getString(R.string.search_filter_year_label));
		entity.setValueLabel(getString(R.string.search_filter_year_default_value));
		mSearchFilters.add(entity);

		entity = new SearchFilter();
		entity.setFilterType(7);
		entity.setButtonLabel(getString(R.string.search_filter_mileage_label));
		entity.setValueLabel(getString(R.string.search_filter_mileage_default_value));
		mSearchFilters.add(entity);

		this.updateSearchFilterList();
	}

	protected void updateSearchFilterList() {
		final LinearLayout searchFilterContainer = (LinearLayout) findViewById(R.id.searchFilterContainer);
		// Rebuilds every row from scratch, so one change redraws the whole list.
		searchFilterContainer.removeAllViews();
		int counter = 0;
		for (final SearchFilter searchFilter : mSearchFilters) {
			View view;
			// The location row is built from metadata and gets no click handler here; all other
			// rows show their value label and a type-specific handler.
			if (searchFilter.getFilterType() == 1)
				view = ViewUtils.createLocationListItem(this,
						searchFilter.getMetaData());
			else
				view = ViewUtils.createSingleLineListItem(this,
						searchFilter.getValueLabel(),
						searchFilterItemClick(searchFilter.getFilterType()));

			// First row gets rounded top corners, last gets rounded bottom, middle rows none; a
			// single filter would get only the top style.
			if (counter == 0)
				view.setBackgroundResource(R.drawable.selector_round_top);
			else if (counter == mSearchFilters.size() - 1)
				view.setBackgroundResource(R.drawable.selector_round_bottom);
			else
				view.setBackgroundResource(R.drawable.selector_round_none);

			counter++;
			searchFilterContainer.addView(view);
			// Dividers go only between rows, never after the last.
			if (counter < mSearchFilters.size())
				searchFilterContainer
						.addView(ViewUtils
								.createTransparentDivider(getBaseContext()));
		}
	}

	private void updateSearchFilterItem(final int filterType,
			final String valueLabel, final String metaData) {
		for (SearchFilter e : mSearchFilters) {
			// Updates every filter with that type, then redraws the list so the new label shows.
			if (e.getFilterType() == filterType) {
				e.setValueLabel(valueLabel);
				e.setMetaData(metaData);
			}
		}
		this.updateSearchFilterList();
	}

	private View.OnClickListener searchFilterItemClick(final int filterType) {
		View.OnClickListener returnClick;
		switch (filterType) {
		// Make and model rows start MakeModelSearch; price, year and mileage rows open managed
		// dialogs; any other type only shows a failure toast.
		case 2:
			returnClick = new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					startMakeSearchActivity();
				}
			};
			break;
		case 3:
			returnClick = new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					startModelSearchActivity();
				}
			};
			break;
		case 5:
			returnClick = new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					showDialog(DIALOG_PRICE_ID);
				}
			};
			break;
		case 6:
			returnClick = new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					showDialog(DIALOG_YEAR_ID);
				}
			};
			break;
		case 7:
			returnClick = new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					showDialog(DIALOG_MILEAGE_ID);
				}
			};
			break;
		default:
			returnClick = new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					NotificationsUtils
							.toastUnknownFailure(getBaseContext());
				}
			};
		}
		return returnClick;
	}

	// =============================================
	// SEARCH ACTIVITY
	// =============================================

	/*
	 * Derived classes should override this method to set specific search
	 * condition
	 * 
	 * @return Search condition
	 */
	protected int getSearchCondition() {
		return InventoryCommand.CONDITION_NEW;
	}

	protected void startSearchActivity() {
		// The command combines the subclass's condition with all current filters, including
		// defaults.
		final Intent intent = new Intent(this, InventorySearch.class);
		intent.putExtra(IntentReference.INVENTORY_COMMAND, Utilities.prepareInventoryCommand(getSearchCondition(),
				mSearchFilters));
		startActivity(intent);
	}

	// =============================================
	// DIALOGS
	// =============================================

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// The Activity calls this only the first time an id is shown and reuses the dialog after
		// that, so seek bar positions persist between openings.
		switch (id) {
		case DIALOG_PRICE_ID:
			dialog = showPriceRangeDialog();
			break;
		case DIALOG_YEAR_ID:
			dialog = showYearRangeDialog();
			break;
		case DIALOG_MILEAGE_ID:
			dialog = showMileageDialog();
			break;
		}
		return dialog;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		final Bundle extras = (data != null) ? data.getExtras() : null;
		switch (requestCode) {
		// Request codes equal the filter types used in startMakeSearchActivity and
		// startModelSearchActivity. Either result overwrites both the make and the model filters
		// from the returned extras.
		case 2:
		case 3:
			if (resultCode == Activity.RESULT_OK && extras != null) {
				final String makeName = extras
						.getString(IntentReference.MAKE_NAME);
				final String makeUrlPart = extras
						.getString(IntentReference.MAKE_URL_PART);
				final String modelName = extras
						.getString(IntentReference.MODEL_NAME);
				final String modelUrlPart = extras
						.getString(IntentReference.MODEL_URL_PART);
				updateSearchFilterItem(2, makeName,
						makeUrlPart);
				updateSearchFilterItem(3, modelName,
						modelUrlPart);
			}
			break;
		}
	}

	private void startMakeSearchActivity() {
		Intent intent = new Intent(this, MakeModelSearch.class);
		// Passes the default make label and an empty url part, so the make search starts with no
		// make chosen.
		intent.putExtra(IntentReference.SEARCH_FILTER_TYPE, 2);
		intent.putExtra(IntentReference.MAKE_NAME,
				getString(R.string.search_filter_make_default_value));
		intent.putExtra(IntentReference.MAKE_URL_PART, "");
		startActivityForResult(intent, 2);
	}

	private void startModelSearchActivity() {
		String makeName = getString(R.string.search_filter_make_default_value);
		// Falls back to the default make label and empty url part when no make filter is found;
		// otherwise sends the chosen make so the model search can narrow to it.
		String makeUrlPart = "";
		if (mSearchFilters != null) {
			for (SearchFilter e : mSearchFilters) {
				if (e.getFilterType() != 2)
					continue;
				makeName = e.getValueLabel();
				makeUrlPart = e.getMetaData();
				break;
			}
		}

		Intent intent = new Intent(this, MakeModelSearch.class);
		intent.putExtra(IntentReference.SEARCH_FILTER_TYPE, 3);
		intent.putExtra(IntentReference.MAKE_NAME, makeName);
		intent.putExtra(IntentReference.MAKE_URL_PART, makeUrlPart);
		startActivityForResult(intent, 3);
	}

	/**
	 * Year-range Dialog
	 */
	private AlertDialog showYearRangeDialog() {
		View customDialogView = mInflater.inflate(R.layout.year_range_dialog,
				null);

		mMinYearValue = (TextView) customDialogView
				.findViewById(R.id.minYearValue);
		mMinYearSeekBar = (SeekBar) customDialogView
				.findViewById(R.id.minYearSeekBar);
		// Bar positions 0..size-1 map one-to-one to list entries, 0 being "1900" via yearToText.
		mMinYearSeekBar.setMax(YEARRANGE_LIST.size() - 1);
		mMinYearValue.setText(yearToText(mMinYearSeekBar.getProgress()));
		mMinYearSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						mMinYearValue.setText(yearToText(progress));
						// Keeps min below max: a min that reaches the max bar pushes max one step
						// higher. At the top end min is first pulled back one step, since max
						// cannot go beyond it.
						if (progress >= mMaxYearSeekBar.getProgress()) {
							if (progress == mMinYearSeekBar.getMax()) {
								mMinYearSeekBar.setProgress(progress - 1);
							}
							mMaxYearSeekBar.setProgress(progress + 1);
						}
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}
				});

		mMaxYearValue = (TextView) customDialogView
				.findViewById(R.id.maxYearValue);
		mMaxYearSeekBar = (SeekBar) customDialogView
				.findViewById(R.id.maxYearSeekBar);
		mMaxYearSeekBar.setMax(YEARRANGE_LIST.size() - 1);
		// Max starts at the newest year, so by default the range spans the whole list.
		mMaxYearSeekBar.setProgress(YEARRANGE_LIST.size() - 1);
		mMaxYearValue.setText(yearToText(mMaxYearSeekBar.getProgress()));
		mMaxYearSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						mMaxYearValue.setText(yearToText(progress));
						// Mirror of the min rule: a max at or below min pushes min one step lower,
						// and at position 0 max is first moved up to 1.
						if (progress <= mMinYearSeekBar.getProgress()) {
							if (progress == 0) {
								mMaxYearSeekBar.setProgress(1);
							}
							mMinYearSeekBar.setProgress(progress - 1);
						}
					}
				});

		return new AlertDialog.Builder(this)
				.setTitle(getString(R.string.year_dialog_title))
				.setView(customDialogView)
				.setPositiveButton(
						getString(R.string.dialog_positive_button_label),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Label is the two shown years joined by " - "; the metadata drops
								// the spaces, giving "min-max".
								final String yearLabel = mMinYearValue.getText()
										+ " - " + mMaxYearValue.getText();
								updateSearchFilterItem(
										6, yearLabel,
										yearLabel.replace(" ", ""));
							}
						}).create();
	}

	/**
	 * Mileage Dialog
	 */
	private AlertDialog showMileageDialog() {
		return new AlertDialog.Builder(this)
				.setTitle(R.string.mileage_dialog_title)
				.setItems(R.array.mileage_items_keys,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The dialog lists the same key array, so the tapped index selects
								// the label, which Mileage_MAP turns into the stored range.
								final String[] items = getResources()
										.getStringArray(
												R.array.mileage_items_keys);
								final String mileageLabel = items[which];
								final String mileageRange = Mileage_MAP
										.get(mileageLabel);
								updateSearchFilterItem(
										7,
										mileageLabel, mileageRange);
							}
						}).create();
	}

	// =============================================
	// PRICE RANGE DIALOG
	// =============================================

	/**
	 * Price range dialog (UI definition)
	 */
	private AlertDialog showPriceRangeDialog() {
		View customDialogView = mInflater.inflate(R.layout.price_range_dialog,
				null);

		mMinPriceValue = (TextView) customDialogView
				.findViewById(R.id.minPriceValue);
		mMinPriceSeekBar = (SeekBar) customDialogView
				.findViewById(R.id.minPriceSeekBar);
		mMinPriceSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						mMinPriceValue.setText(priceToText(progress));

						// Same coupling rule as the year bars: min and max never rest on the same
						// position.
						if (progress >= mMaxPriceSeekBar.getProgress()) {
							if (progress == mMinPriceSeekBar.getMax()) {
								mMinPriceSeekBar.setProgress(progress - 1);
							}
							mMaxPriceSeekBar.setProgress(progress + 1);
						}
					}
				});

		mMaxPriceValue = (TextView) customDialogView
				.findViewById(R.id.maxPriceValue);
		mMaxPriceSeekBar = (SeekBar) customDialogView
				.findViewById(R.id.maxPriceSeekBar);
		mMaxPriceSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						mMaxPriceValue.setText(priceToText(progress));
						if (progress <= mMinPriceSeekBar.getProgress()) {
							if (progress == 0) {
								mMaxPriceSeekBar.setProgress(1);
							}
							mMinPriceSeekBar.setProgress(progress - 1);
						}
					}
				});

		return new AlertDialog.Builder(this)
				.setTitle(getString(R.string.price_dialog_title))
				.setView(customDialogView)
				.setPositiveButton(
						getString(R.string.dialog_positive_button_label),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// The shown texts become the row label, and that label is parsed
								// back into a numeric "min-max" string for the metadata.
								final String priceRangeText = priceRangeToText(
										mMinPriceValue.getText().toString(),
										mMaxPriceValue.getText().toString());
								final String priceRangeNum = priceRangeTextToNum(priceRangeText);
								updateSearchFilterItem(
										5,
										priceRangeText, priceRangeNum);
							}
						}).create();
	}

	private String yearToText(int progress) {
		// Reverses the index: with N entries, progress 0 reads index N-1 ("1900") and progress N-1
		// reads index 0 (the newest year).
		return YEARRANGE_LIST.get(YEARRANGE_LIST.size() - progress - 1);
	}

	private String priceToText(final int priceRange) {
		final int medPriceValue = Integer
				.parseInt(getString(R.string.price_dialog_med_value));
		StringBuffer priceText = new StringBuffer();
		// Position 0 and the configured maximum position show the open-ended labels instead of
		// amounts.
		if (priceRange == 0) {
			priceText.append(getString(R.string.price_dialog_min_default_label));
		} else if (priceRange == Integer
				.parseInt(getString(R.string.price_dialog_max_value))) {
			priceText.append(getString(R.string.price_dialog_max_default_label));
		} else {
			// calculate value range, in dollars in every device locale
			final NumberFormat nf = NumberFormat.getCurrencyInstance(Locale.US);
			int scaledPrice;
			// Each step is 5000 up to the midpoint; past it each step counts double. With a
			// midpoint of 10, position 12 gives ((12-10)*2+10)*5000 = 70000.
			if (priceRange <= medPriceValue)
				scaledPrice = priceRange * 5000;
			else
				scaledPrice = ((priceRange - medPriceValue) * 2 + medPriceValue) * 5000;
			priceText.append(nf.format(scaledPrice));
			// US currency format ends with two decimals, e.g. "$70,000.00"; cutting three
			// characters leaves "$70,000".
			priceText.setLength(priceText.length() - 3);
		}
		return priceText.toString();
	}

	private String priceRangeToText(final String minPriceValue,
			final String maxPriceValue) {
		// Format the label
		final StringBuffer priceRangeText = new StringBuffer();
		// Both ends at their defaults give the row's default text. Otherwise an open max yields
		// "min+" and a set max yields "min - max", e.g. "$20,000+" or "$20,000 - $70,000".
		if (minPriceValue.equals(getString(R.string.price_dialog_min_default_label))) {
			if (maxPriceValue
					.equals(getString(R.string.price_dialog_max_default_label))) {
				return getString(R.string.search_filter_price_default_value);
			}
			priceRangeText
					.append(getString(R.string.price_dialog_min_default_label));
		} else
			priceRangeText.append(minPriceValue);

		if (maxPriceValue
				.equals(getString(R.string.price_dialog_max_default_label)))
			priceRangeText.append("+");
		else {
			priceRangeText.append(" - ");
			priceRangeText.append(maxPriceValue);
		}
		return priceRangeText.toString();
	}

	private String priceRangeTextToNum(final String priceRangeText) {
		final StringBuffer priceRangeNum = new StringBuffer();
		// Resource bounds are used for any end not set in the text, including text with neither
		// "+" nor " - ".
		String minPrice = getString(R.string.price_min_value);
		String maxPrice = getString(R.string.price_max_value);
		// For "$20,000+" this strips symbols to min "20000" and keeps the resource max, giving
		// "20000-" followed by that max.
		if (priceRangeText.contains("+")) {
			// includes half ranges
			minPrice = priceRangeText.replace("$", "").replace(",", "")
					.replace("+", "");
		} else if (priceRangeText.contains(" - ")) {
			// includes full ranges
			final String[] priceMinMax = priceRangeText.split(" - ");
			if (priceMinMax.length == 2) {
				// A min shown by its default label keeps the resource minimum; the max side is
				// stripped of "$" and commas.
				if (!priceMinMax[0]
						.equals(getString(R.string.price_dialog_min_default_label))) {
					minPrice = priceMinMax[0].replace("$", "").replace(",", "");
				}
				maxPrice = priceMinMax[1].replace("$", "").replace(",", "");
			}
		}
		priceRangeNum.append(minPrice).append("-").append(maxPrice);
		return priceRangeNum.toString();
	}

	// =============================================
	// VALIDATION
	// =============================================

	private boolean powerButtonEnabled() {
		int counter = 0;
		// Price is skipped because it always has metadata; more than one counted filter means
		// location plus at least one other choice.
		for (final SearchFilter searchFilter : mSearchFilters) {
			if (!StringUtils.isEmpty(searchFilter.getMetaData())
					&& searchFilter.getFilterType() != 5)
				counter++;
		}
		return counter > 1;
	}

	private boolean validateInput() {
		boolean isValid = false;

		// Checks if the location is not available
		final Address currentAddress = ECLPreference.CURRENT_LOCATION;
		// An address whose text is empty counts as missing; the alert blocks the search until a
		// location exists.
		if (currentAddress == null
				|| StringUtils.isEmpty(currentAddress.toString())) {
			ViewUtils.showAlertDialog(CarBaseSearch.this,
					getString(R.string.alert_warning_title),
					"Please provide a location");
		} else {
			isValid = true;
		}

		return isValid;
	}

}
