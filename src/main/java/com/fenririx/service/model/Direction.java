/*
 * Direction holds the fields of a single direction entry: a step number, start and finish text,
 * long and short action text, an action image name, a map link and a distance. All of them are
 * stored and returned as given through plain getters and setters, with no validation or copying.
 */
package com.fenririx.service.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Direction implements Parcelable {
    private Integer mNumber;
    private String mStart;
    private String mFinish;
    private String mActionText;
    private String mActionShort;
    private String mActionImageName;
    private String mMapLink;
    private String mDistance;

    @Override
    public int describeContents() {
        // Returns 0 because the fields are only Strings and an Integer, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public String getStart() {
        return mStart;
    }

    public void setStart(String mStart) {
        this.mStart = mStart;
    }

    public String getFinish() {
        return mFinish;
    }

    public void setFinish(String mFinish) {
        this.mFinish = mFinish;
    }

    public String getActionText() {
        return mActionText;
    }

    public void setActionText(String mActionText) {
        this.mActionText = mActionText;
    }

    public String getActionShort() {
        return mActionShort;
    }

    public void setActionShort(String mActionShort) {
        this.mActionShort = mActionShort;
    }

    public String getActionImageName() {
        return mActionImageName;
    }

    public void setActionImageName(String mActionImageName) {
        this.mActionImageName = mActionImageName;
    }

    public String getMapLink() {
        return mMapLink;
    }

    public void setMapLink(String mMapLink) {
        this.mMapLink = mMapLink;
    }

    public String getDistance() {
        return mDistance;
    }

    public void setDistance(String mDistance) {
        this.mDistance = mDistance;
    }

    /**
     * Returns null when no number was set, since the field is a boxed Integer with no default;
     * unboxing the result into an int without a check would throw.
     */
    public Integer getNumber() {
        return mNumber;
    }

    public void setNumber(Integer mNumber) {
        this.mNumber = mNumber;
    }
}
