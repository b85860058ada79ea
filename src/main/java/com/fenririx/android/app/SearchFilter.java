/*
 * Value object for one search form row that travels between components as a Parcelable:
 * writeToParcel writes the type and then three strings, and the Parcel constructor reads them back
 * in that same order through ParcelUtils.
 */
package com.fenririx.android.app;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenririx.service.util.ParcelUtils;

/**
 * One row of a search form: its type (1 location, 2 make, 3 model, ...), the button label, the
 * value shown to the user and the value sent to the service (metadata).
 */
public class SearchFilter implements Parcelable {
	private int mFilterType;
	private String mButtonLabel;
	private String mValueLabel;
	private String mMetaData;

	/**
	 * Android looks up this static CREATOR to rebuild SearchFilter objects from a parcel.
	 */
	public static final Parcelable.Creator<SearchFilter> CREATOR = new Parcelable.Creator<SearchFilter>() {
		public SearchFilter createFromParcel(Parcel in) {
			return new SearchFilter(in);
		}

		public SearchFilter[] newArray(int size) {
			return new SearchFilter[size];
		}
	};

	public SearchFilter() {
	}

	/**
	 * The read order must match writeToParcel exactly: type, button label, value label, metadata;
	 * reordering either side shifts every later field.
	 */
	public SearchFilter(Parcel in) {
		mFilterType = in.readInt();
		mButtonLabel = ParcelUtils.readStringFromParcel(in);
		mValueLabel = ParcelUtils.readStringFromParcel(in);
		mMetaData = ParcelUtils.readStringFromParcel(in);
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no special contents are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A field added here must be read at the same point in the Parcel constructor.
		dest.writeInt(mFilterType);
		ParcelUtils.writeStringToParcel(dest, mButtonLabel);
		ParcelUtils.writeStringToParcel(dest, mValueLabel);
		ParcelUtils.writeStringToParcel(dest, mMetaData);
	}

	public int getFilterType() {
		return mFilterType;
	}

	public void setFilterType(int filterType) {
		this.mFilterType = filterType;
	}

	public void setButtonLabel(String buttonLabel) {
		this.mButtonLabel = buttonLabel;
	}

	public String getValueLabel() {
		return mValueLabel;
	}

	public void setValueLabel(String valueLabel) {
		this.mValueLabel = valueLabel;
	}

	public String getMetaData() {
		return mMetaData;
	}

	public void setMetaData(String metaData) {
		this.mMetaData = metaData;
	}
}
