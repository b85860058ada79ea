/*
 * Search screen for new cars: it supplies the new-car search condition and replaces the inherited
 * filter list with location, make and model filters, in that order.
 */
package com.fenririx.android.activities;

import com.fenririx.android.R;
import com.fenririx.android.app.SearchFilter;
import com.fenririx.service.InventoryCommand;

import java.util.ArrayList;

public class CarNewSearch extends CarBaseSearch {
	static final String TAG = "CarNewSearchActivity";
	
	@Override
	protected void initSearchFilterAdapter() {
		//filter
		mSearchFilters = new ArrayList<SearchFilter>();
		
		//Location
		SearchFilter filter = new SearchFilter();
		filter.setFilterType(1);
		filter.setButtonLabel(getString(R.string.search_filter_loc_label));
		filter.setValueLabel(getString(R.string.search_filter_loc_default_value));		
		mSearchFilters.add(filter);
		
		//Make
		filter = new SearchFilter();
		filter.setFilterType(2);
		filter.setButtonLabel(getString(R.string.search_filter_make_label));
		filter.setValueLabel(getString(R.string.search_filter_make_default_value));		
		mSearchFilters.add(filter);
		
		//Model
		filter = new SearchFilter();
		filter.setFilterType(3);
		filter.setButtonLabel(getString(R.string.search_filter_model_label));
		filter.setValueLabel(getString(R.string.search_filter_model_default_value));		
		mSearchFilters.add(filter);
		
		// This is called only after all three filters are added, so the refresh works from the
		// complete list.
		updateSearchFilterList();
	}

	@Override
	protected int getSearchCondition() {
		return InventoryCommand.CONDITION_NEW;
	}
}
