/*
 * Search screen whose only own behavior is supplying the used-car search condition.
 */
package com.fenririx.android.activities;

import com.fenririx.service.InventoryCommand;

public class CarUsedSearch extends CarBaseSearch {
	static final String TAG = "ECL:CarUsedSearch";
	
	@Override
	protected int getSearchCondition() {
		return InventoryCommand.CONDITION_USED;
	}
}
