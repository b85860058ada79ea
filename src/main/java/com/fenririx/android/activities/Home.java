/*
 * Home screen activity: onCreate inflates the layout and wires four views to open one activity
 * each, and onResume refills the location row from the shared ECLPreference.CURRENT_LOCATION. The
 * options menu is built by ViewUtils, and item selection goes to ViewUtils first, falling back to
 * the Activity default when ViewUtils does not handle the item.
 */
package com.fenririx.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.fenririx.android.ECLPreference;
import com.fenririx.android.R;
import com.fenririx.android.util.ViewUtils;
import com.fenririx.service.model.Address;

/**
 * Dashboard: shows the current location and opens the car search, dealer search, value lookup and
 * SG search.
 */
public class Home extends Activity {
	static final String TAG = "ECL:Home";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		// openOnClick looks its view up with findViewById, so these calls must stay after
		// setContentView.
		openOnClick(R.id.homeCarsButton, CarHome.class);
		openOnClick(R.id.homeDealersButton, DealerHome.class);
		openOnClick(R.id.homeValueLookupButton, ValueLookupHome.class);
		openOnClick(R.id.homeInfoImage, CarSGSearch.class);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The location row is rebuilt on each resume, so a location set meanwhile shows here.
		LinearLayout container = (LinearLayout) findViewById(R.id.searchFilterContainer);
		// Clearing first keeps repeated resumes from stacking one location row on another.
		container.removeAllViews();
		Address currentAddress = ECLPreference.CURRENT_LOCATION;
		// A null address reaches ViewUtils as a null label rather than the text "null".
		container.addView(ViewUtils.createLocationListItem(this,
				currentAddress != null ? currentAddress.toString() : null));
	}

	/**
	 * activityClass is final so the anonymous listener can capture it, and each click builds a
	 * fresh Intent for that class.
	 */
	private void openOnClick(int buttonId, final Class<? extends Activity> activityClass) {
		findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Home.this, activityClass));
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		ViewUtils.createOptionsMenu(this, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = ViewUtils.optionsItemSelected(this, item);
		// False means ViewUtils did not handle the item.
		if (ret == false) {
			ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}
}
