/*
 * Parcelable model with a name, a URL part and a nested list of Trim objects; the trims are
 * written with writeTypedList and read back with readTypedList through Trim.CREATOR, so each trim
 * goes through Trim's own parcel code.
 */
package com.fenririx.service.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenririx.service.util.ParcelUtils;

import java.util.ArrayList;

/**
 * Car model with its trims, passed as a Parcelable.
 */
public class Model implements Parcelable {
	private String mName;
	private String mUrlPart;
	private ArrayList<Trim> mTrim;

	public static final Parcelable.Creator<Model> CREATOR = new Parcelable.Creator<Model>() {
		public Model createFromParcel(Parcel in) {
			return new Model(in);
		}

		public Model[] newArray(int size) {
			return new Model[size];
		}
	};

	public Model() {
		// Both constructors make the trim list, so getTrim never returns null.
		mTrim = new ArrayList<Trim>();
	}

	public Model(Parcel in) {
		mName = ParcelUtils.readStringFromParcel(in);
		mUrlPart = ParcelUtils.readStringFromParcel(in);
		mTrim = new ArrayList<Trim>();
		// Fills the list just made; it comes after the two strings because writeToParcel writes
		// the list last.
		in.readTypedList(mTrim, Trim.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelUtils.writeStringToParcel(dest, mName);
		ParcelUtils.writeStringToParcel(dest, mUrlPart);
		dest.writeTypedList(mTrim);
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

	/**
	 * Returns the held list itself, so changes made through it change this Model.
	 */
	public ArrayList<Trim> getTrim() {
		return mTrim;
	}
}
