/*
 * Holds one vehicle listing's data as plain fields and moves it across an Android Parcel. CREATOR
 * hands a Parcel to the protected constructor, which reads values back in exactly the order
 * writeToParcel wrote them. Text fields go through the ParcelUtils read/write pair, ints and the
 * boolean are written raw, and each nested object that may be null is preceded by an int flag of 1
 * or 0. Photos travel as a count followed by that many strings. Getters and setters do no checking
 * or copying, so callers share the stored objects.
 */
package com.fenririx.service.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenririx.service.util.ParcelUtils;

public class Inventory implements Parcelable {
	
	private int mId;

	private int mLid;

	private String mVin;

	private String mCondition;

	private String mMakeName;

	private String mModelName;

	private String mTrimName;

	private boolean mSuperDeal;

	private String mFuelType;

	private String mBodyType;

	/**
	 * Year, mileage, the two economy values and price are kept as strings and never parsed here,
	 * so this class imposes no numeric format on them.
	 */
	private String mYear;

	private String mMileage;

	private String mCityEconomy;

	private String mHighwayEconomy;

	private String mPrice;

	private Color mInteriorColor;

	private Color mExteriorColor;

	private String mCsg;

	private String mStockNumber;

	private String mStockType;

	private String mCylinders;

	private String mTransmission;

	private String mEngine;

	private String mThumbnail;

	private String mVideoId;

	private String mTagline;

	private Features mFeatures;

	private Photos mPhotos;

	private Dealer mDealer;
	
	private int mCarfaxLevel;
	
	private String mEclWebsiteURL;

	/**
	 * Android uses this static field to rebuild instances: createFromParcel delegates to the
	 * protected constructor and newArray sizes typed arrays.
	 */
	public static final Parcelable.Creator<Inventory> CREATOR = new Parcelable.Creator<Inventory>() {
		public Inventory createFromParcel(Parcel in) {
			return new Inventory(in);
		}

		public Inventory[] newArray(int size) {
			return new Inventory[size];
		}
	};

	/**
	 * Photos and Dealer start non-null and empty, while Features, both colors and every string
	 * start as null.
	 */
	public Inventory() {
		mPhotos = new Photos();
		mDealer = new Dealer();
	}
	
