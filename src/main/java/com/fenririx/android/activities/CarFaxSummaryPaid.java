/*
 * Shows the paid-report summary for a vehicle passed in through the launching Intent and links to
 * the full report in WebViewActivity. initUI, called from onCreate after the layout is set,
 * rejects a missing report or an empty report URL. It then fills the VIN and make/model lines (no
 * year here) and shows the record-count text only when there is at least one record. The menu
 * methods share the app-wide options menu through ViewUtils.
 */
package com.fenririx.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenririx.android.IntentReference;
import com.fenririx.android.R;
import com.fenririx.android.WebViewActivity;
import com.fenririx.android.util.NotificationsUtils;
import com.fenririx.android.util.ViewUtils;
import com.fenririx.service.model.Carfax;
import com.fenririx.service.util.StringUtils;

public class CarFaxSummaryPaid extends Activity {
	private static final String TAG = "ECL:CarFaxSummaryFree";
	
	private Carfax mCarfax;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_fax_summary_paid);
		
		initUI();	
	}
	
	public void initUI(){
		if(getIntent() != null){
			if(getIntent().hasExtra(IntentReference.CARFAX_DATA)){
				mCarfax = getIntent().getParcelableExtra(IntentReference.CARFAX_DATA);
			}
		}
		
		if(mCarfax == null || StringUtils.isEmpty(mCarfax.getCarfaxUrl())){
			Log.e(TAG,"Error reading carfax data");
			NotificationsUtils.toastUnknownFailure(getBaseContext());
			this.finish();
			// Returning right after finish() keeps the rest of setup from touching a null report.
			return;
		}else{		
			//init car info
			TextView carFaxVinText = (TextView) findViewById(R.id.carFaxVinText);
			if(!StringUtils.isEmpty(mCarfax.getVin())){
				carFaxVinText.setText(mCarfax.getVin());
			}else{
				carFaxVinText.setVisibility(View.GONE);
			}		
			
			TextView carFaxCarInfo = (TextView) findViewById(R.id.carFaxCarInfo);
			// Make and model are joined by a space, e.g. "Ford Focus"; the line is hidden when
			// both are empty.
			StringBuffer carInfo = new StringBuffer();
			if(!StringUtils.isEmpty(mCarfax.getMake())){
				carInfo.append(mCarfax.getMake());
			}
			if(!StringUtils.isEmpty(mCarfax.getModel())){
				carInfo.append(" ")
				.append(mCarfax.getModel());
			}
			
			if(!StringUtils.isEmpty(carInfo.toString())){
				carFaxCarInfo.setText(carInfo.toString());
			}else{
				carFaxCarInfo.setVisibility(View.GONE);
			}
			
			//populate paid records data
			TextView carFaxPaidRecordsInfo = (TextView) findViewById(R.id.carFaxPaidRecordsInfo);
			
			View carFaxPaidImpLayout = findViewById(R.id.carFaxPaidImpLayout);
			TextView carFaxPaidImpText = (TextView) findViewById(R.id.carFaxPaidImpText);
			// A count of zero or below hides both the records line and the explanatory block; e.g.
			// 4 gives "4 Records found in our database" and "The 4 records may confirm...".
			if(mCarfax.getRecords() > 0){
				carFaxPaidRecordsInfo.setText(new StringBuilder(String.valueOf(mCarfax.getRecords()))
					.append(" Records found in our database")
					.toString());
				
				carFaxPaidImpText.setText("The "+mCarfax.getRecords()+
						" records may confirm a clean title "
						+ "history or uncover potential problems. Find out by ordering "
						+ "the CARFAX Vehicle History Report.");
			}else{
				carFaxPaidRecordsInfo.setVisibility(View.GONE);
				carFaxPaidImpLayout.setVisibility(View.GONE);			
			}
						
			Button carFaxPaidButton = (Button) findViewById(R.id.carFaxPaidButton);
			carFaxPaidButton.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {						
					Intent intent = new Intent(CarFaxSummaryPaid.this.getBaseContext(),WebViewActivity.class);
					// This is the same launch as the free summary: the report page is kept out of
					// the back stack and the recent-apps list, and it gets the URL that was
					// checked non-empty above.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					intent.putExtra(IntentReference.EXTRA_URL,mCarfax.getCarfaxUrl());
					startActivity(intent);
				}
			});
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		ViewUtils.createOptionsMenu(this, menu);				
		return super.onCreateOptionsMenu(menu);
	}
		
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Items that ViewUtils does not claim fall back to the framework handling.
		boolean hasClickHandle = ViewUtils.optionsItemSelected(this, item);
		if(!hasClickHandle)
			return super.onOptionsItemSelected(item);
		
		return hasClickHandle;
	}
}
