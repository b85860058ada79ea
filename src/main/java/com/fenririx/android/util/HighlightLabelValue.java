package com.fenririx.android.util;

/**
 * A label and its value, shown as one row of a highlight list.
 */
public class HighlightLabelValue {
	private final String mLabel;
	private final String mValue;

	public HighlightLabelValue(String label, String value) {
		mLabel = label;
		mValue = value;
	}

	public String getLabel() {
		return mLabel;
	}

	public String getValue() {
		return mValue;
	}
}
