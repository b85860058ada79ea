/*
 * Shows a free summary of a vehicle history report passed in through the launching Intent, then
 * lets the user open the full report page in WebViewActivity. onCreate sets the layout before
 * initUI, which fills the VIN, year/make/model and disclaimer views, hiding any whose text is
 * empty, and calls populateHighlightItems to add one row per non-empty highlight field.
 * createHighLightItem builds each row and advances the shared highligtCounter, so rows must be
 * created in display order for the stripes to alternate.
 */
package com.fenririx.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenririx.android.IntentReference;
import com.fenririx.android.R;
import com.fenririx.android.WebViewActivity;
import com.fenririx.android.util.NotificationsUtils;
import com.fenririx.android.util.ViewUtils;
import com.fenririx.service.model.Carfax;
import com.fenririx.service.util.StringUtils;

public class CarFaxSummaryFree extends Activity {
	private static final String TAG = "ECL:CarFaxSummaryFree";
	
	private Carfax mCarfax;
	private LinearLayout mCarFaxFreeHighlightContainer;
	/**
	 * Counts this screen's rows, so every second row is highlighted, starting with the second.
	 */
	private int highligtCounter = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initUI, since every findViewById there looks up views in
		// it.
		setContentView(R.layout.car_fax_summary_free);
		
		initUI();	
	}
	
	/**
	 * Needs a Carfax under the "com.fenririx.android.carfax" extra with a non-empty report URL;
	 * otherwise it toasts, finishes and builds no views.
	 */
	public void initUI(){
		if(getIntent() != null){
			if(getIntent().hasExtra(IntentReference.CARFAX_DATA)){
				mCarfax = getIntent().getParcelableExtra(IntentReference.CARFAX_DATA);
			}
		}
		
		if(mCarfax == null || StringUtils.isEmpty(mCarfax.getCarfaxUrl())){
			Log.e(TAG,"Error reading carfax data");
			NotificationsUtils.toastUnknownFailure(getBaseContext());
			// finish() does not stop this method, so the return is what keeps the view setup below
			// from running with a missing report.
			this.finish();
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
			// Parts are joined with single spaces, e.g. year 2012, make Ford and model Focus give
			// "2012 Ford Focus"; with no model it is "2012 Ford".
			StringBuffer carInfo = new StringBuffer();
			if(!StringUtils.isEmpty(mCarfax.getYear())){
				carInfo.append(mCarfax.getYear());
			}
			if(!StringUtils.isEmpty(mCarfax.getMake())){
				carInfo.append(" ")
				.append(mCarfax.getMake());
			}
			if(!StringUtils.isEmpty(mCarfax.getModel())){
				carInfo.append(" ")
				.append(mCarfax.getModel());
			}
			
			// If none of the three fields had text, the line is hidden rather than shown blank.
			if(!StringUtils.isEmpty(carInfo.toString())){
				carFaxCarInfo.setText(carInfo.toString());
			}else{
				carFaxCarInfo.setVisibility(View.GONE);
			}
			
			//add disclaimer
			TextView carFaxFreeDisclaimer = (TextView) findViewById(R.id.carFaxFreeDisclaimer);
			if(!StringUtils.isEmpty(mCarfax.getDisclaimer())){
				carFaxFreeDisclaimer.setText(mCarfax.getDisclaimer());
			}else{
				carFaxFreeDisclaimer.setVisibility(View.GONE);
			}
			
			//populate highlight
			populateHighlightItems();
						
			Button carFaxFreeButton = (Button) findViewById(R.id.carFaxFreeButton);
			carFaxFreeButton.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {						
					Intent intent = new Intent(CarFaxSummaryFree.this.getBaseContext(),WebViewActivity.class);
					// NO_HISTORY drops the report page from the back stack once the user leaves
					// it, and EXCLUDE_FROM_RECENTS keeps its task out of the recent-apps list.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					// The URL is read when the button is tapped; the check above ensured it was
					// non-empty when the screen was built.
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
		// The shared menu handler gets first chance; only items it does not handle reach the
		// framework default.
		boolean hasClickHandle = ViewUtils.optionsItemSelected(this, item);
		if(!hasClickHandle)
			return super.onOptionsItemSelected(item);
		
		return hasClickHandle;
	}
	
	private void populateHighlightItems(){
		LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
		// Rows are appended to this container in the fixed order below; fields with no text add no
		// row, so there are between zero and six rows.
		mCarFaxFreeHighlightContainer = (LinearLayout) findViewById(R.id.carFaxFreeHighlightContainer);
				
		if(!StringUtils.isEmpty(mCarfax.getBbg())){			
			mCarFaxFreeHighlightContainer.addView(createHighLightItem(inflater,mCarfax.getBbg()));
		}
		
		if(!StringUtils.isEmpty(mCarfax.getTotalLoss())){			
			mCarFaxFreeHighlightContainer.addView(createHighLightItem(inflater,mCarfax.getTotalLoss()));
		}
		
		if(!StringUtils.isEmpty(mCarfax.getFrameDamage())){			
			mCarFaxFreeHighlightContainer.addView(createHighLightItem(inflater,mCarfax.getFrameDamage()));
		}
		
		if(!StringUtils.isEmpty(mCarfax.getOdometerRollback())){			
			mCarFaxFreeHighlightContainer.addView(createHighLightItem(inflater,mCarfax.getOdometerRollback()));
		}
		
		if(!StringUtils.isEmpty(mCarfax.getAccidentIndicators())){			
			mCarFaxFreeHighlightContainer.addView(createHighLightItem(inflater,mCarfax.getAccidentIndicators()));
		}
		
		if(!StringUtils.isEmpty(mCarfax.getRecall())){			
			mCarFaxFreeHighlightContainer.addView(createHighLightItem(inflater,mCarfax.getRecall()));
		}	
	}
	
	private View createHighLightItem(LayoutInflater inflater,String text){
		// Inflating with a null parent means layout_ attributes on the row's root are not applied;
		// addView gives the row the container's default layout parameters.
		View highlightItem = inflater.inflate(R.layout.car_fax_highlight_item, null);
		TextView highlightText = (TextView)  highlightItem.findViewById(R.id.highlightText);
		highlightText.setText(text);
		// Post-increment tests the value before counting: the first row tests 1 (plain), the
		// second tests 2 (tinted), the third tests 3 (plain).
		if(highligtCounter++%2==0){
			highlightItem.setBackgroundColor(getResources().getColor(R.color.highlight_light));
		}
		return  highlightItem;
	}
}
