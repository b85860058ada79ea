/*
 * Power button variant with its own resting image and enable and tap animations, which PowerButton
 * calls from its constructor, onClick and handlePowerButtonAnimation.
 */
package com.fenririx.android.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.fenririx.android.R;

public class SGPowerButton extends PowerButton {

	public SGPowerButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void defaultBackground() {
		setBackgroundResource(R.drawable.sgabutton_1);
	}

	@Override
	protected void enabledBackground() {
		setBackgroundResource(R.anim.sg_power_button_enable);
	}

	@Override
	protected void tapBackground() {
		setBackgroundResource(R.anim.sg_power_button_click);
	}
}
