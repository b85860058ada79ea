/*
 * Sets up the dealer search start screen on top of CarBaseSearch with two filters, location and
 * make. When a search starts, it turns them into a DealerCommand and passes that to DealerSearch.
 */
package com.fenririx.android.activities;

import android.content.Intent;

import com.fenririx.android.ECLPreference;
import com.fenririx.android.IntentReference;
import com.fenririx.android.R;
import com.fenririx.android.app.SearchFilter;
import com.fenririx.service.DealerCommand;
import com.fenririx.service.model.Address;
import com.fenririx.service.util.StringUtils;

import java.util.ArrayList;

public class DealerHome extends CarBaseSearch {
    static final String TAG = "ECL:DealerHome";
    
    @Override
    protected void setContentView() {
	super.setContentView(R.layout.dealer_home);
    }
    
    @Override
    protected void initSearchFilterAdapter() {
	// Types 1 and 2 set here are the codes prepareDealerCommand switches on, so a change to one
	// needs a matching change to the other.
	mSearchFilters = new ArrayList<SearchFilter>();
	
	// Location Filter
	SearchFilter locationSearchFilter = new SearchFilter();
	locationSearchFilter.setFilterType(1);
	locationSearchFilter.setButtonLabel(getString(R.string.search_filter_loc_label));
	locationSearchFilter.setValueLabel(getString(R.string.search_filter_loc_default_value));
	mSearchFilters.add(locationSearchFilter);
	
	// Make Filter
	SearchFilter makeSearchFilter = new SearchFilter();
	makeSearchFilter.setFilterType(2);
	makeSearchFilter.setButtonLabel(getString(R.string.search_filter_make_label));
	makeSearchFilter.setValueLabel(getString(R.string.search_filter_make_default_value));
	mSearchFilters.add(makeSearchFilter);
	
	updateSearchFilterList();
    }

    @Override
    protected void startSearchActivity() {
	Intent dealerSearchIntent = new Intent(this, DealerSearch.class);

	DealerCommand dealerCommand = prepareDealerCommand(mSearchFilters);
		
	dealerSearchIntent.putExtra(IntentReference.DEALER_COMMAND, dealerCommand);
		
	startActivity(dealerSearchIntent);
    }
	
    private DealerCommand prepareDealerCommand(ArrayList<SearchFilter> searchFilters) {
	DealerCommand dealerCommand = new DealerCommand();
	
	for (SearchFilter filter : searchFilters) {
	    if (filter.getFilterType() == 1) {
		// Location Filter
		Address address = ECLPreference.CURRENT_LOCATION;
		if (address != null) {
		    dealerCommand.setAddress(address);
		}
	    } else if (filter.getFilterType() == 2) {
		// Make Filter
		dealerCommand.setMakeName(filter.getValueLabel());
		dealerCommand.setMakeUrlPart(filter.getMetaData());
	    } 
	}
	
	// Search Radius
	String searchRadius = ECLPreference.RADIUS_PREFERENCE;
	// The radius is set only when the stored preference is non-empty and numeric, so "25" becomes
	// 25 and any other text leaves it unset.
	if (!StringUtils.isEmpty(searchRadius)) {
	    if (StringUtils.isNumber(searchRadius)) {
		dealerCommand.setSearchRadius(Integer.valueOf(searchRadius));
	    }
	}
	
	return dealerCommand;
    }
}
