/*
 * Plain holder for value-lookup criteria on top of SearchCommand; each field has a getter and
 * setter with no checks, so every string field starts null and mFindBestMatch starts false until
 * set.
 */
package com.fenririx.service;

/**
 * Criteria for a value lookup: year, make, model, trim, mileage and style, the price estimate types
 * wanted, and whether the service may pick the closest trim.
 */
public class ValueLookupCommand extends SearchCommand {
    /**
     * Year, mileage and the other criteria are held as text; nothing here parses them or checks a
     * range.
     */
    private String mYear;
    private String mMakeName;
    private String mModelName;
    private String mTrimName;
    private String mMileage;
    private String mStyle;
    /**
     * Held as one string; the setter does no splitting or validation.
     */
    private String mFilterPriceEstimateTypes;
    private boolean mFindBestMatch;

    public String getYear() {
        return mYear;
    }

    public void setYear(String year) {
        this.mYear = year;
    }

    public String getMakeName() {
        return mMakeName;
    }

    public void setMakeName(String makeName) {
        this.mMakeName = makeName;
    }

    public String getModelName() {
        return mModelName;
    }

    public void setModelName(String modelName) {
        this.mModelName = modelName;
    }

    public String getTrimName() {
        return mTrimName;
    }

    public void setTrimName(String trimName) {
        this.mTrimName = trimName;
    }

    public String getMileage() {
        return mMileage;
    }

    public void setMileage(String mileage) {
        this.mMileage = mileage;
    }

    public String getStyle() {
        return mStyle;
    }

    public void setStyle(String style) {
        this.mStyle = style;
    }

    public String getFilterPriceEstimateTypes() {
        return mFilterPriceEstimateTypes;
    }

    public void setFilterPriceEstimateTypes(String filterPriceEstimateTypes) {
        this.mFilterPriceEstimateTypes = filterPriceEstimateTypes;
    }

    public boolean isFindBestMatch() {
        return mFindBestMatch;
    }

    public void setFindBestMatch(boolean findBestMatch) {
        this.mFindBestMatch = findBestMatch;
    }
}
