/*
 * Hosts the used, new and certified car searches as three tabs, each tab running its own search
 * activity through an Intent. initUI inflates three indicator labels from the same filter_button
 * layout and gives them left, middle and right backgrounds by position. It then adds the tabs in
 * that order.
 */
package com.fenririx.android.activities;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TabHost;
import android.widget.TextView;

import com.fenririx.android.R;

public class CarHome extends TabActivity {
	private static final String TAG = "ECL:CarHome";
	
	private TabHost mTabHost;
	private TabHost.TabSpec mTabSpec;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_home);
		
		initUI();
	}
	
	private void initUI() {
		mTabHost = getTabHost();
		
		LayoutInflater inflater = LayoutInflater.from(getBaseContext());
		
		// Each label needs its own inflated view, because a view can have only one parent and so
		// can be the indicator of only one tab.
		TextView usedTextView = (TextView)inflater.inflate(R.layout.filter_button, null);
		usedTextView.setText("Used");
		usedTextView.setBackgroundResource(R.drawable.selector_filter_left);
		
		TextView newTextView = (TextView)inflater.inflate(R.layout.filter_button, null);
		newTextView.setText("New");
		newTextView.setBackgroundResource(R.drawable.selector_filter_none);
		
		TextView certifiedTextView = (TextView)inflater.inflate(R.layout.filter_button, null);
		certifiedTextView.setText("Certified");
		certifiedTextView.setBackgroundResource(R.drawable.selector_filter_right);
		
		//Used Tab
		mTabSpec = mTabHost.newTabSpec("used")
						.setIndicator(usedTextView)
						.setContent(new Intent(this, CarUsedSearch.class));
		
		// addTab is called before mTabSpec is reassigned, since the field only ever holds the spec
		// currently being built.
		mTabHost.addTab(mTabSpec);
		
		//New Tab
		mTabSpec = mTabHost.newTabSpec("new")
						.setIndicator(newTextView)
						.setContent(new Intent(this, CarNewSearch.class));
		
		mTabHost.addTab(mTabSpec);
		
		//Cert Tab
		mTabSpec = mTabHost.newTabSpec("certified")
						.setIndicator(certifiedTextView)
						.setContent(new Intent(this, CarCertifiedSearch.class));
		
		mTabHost.addTab(mTabSpec);		
	}	
}
