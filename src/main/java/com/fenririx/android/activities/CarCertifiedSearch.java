/*
 * Runs the base car search unchanged except that it sends the certified condition to the inventory
 * search.
 */
package com.fenririx.android.activities;

import com.fenririx.service.InventoryCommand;

/**
 * 
 * Certified Car Search
 * 
 */
public class CarCertifiedSearch extends CarBaseSearch {

	// UI logger identifier
	static final String TAG = "CarCertifiedSearchActivity";
	
	@Override
	protected int getSearchCondition() {
		return InventoryCommand.CONDITION_CERTIFIED;
	}
}
