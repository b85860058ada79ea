/*
 * Parcelable holder of three contact strings: writeToParcel and the Parcel constructor handle
 * phone, e-mail and website in the same order through ParcelUtils, and the getters and setters do
 * no formatting or checks.
 */
package com.fenririx.service.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenririx.service.util.ParcelUtils;

/**
 * A dealer's phone, e-mail and website as received.
 */
public class Contact implements Parcelable {
	private String mPhone;
	private String mEmail;
	private String mWebsite;

	/**
	 * Android rebuilds Contact objects from parcels through this CREATOR.
	 */
	public static final Parcelable.Creator<Contact> CREATOR = new Parcelable.Creator<Contact>() {
		public Contact createFromParcel(Parcel in) {
			return new Contact(in);
		}

		public Contact[] newArray(int size) {
			return new Contact[size];
		}
	};

	public Contact() {
	}

	/**
	 * Order must stay phone, e-mail, website to match writeToParcel.
	 */
	public Contact(Parcel in) {
		mPhone = ParcelUtils.readStringFromParcel(in);
		mEmail = ParcelUtils.readStringFromParcel(in);
		mWebsite = ParcelUtils.readStringFromParcel(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelUtils.writeStringToParcel(dest, mPhone);
		ParcelUtils.writeStringToParcel(dest, mEmail);
		ParcelUtils.writeStringToParcel(dest, mWebsite);
	}

	public String getPhone() {
		return mPhone;
	}

	public void setPhone(String phone) {
		this.mPhone = phone;
	}

	public String getEmail() {
		return mEmail;
	}

	public void setEmail(String email) {
		this.mEmail = email;
	}

	public String getWebsite() {
		return mWebsite;
	}

	public void setWebsite(String website) {
		this.mWebsite = website;
	}
}
