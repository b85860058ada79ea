/*
 * Opens the calculator screen and seeds it with a car price passed by the launching Intent,
 * leaving the form work to CalculatorHelper and the options menu to ViewUtils.
 */
package com.fenririx.android.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.fenririx.android.IntentReference;
import com.fenririx.android.R;
import com.fenririx.android.app.CalculatorHelper;
import com.fenririx.android.util.ViewUtils;

public class CalculatorHome extends Activity {
	static final String TAG = "ECL:CalculatorHome";

	CalculatorHelper mCalculatorHelper = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calculator_home);
		// The field starts null, so a helper bound to this activity is created here before
		// resetEditFields needs it.
		if (mCalculatorHelper == null)
			mCalculatorHelper = new CalculatorHelper(this);

		// Defaults to an empty string when the Intent has no price extra.
		String carPrice = "";
		if (getIntent() != null) {
			if (getIntent().hasExtra(IntentReference.CAR_PRICE)) {
				carPrice = getIntent().getStringExtra(IntentReference.CAR_PRICE);
			}
		}

		mCalculatorHelper.resetEditFields(carPrice);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		ViewUtils.createOptionsMenu(this, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// ViewUtils handles the shared menu items first; the platform default runs only when it
		// returns false.
		boolean ret = ViewUtils.optionsItemSelected(this, item);
		if (ret == false) {
			ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}

}