	/**
	 * Reads fields in the same sequence writeToParcel writes them. Adding, removing or reordering
	 * a field on one side without the other shifts every later read and corrupts the object.
	 */
	protected Inventory(Parcel in) {
		mId = in.readInt();
		mLid = in.readInt();
		mVin = ParcelUtils.readStringFromParcel(in);
		mCondition = ParcelUtils.readStringFromParcel(in);
		mMakeName = ParcelUtils.readStringFromParcel(in);
		mModelName = ParcelUtils.readStringFromParcel(in);
		mTrimName = ParcelUtils.readStringFromParcel(in);
		// The boolean is stored as an int, so only a value of exactly 1 reads back as true.
		mSuperDeal = in.readInt() == 1;
		mFuelType = ParcelUtils.readStringFromParcel(in);
		mBodyType = ParcelUtils.readStringFromParcel(in);
		mYear = ParcelUtils.readStringFromParcel(in);
		mMileage = ParcelUtils.readStringFromParcel(in);
		mCityEconomy = ParcelUtils.readStringFromParcel(in);
		mHighwayEconomy = ParcelUtils.readStringFromParcel(in);
		mPrice = ParcelUtils.readStringFromParcel(in);
		// A flag of 1 means a Color follows. On 0 nothing else was written, so the field stays
		// null and the next read takes the following value.
		if(in.readInt() == 1)
			mInteriorColor = in.readParcelable(Color.class.getClassLoader());
		if(in.readInt() == 1)
			mExteriorColor = in.readParcelable(Color.class.getClassLoader());
		mCsg = ParcelUtils.readStringFromParcel(in);
		mStockNumber = ParcelUtils.readStringFromParcel(in);
		mStockType = ParcelUtils.readStringFromParcel(in);
		mCylinders = ParcelUtils.readStringFromParcel(in);
		mTransmission = ParcelUtils.readStringFromParcel(in);
		mEngine = ParcelUtils.readStringFromParcel(in);
		mThumbnail = ParcelUtils.readStringFromParcel(in);
		mVideoId = ParcelUtils.readStringFromParcel(in);
		mTagline = ParcelUtils.readStringFromParcel(in);
		if(in.readInt() == 1)
			mFeatures = in.readParcelable(Features.class.getClassLoader());
		// Photos is rebuilt from scratch, and the count read next decides how many strings follow.
		// A count of 0 yields an empty, non-null list.
		mPhotos = new Photos();
		int numPhotos = in.readInt();
		for(int i = 0; i < numPhotos; i++) {
			// Photos use Parcel's own readString rather than ParcelUtils, matching the writeString
			// used in writeToParcel.
			mPhotos.add(in.readString());
		}
		// The Dealer is pre-created so that a flag of 0 leaves an empty Dealer instead of null. An
		// Inventory written with a null dealer therefore comes back with an empty one.
		mDealer = new Dealer();
		if(in.readInt() == 1)
			mDealer = in.readParcelable(Dealer.class.getClassLoader());
		mCarfaxLevel = in.readInt();
		mEclWebsiteURL = ParcelUtils.readStringFromParcel(in);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order is the format the protected constructor reads, so any change must be
		// made in both places.
		dest.writeInt(mId);
		dest.writeInt(mLid);
		ParcelUtils.writeStringToParcel(dest, mVin);
		ParcelUtils.writeStringToParcel(dest, mCondition);
		ParcelUtils.writeStringToParcel(dest, mMakeName);
		ParcelUtils.writeStringToParcel(dest, mModelName);
		ParcelUtils.writeStringToParcel(dest, mTrimName);
		// true is written as 1 and false as 0, matching the constructor's test against 1.
		dest.writeInt(mSuperDeal?1:0);
		ParcelUtils.writeStringToParcel(dest, mFuelType);
		ParcelUtils.writeStringToParcel(dest, mBodyType);
		ParcelUtils.writeStringToParcel(dest, mYear);
		ParcelUtils.writeStringToParcel(dest, mMileage);
		ParcelUtils.writeStringToParcel(dest, mCityEconomy);
		ParcelUtils.writeStringToParcel(dest, mHighwayEconomy);
		ParcelUtils.writeStringToParcel(dest, mPrice);
		
		// Writes a 1 and then the Color, or only a 0 when it is absent, so the reader knows
		// whether a nested parcelable follows.
		if(mInteriorColor!=null) {
			dest.writeInt(1);
			dest.writeParcelable(mInteriorColor, flags);
		} else {
			dest.writeInt(0);
		}
		if(mExteriorColor!=null) {
			dest.writeInt(1);
			dest.writeParcelable(mExteriorColor, flags);
		} else {
			dest.writeInt(0);
		}
		
		ParcelUtils.writeStringToParcel(dest, mCsg);
		ParcelUtils.writeStringToParcel(dest, mStockNumber);
		ParcelUtils.writeStringToParcel(dest, mStockType);
		ParcelUtils.writeStringToParcel(dest, mCylinders);
		ParcelUtils.writeStringToParcel(dest, mTransmission);
		ParcelUtils.writeStringToParcel(dest, mEngine);
		ParcelUtils.writeStringToParcel(dest, mThumbnail);
		ParcelUtils.writeStringToParcel(dest, mVideoId);
		ParcelUtils.writeStringToParcel(dest, mTagline);
		if(mFeatures!=null) {
			dest.writeInt(1);
			dest.writeParcelable(mFeatures, flags);
		} else {
			dest.writeInt(0);
		}
		
		// A null Photos list is written as count 0, which the reader turns into an empty list.
		// Null and empty are therefore indistinguishable after a round trip. Three photos write a
		// 3 followed by the three strings.
		if(mPhotos!=null) {
			dest.writeInt(mPhotos.size());
			for(int i = 0; i < mPhotos.size(); i++) {
				dest.writeString(mPhotos.get(i));
			}
		} else {
			dest.writeInt(0);
		}
		
		if(mDealer!=null) {
			dest.writeInt(1);
			dest.writeParcelable(mDealer, flags);
		} else {
			dest.writeInt(0);
		}
		
		dest.writeInt(mCarfaxLevel);
		ParcelUtils.writeStringToParcel(dest, mEclWebsiteURL);
	}
	
	public int getId() {
		return mId;
	}

	public void setId(int mId) {
		this.mId = mId;
	}

	public int getLid() {
		return mLid;
	}

	public void setLid(int mLid) {
		this.mLid = mLid;
	}

	public String getVin() {
		return mVin;
	}

	public void setVin(String mVin) {
		this.mVin = mVin;
	}

	public String getCondition() {
		return mCondition;
	}

	public void setCondition(String mCondition) {
		this.mCondition = mCondition;
	}

	public String getMakeName() {
		return mMakeName;
	}

	public void setMakeName(String mMakeName) {
		this.mMakeName = mMakeName;
	}

