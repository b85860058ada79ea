/*
 * Holds a type label and four value strings named extra clean, clean, average and rough. All five
 * are round-tripped through a Parcel via ParcelUtils in declaration order.
 */
package com.fenririx.service.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenririx.service.util.ParcelUtils;

public class PriceEstimate implements Parcelable {
	private String type;
	private String extraClean;
	private String clean;
	private String average;
	private String rough;

	/**
	 * These are the two known type values. setType does not check against them, so any string can
	 * be stored and parcelled.
	 */
	public static final String TYPE_TRADEIN = "tradein";
	public static final String TYPE_RETAIL = "retail";
	
	public static final Parcelable.Creator<PriceEstimate> CREATOR = new Parcelable.Creator<PriceEstimate>() {
		public PriceEstimate createFromParcel(Parcel in) {
			return new PriceEstimate(in);
		}
	
		public PriceEstimate[] newArray(int size) {
			return new PriceEstimate[size];
		}
	};
	
	/**
	 * Leaves every field null.
	 */
	public PriceEstimate() {
	}
	
	/**
	 * Reads in the same order writeToParcel writes. Because all five fields are strings, swapping
	 * two lines would silently swap their values rather than fail.
	 */
	public PriceEstimate(Parcel in) {
		type = ParcelUtils.readStringFromParcel(in);
		extraClean = ParcelUtils.readStringFromParcel(in);
		clean = ParcelUtils.readStringFromParcel(in);
		average = ParcelUtils.readStringFromParcel(in);
		rough = ParcelUtils.readStringFromParcel(in);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelUtils.writeStringToParcel(dest, type);
		ParcelUtils.writeStringToParcel(dest, extraClean);
		ParcelUtils.writeStringToParcel(dest, clean);
		ParcelUtils.writeStringToParcel(dest, average);
		ParcelUtils.writeStringToParcel(dest, rough);
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getExtraClean() {
		return extraClean;
	}

	public void setExtraClean(String extraClean) {
		this.extraClean = extraClean;
	}

	public String getClean() {
		return clean;
	}

	public void setClean(String clean) {
		this.clean = clean;
	}

	public String getAverage() {
		return average;
	}

	public void setAverage(String average) {
		this.average = average;
	}

	public String getRough() {
		return rough;
	}

	public void setRough(String rough) {
		this.rough = rough;
	}
}
