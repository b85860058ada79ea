/*
 * Image button that sends the user to the Home activity when tapped, clearing activities stacked
 * above it, unless the user is already there.
 */
package com.fenririx.android.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.fenririx.android.R;
import com.fenririx.android.activities.Home;

public class NavHomeButton extends ImageButton implements View.OnClickListener {

	public NavHomeButton(Context mContext, AttributeSet attrs) {
		super(mContext, attrs);

		setBackgroundResource(R.drawable.selector_ecl_nav);

		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Send the user to the homescreen
		Context mContext = v.getContext();
		// A null context, or one that is itself the Home activity, starts nothing, so tapping on
		// the home screen does nothing.
		if ((mContext != null) && !(mContext instanceof Home)) {

			Intent intent = new Intent(mContext, Home.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mContext.startActivity(intent);
		}
	}
}
