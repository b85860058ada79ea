/*
 * Search screen for the SG condition that swaps in its own layout and adds an image that opens
 * CarSGInfo.
 */
package com.fenririx.android.activities;

import android.content.Intent;
import android.view.View;

import com.fenririx.android.R;
import com.fenririx.service.InventoryCommand;

public class CarSGSearch extends CarBaseSearch {
	static final String TAG = "ECL:CarSGSearch";
	
	@Override
	protected void setContentView() {
		super.setContentView(R.layout.car_sg_home);
	}

	@Override
	protected void initUI() {		
		// Base setup runs first; the info image listener is then wired on the car_sg_home layout
		// set above.
		super.initUI();
		
		View sgInfoImage = findViewById(R.id.sgInfoImage);
		sgInfoImage.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {	
				Intent intent = new Intent(CarSGSearch.this.getBaseContext(),CarSGInfo.class);
				startActivity(intent);				
			}
		});
	}
	
	@Override
	protected int getSearchCondition() {
		return InventoryCommand.CONDITION_SG;
	}
}
