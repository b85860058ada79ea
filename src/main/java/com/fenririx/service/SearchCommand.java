/*
 * Carries the parameters of one search (a Navigation, a radius, an Address, a location string and
 * a click URL) so they can be passed between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor share one format: Navigation flag and value, radius, Address flag and
 * value, location, then click URL. Any field that is added or reordered must change both methods
 * in the same way. CREATOR is the hook Android uses to rebuild instances from that format.
 */
package com.fenririx.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenririx.service.model.Address;
import com.fenririx.service.model.Navigation;
import com.fenririx.service.util.ParcelUtils;

public class SearchCommand implements Parcelable {
	
	public static final int DEFAULT_SEARCH_RADIUS = 10;
	
	private Navigation mNavigation;
	
	private int mSearchRadius;
	
	private Address mAddress;
	
	private String mLocation;
	
	private String mClickUrl;
	
	
	public SearchCommand() {
		// A new command starts with a radius of 10 and an empty Navigation, never a null one.
		mSearchRadius = DEFAULT_SEARCH_RADIUS;
		mNavigation = new Navigation();
	}
	
	public SearchCommand(Parcel in) {
		mNavigation = new Navigation();
		// A 1 flag precedes a present Navigation. If it is absent, the new Navigation made above
		// is kept, so getNavigation is never null right after unparceling.
		if (in.readInt() == 1) {
			mNavigation = in.readParcelable(Navigation.class.getClassLoader());
		}
		
		mSearchRadius = in.readInt();
		// A stored radius of 0 comes back as the default, so setSearchRadius(0) followed by
		// parcelling and unparcelling gives 10.
		mSearchRadius = (mSearchRadius == 0) ? DEFAULT_SEARCH_RADIUS : mSearchRadius;
		if (in.readInt() == 1) {
			mAddress = in.readParcelable(Address.class.getClassLoader());
		}
		
		mLocation = ParcelUtils.readStringFromParcel(in);
		mClickUrl = ParcelUtils.readStringFromParcel(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		// The 1/0 flag tells the Parcel constructor whether a Parcelable follows. It must stay in
		// step with the flag reads in that constructor.
		if (mNavigation != null) {
			dest.writeInt(1);
			dest.writeParcelable(mNavigation, flags);
		} else {
			dest.writeInt(0);
		}
		dest.writeInt(mSearchRadius);
		if (mAddress != null) {
			dest.writeInt(1);
			dest.writeParcelable(mAddress, flags);
		} else {
			dest.writeInt(0);
		}
		ParcelUtils.writeStringToParcel(dest, mLocation);
		ParcelUtils.writeStringToParcel(dest, mClickUrl);
	}
	
	public static final Parcelable.Creator<SearchCommand> CREATOR
    = new Parcelable.Creator<SearchCommand>() {
		public SearchCommand createFromParcel(Parcel in) {
			return new SearchCommand(in);
		}

		public SearchCommand[] newArray(int size) {
			return new SearchCommand[size];
		}
	};

	public Navigation getNavigation() {
		return mNavigation;
	}

	public void setNavigation(Navigation navigation) {
		mNavigation = navigation;
	}

	public int getSearchRadius() {
		return mSearchRadius;
	}

	public void setSearchRadius(int searchRadius) {
		mSearchRadius = searchRadius;
	}

	public Address getAddress() {
		return mAddress;
	}

	public void setAddress(Address address) {
		mAddress = address;
	}

	public String getLocation() {
		return mLocation;
	}

	public void setLocation(String location) {
		mLocation = location;
	}

	public String getClickUrl() {
		return mClickUrl;
	}

	public void setClickUrl(String mClickUrl) {
		this.mClickUrl = mClickUrl;
	}

}
