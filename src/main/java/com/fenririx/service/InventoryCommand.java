/*
 * Holds the criteria for a car inventory search: make, model and trim URL parts, range strings,
 * sort settings and an Inventory whose fields describe a specific car to match.
 * ECLHttpApi.inventorySearch turns it into query parameters, adding the Inventory-based fields
 * only when getInventory() is non-null. The class round-trips through Parcels via CREATOR, using a
 * fixed field order shared by the Parcel constructor and writeToParcel.
 */
package com.fenririx.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenririx.service.model.Inventory;
import com.fenririx.service.util.ParcelUtils;

public class InventoryCommand extends SearchCommand implements Parcelable {
    /**
     * Values for setSortBy; inventorySearch passes the chosen value unchanged as the sortBy
     * parameter.
     */
    public static final String SORT_BY_DEFAULT = "";
    public static final String SORT_BY_PRICE = "price";
    public static final String SORT_BY_MILEAGE = "mileage";
    public static final int CONDITION_UNKNOW = 0;
    public static final int CONDITION_NEW = 1;
    public static final int CONDITION_USED = 2;
    public static final int CONDITION_CERTIFIED = 3;
    public static final int CONDITION_SG = 4;

    private String mMakeUrlPart;
    private String mModelUrlPart;
    private String mTrimUrlPart;

    /**
     * Ranges are kept as preformatted strings and sent verbatim as priceRange, mileage, yearRange
     * and economyRange; the mileage range goes out under the parameter name mileage.
     */
    private String mPriceRange;
    private String mMileageRange;
    private String mYearRange;
    private String mEconomyRange;
    private String mSortBy;
    private boolean mSortOrderAscending;
    private Inventory mInventory;


    /**
     * Defaults to ascending order and a non-null empty Inventory, so a freshly built command makes
     * inventorySearch take its query-mode branch and send the Inventory fields too.
     */
    public InventoryCommand() {
        super();
        mSortOrderAscending = true;
        mInventory = new Inventory();
    }

    /**
     * Private because only CREATOR builds instances from a Parcel; fields are read in exactly the
     * order writeToParcel writes them, after the superclass fields.
     */
    private InventoryCommand(Parcel in) {
        super(in);
        mMakeUrlPart = ParcelUtils.readStringFromParcel(in);
        mModelUrlPart = ParcelUtils.readStringFromParcel(in);
        mTrimUrlPart = ParcelUtils.readStringFromParcel(in);

        mPriceRange = ParcelUtils.readStringFromParcel(in);
        mMileageRange = ParcelUtils.readStringFromParcel(in);
        mYearRange = ParcelUtils.readStringFromParcel(in);
        mEconomyRange = ParcelUtils.readStringFromParcel(in);
        mSortBy = ParcelUtils.readStringFromParcel(in);
        // The boolean travels as an int: 1 means true, any other value false.
        mSortOrderAscending = in.readInt() == 1 ? true : false;

        // A presence flag precedes the Inventory: with flag 0 the field keeps a fresh empty
        // Inventory, so a command written with a null Inventory comes back with a non-null one.
        mInventory = new Inventory();
        if (in.readInt() == 1)
            mInventory = in.readParcelable(Inventory.class.getClassLoader());
    }

    public int describeContents() {
        return super.describeContents();
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        ParcelUtils.writeStringToParcel(dest, mMakeUrlPart);
        ParcelUtils.writeStringToParcel(dest, mModelUrlPart);
        ParcelUtils.writeStringToParcel(dest, mTrimUrlPart);

        ParcelUtils.writeStringToParcel(dest, mPriceRange);
        ParcelUtils.writeStringToParcel(dest, mMileageRange);
        ParcelUtils.writeStringToParcel(dest, mYearRange);
        ParcelUtils.writeStringToParcel(dest, mEconomyRange);
        ParcelUtils.writeStringToParcel(dest, mSortBy);
        dest.writeInt(mSortOrderAscending ? 1 : 0);

        // Writes 1 then the Inventory, or just 0 when it is null, matching the flag the Parcel
        // constructor reads.
        if (mInventory != null) {
            dest.writeInt(1);
            dest.writeParcelable(mInventory, flags);
        } else {
            dest.writeInt(0);
        }

    }

    public Inventory getInventory() {
        return mInventory;
    }

    /**
     * Passing null here makes inventorySearch skip every Inventory-based parameter and send only
     * the ranges, sort, location and paging values.
     */
    public void setInventory(Inventory mInventory) {
        this.mInventory = mInventory;
    }

    public String getMakeUrlPart() {
        return mMakeUrlPart;
    }

    public void setMakeUrlPart(String makeUrlPart) {
        this.mMakeUrlPart = makeUrlPart;
    }

    public String getModelUrlPart() {
        return mModelUrlPart;
    }

    public void setModelUrlPart(String modelUrlPart) {
        this.mModelUrlPart = modelUrlPart;
    }

    public String getTrimUrlPart() {
        return mTrimUrlPart;
    }

    public void setTrimUrlPart(String trimUrlPart) {
        this.mTrimUrlPart = trimUrlPart;
    }

    public String getPriceRange() {
        return mPriceRange;
    }

    public void setPriceRange(String priceRange) {
        this.mPriceRange = priceRange;
    }

    public String getMileageRange() {
        return mMileageRange;
    }

    public void setMileageRange(String mileageRange) {
        this.mMileageRange = mileageRange;
    }

    public String getYearRange() {
        return mYearRange;
    }

    public void setYearRange(String yearRange) {
        this.mYearRange = yearRange;
    }

    public String getEconomyRange() {
        return mEconomyRange;
    }

    public void setEconomyRange(String economyRange) {
        this.mEconomyRange = economyRange;
    }

    public String getSortBy() {
        return mSortBy;
    }

    public void setSortBy(String sortBy) {
        this.mSortBy = sortBy;
    }

    public boolean isSortOrderAscending() {
        return mSortOrderAscending;
    }

    public void setSortOrderAscending(boolean sortOrderAscending) {
        this.mSortOrderAscending = sortOrderAscending;
    }

    public static final Parcelable.Creator<InventoryCommand> CREATOR
        = new Parcelable.Creator<InventoryCommand>() {
        public InventoryCommand createFromParcel(Parcel in) {
            return new InventoryCommand(in);
        }

        public InventoryCommand[] newArray(int size) {
            return new InventoryCommand[size];
        }
    };

}
