package com.fenririx.android.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenririx.android.R;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Two seek bars set a price range where one progress unit is 5000. The listeners keep max strictly
 * above min.
 */
public class PriceRangeDialog extends AlertDialog {

	private TextView mMaxPriceValue;
	private TextView mMinPriceValue;
	private SeekBar mMinPriceSeekBar;
	private SeekBar mMaxPriceSeekBar;

	public PriceRangeDialog(Context context) {
		super(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.price_range_dialog);
		initUI();
	}

	private void initUI() {

		setTitle(getContext().getResources().getString(R.string.price_dialog_title));

		mMinPriceValue = (TextView) findViewById(R.id.minPriceValue);
		mMinPriceSeekBar = (SeekBar) findViewById(R.id.minPriceSeekBar);
		mMaxPriceValue = (TextView) findViewById(R.id.maxPriceValue);
		mMaxPriceSeekBar = (SeekBar) findViewById(R.id.maxPriceSeekBar);

		mMinPriceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

				// Set text of min price texview
				mMinPriceValue.setText(priceToText(progress));

				// Adjust the max price seekbar
				if (progress >= mMaxPriceSeekBar.getProgress()) {
					if (progress == mMinPriceSeekBar.getMax()) {
						mMinPriceSeekBar.setProgress(progress - 1);
					}
					mMaxPriceSeekBar.setProgress(progress + 1);
				}
			}
		});

		mMaxPriceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

				// Set text of max price texview
				mMaxPriceValue.setText(priceToText(progress));

				// Adjust the min price seekbar
				if (progress <= mMinPriceSeekBar.getProgress()) {
					if (progress == 0) {
						mMaxPriceSeekBar.setProgress(1);
					}
					mMinPriceSeekBar.setProgress(progress - 1);
				}
			}
		});

		// Set dialog button
		setButton(getContext().getResources().getString(R.string.dialog_positive_button_label),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String priceRange = priceRangeToText(mMinPriceValue.getText().toString(), mMaxPriceValue
								.getText().toString());

						// convert price range text into number
						priceRangeTextToNum(priceRange);
					}
				});
	}

	/**
	 * Create price range string depending on min and max price set in seekbar
	 * 
	 * @param minPriceValue: smallest price text to format
	 * @param maxPriceValue: largest price text to format
	 * @return A formatted price range string
	 */
	private String priceRangeToText(String minPriceValue, String maxPriceValue) {
		// Example: "$10,000" and "$50,000" give "$10,000 - $50,000". With the max default label
		// the result is "$10,000+".
		StringBuffer priceRangeText = new StringBuffer();

		// add min value
		if (minPriceValue.equals(getContext().getResources().getString(R.string.price_dialog_min_default_label))) {
			priceRangeText.append(getContext().getResources().getString(R.string.price_dialog_min_default_label));
		} else {
			priceRangeText.append(minPriceValue);
		}

		// add max value
		if (maxPriceValue.equals(getContext().getResources().getString(R.string.price_dialog_max_default_label))) {
			priceRangeText.append("+");
		} else {
			priceRangeText.append(" - ");
			priceRangeText.append(maxPriceValue);
		}
		return priceRangeText.toString();
	}

	/**
	 * Create string of number depending on provided price range string
	 * 
	 * @param priceRange: price range string
	 * @return formatted price range string for ECL search
	 */
	private String priceRangeTextToNum(String priceRange) {
		// Result is "min-max" as plain digits. A side left at its default uses 1 or 30000000.
		// Example: "$10,000+" gives "10000-30000000".
		StringBuffer priceRangeNum = new StringBuffer();
		String minPrice = "1";
		String maxPrice = "30000000";

		// Handle max price default value
		if (priceRange.contains("+")) {
			minPrice = priceRange.replace("$", "").replace(",", "").replace("+", "");
			if (minPrice.equals(getContext().getResources().getString(R.string.price_dialog_min_default_label))) {
				minPrice = "1";
			}
		} else if (priceRange.contains(" - ")) {
			String[] priceMinMax = priceRange.split(" - ");

			// Check if valid min and max price
			if (priceMinMax.length == 2) {
				// Handle min price default value
				if (!priceMinMax[0].equals(getContext().getResources().getString(
						R.string.price_dialog_min_default_label))) {
					minPrice = priceMinMax[0].replace("$", "").replace(",", "");
				}
				maxPrice = priceMinMax[1].replace("$", "").replace(",", "");
			}
		}
		priceRangeNum.append(minPrice).append("-").append(maxPrice);

		return priceRangeNum.toString();
	}

	/**
	 * Create price range text based on given price unit
	 * 
	 * Increase by 5k based on max seekbar unit, each unit is a tick mark
	 * 
	 * @param seekbarProgessUnit: progress unit of seekbar increase by 1
	 * @return Formatted price range
	 */
	private String priceToText(int seekbarProgessUnit) {
		String priceRangeText;

		if (seekbarProgessUnit == 0) {
			priceRangeText = getContext().getResources().getString(R.string.price_dialog_min_default_label);
		} else if (seekbarProgessUnit == Integer.parseInt(getContext().getResources().getString(
				R.string.price_dialog_max_value))) {
			priceRangeText = getContext().getResources().getString(R.string.price_dialog_max_default_label);
		} else {
			// Dollars in every device locale. Example: 3 units gives "$15,000.00", then "$15,000".
			NumberFormat nf = NumberFormat.getCurrencyInstance(Locale.US);
			priceRangeText = nf.format(seekbarProgessUnit * 5000);

			// Remove cents format
			priceRangeText = priceRangeText.substring(0, priceRangeText.length() - 3);
		}

		return priceRangeText;
	}
}