	public String getModelName() {
		return mModelName;
	}

	public void setModelName(String mModelName) {
		this.mModelName = mModelName;
	}

	public String getTrimName() {
		return mTrimName;
	}

	public void setTrimName(String mTrimName) {
		this.mTrimName = mTrimName;
	}

	public boolean getSuperDeal() {
		return mSuperDeal;
	}

	public void setSuperDeal(boolean mSuperDeal) {
		this.mSuperDeal = mSuperDeal;
	}

	public String getFuelType() {
		return mFuelType;
	}

	public void setFuelType(String mFuelType) {
		this.mFuelType = mFuelType;
	}

	public String getBodyType() {
		return mBodyType;
	}

	public void setBodyType(String mBodyType) {
		this.mBodyType = mBodyType;
	}

	public String getYear() {
		return mYear;
	}

	public void setYear(String mYear) {
		this.mYear = mYear;
	}

	public String getMileage() {
		return mMileage;
	}

	public void setMileage(String mMileage) {
		this.mMileage = mMileage;
	}

	public String getCityEconomy() {
		return mCityEconomy;
	}

	public void setCityEconomy(String mCityEconomy) {
		this.mCityEconomy = mCityEconomy;
	}

	public String getHighwayEconomy() {
		return mHighwayEconomy;
	}

	public void setHighwayEconomy(String mHighwayEconomy) {
		this.mHighwayEconomy = mHighwayEconomy;
	}

	public String getPrice() {
		return mPrice;
	}

	public void setPrice(String mPrice) {
		this.mPrice = mPrice;
	}

	public Color getInteriorColor() {
		return mInteriorColor;
	}

	public void setInteriorColor(Color mInteriorColor) {
		this.mInteriorColor = mInteriorColor;
	}

	public Color getExteriorColor() {
		return mExteriorColor;
	}

	public void setExteriorColor(Color mExteriorColor) {
		this.mExteriorColor = mExteriorColor;
	}

	public String getCsg() {
		return mCsg;
	}

	public void setCsg(String mCsg) {
		this.mCsg = mCsg;
	}

	public String getStockNumber() {
		return mStockNumber;
	}

	public void setStockNumber(String mStockNumber) {
		this.mStockNumber = mStockNumber;
	}

	public String getStockType() {
		return mStockType;
	}

	public void setStockType(String mStockType) {
		this.mStockType = mStockType;
	}

	public String getCylinders() {
		return mCylinders;
	}

	public void setCylinders(String mCylinders) {
		this.mCylinders = mCylinders;
	}

	public String getTransmission() {
		return mTransmission;
	}

	public void setTransmission(String mTransmission) {
		this.mTransmission = mTransmission;
	}

	public String getEngine() {
		return mEngine;
	}

	public void setEngine(String mEngine) {
		this.mEngine = mEngine;
	}

	public String getThumbnail() {
		return mThumbnail;
	}

	public void setThumbnail(String mThumbnail) {
		this.mThumbnail = mThumbnail;
	}

	public String getVideoId() {
		return mVideoId;
	}

	public void setVideoId(String mVideoId) {
		this.mVideoId = mVideoId;
	}

	public String getTagline() {
		return mTagline;
	}

	public void setTagline(String mTagline) {
		this.mTagline = mTagline;
	}

	public Features getFeatures() {
		return mFeatures;
	}

	public void setFeatures(Features mFeatures) {
		this.mFeatures = mFeatures;
	}

	/**
	 * Returns the stored list itself, so changes a caller makes to it appear in this Inventory and
	 * in its next write.
	 */
	public Photos getPhotos() {
		return mPhotos;
	}

	/**
	 * Accepts null; writeToParcel then writes a count of 0, and a reader gets an empty list back.
	 */
	public void setPhotos(Photos mPhotos) {
		this.mPhotos = mPhotos;
	}

	public Dealer getDealer() {
		return mDealer;
	}

	/**
	 * Accepts null; after a parcel round trip the field holds an empty Dealer rather than null.
	 */
	public void setDealer(Dealer mDealer) {
		this.mDealer = mDealer;
	}

	public int getCarfaxLevel() {
		return mCarfaxLevel;
	}

	public void setCarfaxLevel(int carfaxLevel) {
		this.mCarfaxLevel = carfaxLevel;
	}

	public String getEclWebsiteURL() {
		return mEclWebsiteURL;
	}

	public void setEclWebsiteURL(String mEclWebsiteURL) {
		this.mEclWebsiteURL = mEclWebsiteURL;
	}
}
