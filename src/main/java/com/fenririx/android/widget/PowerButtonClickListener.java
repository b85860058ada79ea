package com.fenririx.android.widget;

/**
 * validInput is checked before any sound or animation. onPowerButtonClick runs after the button's
 * start delay.
 */
public interface PowerButtonClickListener {
	/**
	 * Response of power button click
	 */
	public void onPowerButtonClick();
	
	/**
	 * Validates user inputs
	 * @return true if the inputs are valid
	 */
	public boolean validInput();
}
