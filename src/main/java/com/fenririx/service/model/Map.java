/*
 * Holds a map URL, width, height, latitude and longitude, all as strings, and reports no special
 * Parcelable contents.
 */
package com.fenririx.service.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Map implements Parcelable {
	private String mMapURL;
	private String mWidth;
	private String mHeight;
	private String mLatitude;
	private String mLongitude;
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
	}

}
