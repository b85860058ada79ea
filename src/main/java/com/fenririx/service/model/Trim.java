/*
 * Parcelable trim holding five strings and a list of PriceEstimate objects. writeToParcel writes
 * name, URL part, series, style and MSRP, then the estimate list, and the Parcel constructor reads
 * them back in that order, using PriceEstimate.CREATOR for the list.
 */
package com.fenririx.service.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenririx.service.util.ParcelUtils;

import java.util.ArrayList;

/**
 * A model's trim: name, URL part, series, style, MSRP and its price estimates.
 */
public class Trim implements Parcelable {
	private String mName;
	private String mUrlPart;
	private String mSeries;
	private String mStyle;
	/**
	 * MSRP is kept as a string; nothing here parses it.
	 */
	private String mMsrp;
	private ArrayList<PriceEstimate> mPriceEstimates;

	public static final Parcelable.Creator<Trim> CREATOR = new Parcelable.Creator<Trim>() {
		public Trim createFromParcel(Parcel in) {
			return new Trim(in);
		}

		public Trim[] newArray(int size) {
			return new Trim[size];
		}
	};

	public Trim() {
		// Both constructors make the estimate list, so getPriceEstimates never returns null.
		mPriceEstimates = new ArrayList<PriceEstimate>();
	}

	public Trim(Parcel in) {
		mName = ParcelUtils.readStringFromParcel(in);
		mUrlPart = ParcelUtils.readStringFromParcel(in);
		mSeries = ParcelUtils.readStringFromParcel(in);
		mStyle = ParcelUtils.readStringFromParcel(in);
		mMsrp = ParcelUtils.readStringFromParcel(in);
		mPriceEstimates = new ArrayList<PriceEstimate>();
		// Must come last to match the writeTypedList at the end of writeToParcel; each estimate's
		// own parcel code must read exactly what it writes, or every later field misaligns.
		in.readTypedList(mPriceEstimates, PriceEstimate.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelUtils.writeStringToParcel(dest, mName);
		ParcelUtils.writeStringToParcel(dest, mUrlPart);
		ParcelUtils.writeStringToParcel(dest, mSeries);
		ParcelUtils.writeStringToParcel(dest, mStyle);
		ParcelUtils.writeStringToParcel(dest, mMsrp);
		dest.writeTypedList(mPriceEstimates);
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		this.mName = name;
	}

	public String getUrlPart() {
		return mUrlPart;
	}

	public void setUrlPart(String urlPart) {
		this.mUrlPart = urlPart;
	}

	public void setSeries(String series) {
		this.mSeries = series;
	}

	public void setStyle(String style) {
		this.mStyle = style;
	}

	public String getMsrp() {
		return mMsrp;
	}

	public void setMsrp(String msrp) {
		this.mMsrp = msrp;
	}

	/**
	 * Returns the held list itself, so additions through it land in this Trim.
	 */
	public ArrayList<PriceEstimate> getPriceEstimates() {
		return mPriceEstimates;
	}
}
