/*
 * Parcelable address whose six text fields are written and read in one fixed order through
 * ParcelUtils. toString hands formatting to LocationUtils, and MapHelper and DirectionsUtils read
 * the latitude and longitude strings to place the map and build directions.
 */
package com.fenririx.service.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenririx.android.util.LocationUtils;
import com.fenririx.service.util.ParcelUtils;

/**
 * A street address with its coordinates, all held as text.
 */
public class Address implements Parcelable {
	private String mStreet;
	private String mCity;
	private String mState;
	private String mZip;
	/**
	 * Coordinates stay text: MapHelper parses them with Double.parseDouble, and DirectionsUtils
	 * treats an empty latitude as no known location.
	 */
	private String mLatitude;
	private String mLongitude;

	public static final Parcelable.Creator<Address> CREATOR = new Parcelable.Creator<Address>() {
		public Address createFromParcel(Parcel in) {
			return new Address(in);
		}

		public Address[] newArray(int size) {
			return new Address[size];
		}
	};

	public Address() {
	}

	/**
	 * Must read street, city, state, zip, latitude and longitude in the same order writeToParcel
	 * writes them.
	 */
	public Address(Parcel in) {
		mStreet = ParcelUtils.readStringFromParcel(in);
		mCity = ParcelUtils.readStringFromParcel(in);
		mState = ParcelUtils.readStringFromParcel(in);
		mZip = ParcelUtils.readStringFromParcel(in);
		mLatitude = ParcelUtils.readStringFromParcel(in);
		mLongitude = ParcelUtils.readStringFromParcel(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelUtils.writeStringToParcel(dest, mStreet);
		ParcelUtils.writeStringToParcel(dest, mCity);
		ParcelUtils.writeStringToParcel(dest, mState);
		ParcelUtils.writeStringToParcel(dest, mZip);
		ParcelUtils.writeStringToParcel(dest, mLatitude);
		ParcelUtils.writeStringToParcel(dest, mLongitude);
	}

	/**
	 * "street, city state zip", as LocationUtils.convertAddressToString builds it.
	 */
	@Override
	public String toString() {
		// Home, DirectionsUtils and MapHelper all show or send this string, so a change in
		// LocationUtils changes all three.
		return LocationUtils.convertAddressToString(this);
	}

	public String getStreet() {
		return mStreet;
	}

	public void setStreet(String street) {
		this.mStreet = street;
	}

	public String getCity() {
		return mCity;
	}

	public void setCity(String city) {
		this.mCity = city;
	}

	public String getState() {
		return mState;
	}

	public void setState(String state) {
		this.mState = state;
	}

	public String getZip() {
		return mZip;
	}

	public void setZip(String zip) {
		this.mZip = zip;
	}

	public String getLatitude() {
		return mLatitude;
	}

	public void setLatitude(String latitude) {
		this.mLatitude = latitude;
	}

	public String getLongitude() {
		return mLongitude;
	}

	public void setLongitude(String longitude) {
		this.mLongitude = longitude;
	}
}
