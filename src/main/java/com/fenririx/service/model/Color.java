/*
 * Parcelable colour pair of value and base strings, written and read in the same order through
 * ParcelUtils.
 */
package com.fenririx.service.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenririx.service.util.ParcelUtils;

/**
 * A car colour: the named value and its base colour.
 */
public class Color implements Parcelable {
	private String mValue;
	private String mBase;

	public static final Parcelable.Creator<Color> CREATOR = new Parcelable.Creator<Color>() {
		public Color createFromParcel(Parcel in) {
			return new Color(in);
		}

		public Color[] newArray(int size) {
			return new Color[size];
		}
	};

	public Color() {
	}

	/**
	 * Reads value then base to match writeToParcel; swapping one side would swap the two fields.
	 */
	public Color(Parcel in) {
		mValue = ParcelUtils.readStringFromParcel(in);
		mBase = ParcelUtils.readStringFromParcel(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelUtils.writeStringToParcel(dest, mValue);
		ParcelUtils.writeStringToParcel(dest, mBase);
	}

	public String getValue() {
		return mValue;
	}

	public void setValue(String value) {
		this.mValue = value;
	}

	public void setBase(String base) {
		this.mBase = base;
	}
}
