package com.fenririx.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenririx.android.R;
import com.fenririx.service.util.StringUtils;

/**
 * This is custom Linear Layout view that renders a nav labels.
 */
public class NavBar extends LinearLayout {

	/**
	 * The logcat tag.
	 */
	static final String TAG = "ActionBars";

	/**
	 * The nav label title label.
	 */
	private TextView mNavTitleLabel;

	/**
	 * Instantiates a new nav bar with a title.
	 * 
	 * @param context
	 *            the context
	 * @param navTitle
	 *            the title
	 */
	public NavBar(Context context, String navTitle) {
		super(context);
		initialize(context, navTitle);
	}

	/**
	 * Constructor used when inflated from XML. Vertical orientation is set only here, not in the
	 * title constructor.
	 */
	public NavBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		final TypedArray a = getContext().obtainStyledAttributes(attrs,
				R.styleable.NavBar);
		// The TypedArray must not be read after recycle().
		String navTitle = a.getString(R.styleable.NavBar_title);
		a.recycle();
		initialize(context, navTitle);
	}

	/**
	 * This method inflates the nav layout and sets the title if provided.
	 * 
	 */
	private void initialize(Context context, String navTitle) {
		final View view = LayoutInflater.from(context).inflate(
				R.layout.nav_layout, null);
		final android.widget.LinearLayout.LayoutParams bottomNavParams = new android.widget.LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		this.addView(view, bottomNavParams);
		mNavTitleLabel = (TextView) this.findViewById(R.id.navTitleLabel);

		// A null or empty title leaves the label's visibility as declared in nav_layout.
		if (!StringUtils.isEmpty(navTitle)) {
			mNavTitleLabel.setVisibility(View.VISIBLE);
			mNavTitleLabel.setText(navTitle);
		}
	}
}
