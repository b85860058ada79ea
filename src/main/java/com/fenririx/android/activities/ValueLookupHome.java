/*
 * Builds a vehicle value lookup step by step from an ordered list of search filters, then runs it.
 * mSearchFilters holds the shared state. It starts with location and year. Choosing a year appends
 * make and model, and choosing a real model appends trim and mileage, while changing an earlier
 * choice resets or drops the later entries. Every change rebuilds the row views from the list, and
 * their click handlers open the year dialog or the make, model and trim pickers, whose results
 * return through onActivityResult. The search button reads the list through prepareCommand, checks
 * it in validateInput, then runs a ValueLookupTask and opens the summary screen with the first
 * make returned.
 */
package com.fenririx.android.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fenririx.android.ECLPreference;
import com.fenririx.android.IntentReference;
import com.fenririx.android.R;
import com.fenririx.android.app.SearchFilter;
import com.fenririx.android.provider.ValueLookupHelper;
import com.fenririx.android.task.SearchTaskListener;
import com.fenririx.android.task.ValueLookupTask;
import com.fenririx.android.util.NotificationsUtils;
import com.fenririx.android.util.ViewUtils;
import com.fenririx.android.widget.PowerButton;
import com.fenririx.android.widget.PowerButtonClickListener;
import com.fenririx.service.ValueLookupCommand;
import com.fenririx.service.model.Address;
import com.fenririx.service.model.Make;
import com.fenririx.service.model.Response;
import com.fenririx.service.util.ResponseUtils;
import com.fenririx.service.util.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ValueLookupHome extends Activity {
	
	static final String TAG = "ECL:ValueLookupHome";
		
	/**
	 * Id passed to showDialog by the year row and matched in onCreateDialog.
	 */
	private static final int DIALOG_YEAR_ID = 1;
	/**
	 * First year written to the year table, and the lower end of the size check in
	 * timeForYearUpdate.
	 */
	private static final int MIN_YEAR = 1996;
	
	private PowerButton mSearchButton;
	/**
	 * Most recently started lookup, kept only so onPause can cancel it when the activity finishes.
	 */
	private ValueLookupTask mValueLookupTask;

	/**
	 * Filters in a fixed order: location, year, make, model, trim, mileage. Entries are only
	 * appended or removed in pairs at the end, so the size is always 2, 4 or 6, and the size
	 * checks below read it as how far the user has got.
	 */
	private ArrayList<SearchFilter> mSearchFilters;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.value_lookup_home);
		
		// The stored year list is refreshed before the UI is built, so the year dialog reads the
		// current range.
		if(timeForYearUpdate()) {
			Log.d(TAG, "update years in DB");
			updateYearInDB();
		}
		
		initUI();
	}	
	
	private void initUI() {
		mSearchButton = (PowerButton) findViewById(R.id.searchButton);
		// The button asks validInput, which may show an alert, and calls onPowerButtonClick to run
		// the lookup.
		mSearchButton.setPowerButtonClickListener(new PowerButtonClickListener() {
			
			@Override
			public void onPowerButtonClick() {
				executeValueLookupTask();
			}
			
			@Override
			public boolean validInput() {
				return validateInput();
			}
		});
		
		// The list must exist before the first rebuild reads it.
		initSearchFilters();
		updateSearchFilterList();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		// Focus also returns after the year dialog closes or a picker finishes, so the button's
		// state is recomputed from the filters here.
		if(mSearchButton != null) {
			mSearchButton.handlePowerButtonAnimation(powerButtonEnabled());
		}
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		ViewUtils.createOptionsMenu(this, menu); 
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean success = ViewUtils.optionsItemSelected(this, item); 
		// ViewUtils gets the first chance, and super is asked only when ViewUtils did not handle
		// the item.
		success = !success ? super.onOptionsItemSelected(item) : success;

		return success;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// The location comes from a shared holder, not from a picker result, so it is re-read on
		// each resume. It is written into the location filter as both label and metadata, which
		// also rebuilds the rows. With no address, the default label stays.
		Address currentAddress = ECLPreference.CURRENT_LOCATION;
		if(currentAddress != null) {
			updateSearchFilterItem(1, currentAddress.toString(), currentAddress.toString() );
		}
		
		if( mSearchButton != null ) {
			mSearchButton.initCrankSound(this);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// The task is cancelled only when the activity is finishing, so a pause that merely covers
		// this screen leaves a running lookup alone.
		if(isFinishing() && mValueLookupTask != null){
			mValueLookupTask.cancelSearchTask();
		}
	}

	
	/*
	 * Setup and render search filter list
	 * Filter types: 1 location, 2 make, 3 model, 4 trim, 6 year, 7 mileage
	 */
	
	private void initSearchFilters() {
		// Only location and year exist at first, and later filters are appended as earlier ones
		// are chosen.
		mSearchFilters = new ArrayList<SearchFilter>();
		
		SearchFilter locationFilter = new SearchFilter();
		locationFilter.setFilterType(1);
		locationFilter.setValueLabel(getString(R.string.search_filter_loc_label) );
		mSearchFilters.add(locationFilter);
		
		SearchFilter yearFilter = new SearchFilter();
		yearFilter.setFilterType(6);
		yearFilter.setValueLabel(getString(R.string.value_year_default_value) );
		mSearchFilters.add(yearFilter);
	}
	
	private void updateSearchFilterList() {
		LayoutInflater inflater = LayoutInflater.from( getApplicationContext() );
		LinearLayout searchFilterContainer = (LinearLayout) findViewById(R.id.searchFilterContainer);
		// The whole list is rebuilt on every change. The first row gets a rounded top and the last
		// a rounded bottom, and dividers go only between rows. A typed mileage is kept.
		EditText valueMilageText = (EditText) findViewById(R.id.valueMilageText);
		String milage = valueMilageText != null ? valueMilageText.getText().toString() : null;
		// Clearing the container drops the old mileage field, which is why its text had to be read
		// first.
		searchFilterContainer.removeAllViews();
		
		int counter = 0;
		for(SearchFilter searchFilter : mSearchFilters) {
			
			View searchFilterView;
			
			if(searchFilter.getFilterType() == 7) {
				// Inflated afresh on each rebuild, so prepareCommand always finds the current
				// mileage field by id; it gets the mileage typed into the one it replaces.
				searchFilterView = inflater.inflate(R.layout.value_mileage_list_item, null);
				((EditText) searchFilterView.findViewById(R.id.valueMilageText)).setText(milage);
			} else if(searchFilter.getFilterType() == 1) {
				// The location row is built from the metadata, which onResume fills with the
				// address string.
				searchFilterView = ViewUtils.createLocationListItem(this, searchFilter.getMetaData());
			} else {
				// Year, make, model and trim rows share one single-line layout, and only their
				// click handler, picked by type, differs.
				searchFilterView = ViewUtils.createSingleLineListItem(this, searchFilter.getValueLabel(),
						searchFilterItemClick( searchFilter.getFilterType() ));
			}
			
			// Example with four filters: row 0 gets the rounded top, row 3 the rounded bottom,
			// rows 1 and 2 neither, and three dividers are added. The list never has fewer than
			// two entries, so the top and bottom rows are always different rows.
			if( counter == 0) {
				searchFilterView.setBackgroundResource(R.drawable.selector_round_top);
			} else if( counter == (mSearchFilters.size()-1) ) {
				searchFilterView.setBackgroundResource(R.drawable.selector_round_bottom);
			} else {
				searchFilterView.setBackgroundResource(R.drawable.selector_round_none);
			}
			
			counter++;
			searchFilterContainer.addView(searchFilterView);
			
			if(counter < mSearchFilters.size()) {
				searchFilterContainer.addView( ViewUtils.createTransparentDivider(getBaseContext()) );
			}
		}
	}
	
	/**
	 * Sets label and metadata on every filter of the given type, then rebuilds the rows even when
	 * no filter of that type exists.
	 */
	private void updateSearchFilterItem( int filterType, String valueLabel, String metaData) {
		for(SearchFilter searchFilter : mSearchFilters) {
			if(searchFilter.getFilterType() == filterType){
				searchFilter.setValueLabel(valueLabel);
				searchFilter.setMetaData(metaData);
			}
		}
		updateSearchFilterList();
	}

	/**
	 * Called from the year dialog. Picking the same year again changes nothing, so the make and
	 * model choices survive. A new year adds make and model on the first pick, or otherwise resets
	 * them and drops trim and mileage.
	 */
	private void updateYearFilter(String year) {
		boolean differentYearSelected = false;
		for(SearchFilter searchFilter : mSearchFilters) {
			if(searchFilter.getFilterType() == 6){
				// The comparison is made against the label, which holds the placeholder until a
				// year is chosen, so the first pick counts as different.
				if(searchFilter.getValueLabel().equals(year) == false) {
					differentYearSelected = true;
					searchFilter.setValueLabel(year);
					searchFilter.setMetaData(year);
				}else {
					differentYearSelected = false;
				}
			}
		}
		if(differentYearSelected) {
			updateMakeModelSearchFilters();
			updateSearchFilterList();
		}
	}

	/**
	 * Size 2 means only location and year exist, so make and model are appended with placeholder
	 * labels. At size 4 or 6 they are reset to placeholders with no metadata, and at size 6 trim
	 * and mileage are removed as well.
	 */
	private void updateMakeModelSearchFilters() {
		//if Make and Model filters are already added
		if( mSearchFilters.size() != 2 ) {
			for(SearchFilter searchFilter : mSearchFilters) {
				if(searchFilter.getFilterType() == 2){
					searchFilter.setValueLabel(getString(R.string.value_make_default_value));
					searchFilter.setMetaData(null);
				} else if(searchFilter.getFilterType() == 3) {
					searchFilter.setValueLabel(getString(R.string.value_model_default_value));
					searchFilter.setMetaData(null);
				}
			}
			
			//if Trim and Mileage filters are added
			if(mSearchFilters.size() == 6) {
				// Index 5 is removed before index 4, so index 4 still points at trim. The reverse
				// order would shift mileage into index 4 and then ask for an index past the end.
				mSearchFilters.remove(5);
				mSearchFilters.remove(4);
			}
			
		} else {
			SearchFilter makeFilter = new SearchFilter();
			makeFilter.setFilterType(2);
			makeFilter.setValueLabel(getString(R.string.value_make_default_value));
			mSearchFilters.add(makeFilter);
			
			SearchFilter modelFilter = new SearchFilter();
			modelFilter.setFilterType(3);
			modelFilter.setValueLabel(getString(R.string.value_model_default_value) );
			mSearchFilters.add(modelFilter);
		}
	}

	/**
	 * Called after the make or model picker returns. A different, real model adds or resets trim
	 * and mileage, while the placeholder model drops them, and the rows are rebuilt either way. An
	 * unchanged model leaves everything, including trim, as it was.
	 */
	private void updateModelFilter(String modelName, String modelUrlPart) {
		boolean differentModelSelected = false;
		boolean defaultModelSelected = false;
		for(SearchFilter searchFilter : mSearchFilters) {
			if(searchFilter.getFilterType() == 3){
				if(searchFilter.getValueLabel().equals(modelName) == false) {
					
					// A model name equal to the placeholder string is treated as no model chosen.
					if( modelName.equals(getString(R.string.value_model_default_value)) ) {
						defaultModelSelected = true;					
					} else {
						defaultModelSelected = false;
					}
					
					differentModelSelected = true;
					searchFilter.setValueLabel(modelName);
					searchFilter.setMetaData(modelUrlPart);
				}else {
					differentModelSelected = false;
				}
			}
		}
		if(differentModelSelected) {
			if(defaultModelSelected == false) {
				updateTrimMileageSearchFilters();
			} else if (mSearchFilters.size() == 6)	{

				mSearchFilters.remove(5);
				mSearchFilters.remove(4);
			}

			updateSearchFilterList();
		}
	}
	
	/**
	 * Size 4 means trim and mileage are absent, so they are appended. Otherwise the size here can
	 * only be 6, and both are reset to placeholders with no metadata.
	 */
	private void updateTrimMileageSearchFilters() {
		//if Trim and Mileage filters are not added
		if( mSearchFilters.size() == 4 ) {
			SearchFilter trimFilter = new SearchFilter();
			trimFilter.setFilterType(4);
			trimFilter.setValueLabel(getString(R.string.value_trim_default_value));
			mSearchFilters.add(trimFilter);
			
			SearchFilter mileageFilter = new SearchFilter();
			mileageFilter.setFilterType(7);
			mileageFilter.setValueLabel(getString(R.string.search_filter_mileage_label));
			mSearchFilters.add(mileageFilter);
		} else { //if Trim and Mileage filters are added
			for(SearchFilter searchFilter : mSearchFilters) {
				if(searchFilter.getFilterType() == 4){
					searchFilter.setValueLabel(getString(R.string.value_trim_default_value));
					searchFilter.setMetaData(null);
				} else if(searchFilter.getFilterType() == 7) {
					searchFilter.setValueLabel(getString(R.string.search_filter_mileage_label));
					searchFilter.setMetaData(null);
				}
			}
		}		
	}

	/**
	 * Each row's handler is fixed when the row is built. Types 2, 3 and 4 open pickers whose
	 * request codes equal the type, type 6 opens the year dialog, and any other type only shows a
	 * failure toast.
	 */
	private OnClickListener searchFilterItemClick( int filterType ) {
		OnClickListener listener;
		
		switch(filterType) {
		case 2:
			listener = new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startMakeSearchActivity(); 				
				}
			};
			break;
		case 3:
			listener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					startModelSearchActivity(); 		
				}
			};
			break;
		case 4:
			listener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					startTrimSearchActivity(); 	
				}
			};
			break;
		case 6:
			listener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					showDialog(DIALOG_YEAR_ID); 	
				}
			};
			break;
		default:
			listener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					NotificationsUtils.toastUnknownFailure(getBaseContext());
				}
			};
			break;
		}
		
		return listener;
	}
	
	
	/*
	 * For launching other activities to get Make, Model, Trim data
	 */
	 
	private void startMakeSearchActivity() {
		// The year stays empty if no year filter is found.
		String year = "";
		if(mSearchFilters != null) {
			for(SearchFilter searchFilter : mSearchFilters) {
				if(searchFilter.getFilterType() == 6){
					year = searchFilter.getMetaData();
				}
			}
		}
		
	    // The make picker starts from the placeholder make and an empty URL part. Its request code
	    // 2 is handled in onActivityResult together with the model picker's code 3.
	    Intent intent = new Intent(this, ValueMakeModelSearch.class);
	    intent.putExtra(IntentReference.SEARCH_FILTER_TYPE, 2);
	    intent.putExtra(IntentReference.YEAR, year);
	    intent.putExtra(IntentReference.MAKE_NAME, getString(R.string.search_filter_make_default_value));
	    intent.putExtra(IntentReference.MAKE_URL_PART, "");
	    startActivityForResult(intent, 2);
	}
	
	private void startModelSearchActivity() {
		String year = "";
		// The placeholder make and an empty URL part are sent when no make filter exists.
		String makeName = getString(R.string.search_filter_make_default_value);
		String makeUrlPart = "";
		if(mSearchFilters != null) {
			for(SearchFilter searchFilter : mSearchFilters) {
				if(searchFilter.getFilterType() == 6){
					year = searchFilter.getMetaData();
				}
				
				if(searchFilter.getFilterType() == 2){
					makeName = searchFilter.getValueLabel();
					makeUrlPart = searchFilter.getMetaData();
				}
			}
		}
		
	    Intent intent = new Intent(this, ValueMakeModelSearch.class);
	    intent.putExtra(IntentReference.SEARCH_FILTER_TYPE, 3);
	    intent.putExtra(IntentReference.YEAR, year);
	    intent.putExtra(IntentReference.MAKE_NAME, makeName);
	    intent.putExtra(IntentReference.MAKE_URL_PART, makeUrlPart);
	    startActivityForResult(intent, 3);
	}
	
	private void startTrimSearchActivity() {
		String year = "";
		String makeUrlPart = "";
		String modelUrlPart = "";
		if(mSearchFilters != null) {
			for(SearchFilter searchFilter : mSearchFilters) {
				if(searchFilter.getFilterType() == 6){
					year = searchFilter.getMetaData();
				}
				
				if(searchFilter.getFilterType() == 2){
					makeUrlPart = searchFilter.getMetaData();
				}
				if(searchFilter.getFilterType() == 3){
					modelUrlPart = searchFilter.getMetaData();
				}
			}
		}
		
	    // Trim search takes the URL parts of make and model, held in the filters' metadata, rather
	    // than their display names.
	    Intent intent = new Intent(this, ValueTrimSearch.class);
	    intent.putExtra(IntentReference.YEAR, year);
	    intent.putExtra(IntentReference.MAKE_URL_PART, makeUrlPart);
	    intent.putExtra(IntentReference.MODEL_URL_PART, modelUrlPart);
	    startActivityForResult(intent, 4);		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A cancelled picker may return no intent, in which case extras stay null and the result
		// is ignored below.
		Bundle extras = null;
		if( data != null ) {
			extras = data.getExtras();
		}
		
		switch (requestCode) {
			case 2:
			case 3:
			{
				if( resultCode == RESULT_OK && extras != null) {
					String makeName = extras.getString(IntentReference.MAKE_NAME);
					String makeUrlPart = extras.getString(IntentReference.MAKE_URL_PART);
					String modelName = extras.getString(IntentReference.MODEL_NAME);
					String modelUrlPart = extras.getString(IntentReference.MODEL_URL_PART);
					
					// Both pickers return make and model extras. The make row is updated first,
					// then the model, which decides whether trim and mileage are added, reset or
					// dropped.
					updateSearchFilterItem(2, makeName, makeUrlPart);
					updateModelFilter(modelName, modelUrlPart);
				}
			}
			break;
			case 4:{
				if( resultCode == RESULT_OK && extras != null) {
					String trimName = extras.getString(IntentReference.TRIM_NAME);
					String trimUrlPart = extras.getString(IntentReference.TRIM_URL_PART);
					
					// A new trim replaces only the trim label and its URL part, and mileage is
					// left untouched.
					updateSearchFilterItem(4, trimName, trimUrlPart);
				}
			}
			break;
		}
	}
	
	/*
	 * Implementation of year selection dialog
	 */
	
	@Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        // Dialogs shown through showDialog are created once and then reused, so the year list is
        // read from the database only on the first display.
        switch(id) {
            case DIALOG_YEAR_ID:
                dialog = showYearRangeDialog();
                break;
            default:
                dialog = null;
        }
        return dialog;
    }
    
	private AlertDialog showYearRangeDialog() {
		final ValueLookupHelper valueLookupHelper = new ValueLookupHelper(getApplicationContext());
		// The same list backs both the dialog items and the click lookup, so which maps straight
		// to a year string.
		final List<String> years = valueLookupHelper.loadYearsFromDB();

		AlertDialog.Builder builder = new AlertDialog.Builder(this)
		        .setTitle(R.string.year_dialog_title)
		        .setItems(years.toArray(new String[years.size()]), new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface dialog, int which) {
		                String year = years.get(which);
		                Log.d(TAG, "year selected : " + year);
		                updateYearFilter(year);
		            }
		        });

		return builder.create();
	}
	
	/**
	 * Builds the command from the filters that are present. Make, model, trim and year come from
	 * their metadata, location from the shared current address, and mileage from the text field.
	 * Fields of filters not yet added stay unset, which validateInput reports.
	 */
	private ValueLookupCommand prepareCommand() {
		ValueLookupCommand command = new ValueLookupCommand();
		
		for(SearchFilter searchFilter : mSearchFilters) {
			if(searchFilter.getFilterType() == 1) {
				Address currentAddress = ECLPreference.CURRENT_LOCATION;
				if(  currentAddress != null) {
					command.setAddress(currentAddress);
				}
			} else if(searchFilter.getFilterType() == 2){
				command.setMakeName(searchFilter.getMetaData());
			} else if(searchFilter.getFilterType() == 3){
				command.setModelName(searchFilter.getMetaData());
			} else if(searchFilter.getFilterType() == 4){
				command.setTrimName(searchFilter.getMetaData());
			} else if(searchFilter.getFilterType() == 6){
				command.setYear(searchFilter.getMetaData());
			} else if(searchFilter.getFilterType() == 7){
				// The field is found by id because the mileage row is re-inflated on every list
				// change, and it exists only while the mileage filter is shown.
				EditText valueMilageText = (EditText) findViewById(R.id.valueMilageText);
				if(valueMilageText != null && valueMilageText.getText() != null	) {
					command.setMileage(valueMilageText.getText().toString());
				}
				
			}
		}
		
		return command;
	}

	private void executeValueLookupTask() {
		// The command is final so the completion callback forwards the year and mileage that were
		// actually searched.
		final ValueLookupCommand command = prepareCommand();
		mValueLookupTask = new ValueLookupTask(command);
		
		ViewUtils.showProgressDialog(this, mValueLookupTask);
		mValueLookupTask.execute();
		
		mValueLookupTask.setSearchTaskListener(new SearchTaskListener() {
	
			@Override
			public void onSearchComplete(Response response, Exception ex) {
				ViewUtils.dismissProgressDialog();
				// A response without makes shows the exception's reason if there is one, or else a
				// no-results message. Otherwise only the first make goes to the summary, along
				// with the current filters.
				if( !ResponseUtils.containsMakes(response) ) {
					if(ex != null) {
						NotificationsUtils.toastReasonForFailure(getBaseContext(), ex);
					} else {
						NotificationsUtils.toastShortMessage(
								getBaseContext(),  getString(R.string.no_search_results) ); 
					}
				} else {
					Make make = response.getMakes().get(0);
					
					Intent intent = new Intent(getBaseContext(), ValueLookupSummary.class);
					intent.putExtra(IntentReference.YEAR, command.getYear());
					intent.putExtra(IntentReference.MILEAGE, command.getMileage());
					intent.putExtra(IntentReference.MAKE_DATA, make);
					intent.putParcelableArrayListExtra(IntentReference.SEARCH_FILTERS, mSearchFilters);
				    startActivity(intent);
				}
		    }		
		});
	}
	
	/**
	 * Checks location, year, make, model and trim in that order and alerts about the first gap
	 * only, since mileage is not required. Returns true only when all five are present.
	 */
	private boolean validateInput() {
		String title = getString(R.string.alert_warning_title);
		boolean isValid = false;
		
		ValueLookupCommand command = prepareCommand();
		if(command != null) {
			Address currentAddress = ECLPreference.CURRENT_LOCATION;
			// A location counts only if its string form, the same string used as the row label, is
			// non-empty.
			if( currentAddress != null && !StringUtils.isEmpty(currentAddress.toString()) ) {
				if(StringUtils.isEmpty(command.getYear())) {
					ViewUtils.showAlertDialog(this, title, "Please choose the Year");
				}else if(StringUtils.isEmpty(command.getMakeName())) {
					ViewUtils.showAlertDialog(this, title, "Please choose the car's make");
				}else if(StringUtils.isEmpty(command.getModelName())) {
					ViewUtils.showAlertDialog(this, title, "Please choose the car's model");
				}else if(StringUtils.isEmpty(command.getTrimName())) {
					ViewUtils.showAlertDialog(this, title, "Please choose the car's series & body style");
				}else {
					isValid = true;
				}
			}else{
				ViewUtils.showAlertDialog(this, title, "Please provide a location" );
			}
		}
		
		return isValid;
	}
	
	/**
	 * Counts filters with non-empty metadata. More than four means location, year, make, model and
	 * trim are all set, because this code never gives the mileage filter any metadata.
	 */
	private boolean powerButtonEnabled() {
		int counter = 0;
		for(SearchFilter searchFilter : mSearchFilters) {
			if(StringUtils.isEmpty(searchFilter.getMetaData()) == false) {
				counter++;
			}
		}
		//mileage filter is not filled yet
		return counter > 4;
	}

	private void updateYearInDB() {
		ArrayList<String> years = new ArrayList<String>();
		// maxYear() is an exclusive bound. With calendar year Y, the list runs from 1996 to Y+1,
		// giving Y-1994 entries.
		for(int i = MIN_YEAR; i < maxYear(); i++){
			years.add(Integer.toString(i));
		}
		ValueLookupHelper valueLookupHelper = new ValueLookupHelper(getApplicationContext());
		valueLookupHelper.updateYearsInDB(years);
	}
	
	/**
	 * Two years past the current calendar year, used as an upper bound.
	 */
	private int maxYear() {
		final Calendar c = Calendar.getInstance();
		return c.get(Calendar.YEAR) + 2;
	}
	
	/**
	 * True when a stored list exists and holds at most maxYear()-MIN_YEAR+1 entries, which is
	 * Y-1993 with calendar year Y. A null list skips the update. The helper is queried once for
	 * each of the two checks.
	 */
	private boolean timeForYearUpdate() {
		ValueLookupHelper valueLookupHelper = new ValueLookupHelper(getApplicationContext());
		return valueLookupHelper.loadYearsFromDB() != null && 
				valueLookupHelper.loadYearsFromDB().size() <= maxYear() - MIN_YEAR + 1;
	}

}
