/*
 * Holds a name, a URL fragment string and a list of Model objects, and copies them through a
 * Parcel. The constructor reads the two strings, then a count and that many Model parcelables,
 * mirroring writeToParcel's order.
 */
package com.fenririx.service.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenririx.service.util.ParcelUtils;

import java.util.ArrayList;

public class Make implements Parcelable {
	private String mName;
	private String mUrlPart;
	private ArrayList<Model> mModel;
	
	public static final Parcelable.Creator<Make> CREATOR = new Parcelable.Creator<Make>() {
		public Make createFromParcel(Parcel in) {
			return new Make(in);
		}

		public Make[] newArray(int size) {
			return new Make[size];
		}
	};
	
	/**
	 * Starts with an empty model list, so getModel returns non-null until setModel replaces it.
	 */
	public Make() {
		mModel = new ArrayList<Model>();
	}

	public Make(Parcel in) {
		mName = ParcelUtils.readStringFromParcel(in);
		mUrlPart = ParcelUtils.readStringFromParcel(in);
		mModel = new ArrayList<Model>();
		int numModel = in.readInt();
		for(int i = 0; i < numModel; i++) {
			Model model = in.readParcelable(Model.class.getClassLoader());
			mModel.add(model);
		}
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelUtils.writeStringToParcel(dest, mName);
		ParcelUtils.writeStringToParcel(dest, mUrlPart);
		// A null list is written as count 0, so the reader rebuilds an empty list. Two models
		// write a 2 followed by each Model as a parcelable.
		if(mModel != null) {
			dest.writeInt(mModel.size());
			for(int i = 0; i < mModel.size(); i++) {
				dest.writeParcelable(mModel.get(i), flags);
			}
		} else {
			dest.writeInt(0);
		}
	}
	
	public String getName() {
		return mName;
	}

	public void setName(String mName) {
		this.mName = mName;
	}

	public String getUrlPart() {
		return mUrlPart;
	}

	public void setUrlPart(String mUrlPart) {
		this.mUrlPart = mUrlPart;
	}

	public ArrayList<Model> getModel() {
		return mModel;
	}

	public void setModel(ArrayList<Model> mModel) {
		this.mModel = mModel;
	}
}
