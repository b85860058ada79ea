/*
 * Features is a Parcelable holder for four String lists: interiors, exteriors, safetys and
 * mechanicals. Each list is written as a count followed by that many strings, in that fixed order,
 * and the Parcel constructor reads them back in the same order into new ArrayLists. Either
 * construction path leaves all four lists non-null, though the setters accept any list, including
 * null.
 */
package com.fenririx.service.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Features implements Parcelable {

    private List<String> mInteriors;
    private List<String> mExteriors;
    private List<String> mSafetys;
    private List<String> mMechanicals;

    /**
     * Starts with four empty lists, so callers can add to the getters' results without a null
     * check.
     */
    public Features() {
        mInteriors = new ArrayList<>();
        mExteriors = new ArrayList<>();
        mSafetys = new ArrayList<>();
        mMechanicals = new ArrayList<>();
    }

    public Features(Parcel in) {
        this.mInteriors = new ArrayList<>();
        // Each count was written just before its strings, so a count of 3 reads the next three
        // strings into interiors before the exteriors count is read.
        int numInteriors = in.readInt();
        for (int i = 0; i < numInteriors; i++) {
            this.mInteriors.add(in.readString());
        }
        this.mExteriors = new ArrayList<>();
        int numExteriors = in.readInt();
        for (int i = 0; i < numExteriors; i++) {
            this.mExteriors.add(in.readString());
        }
        // The four blocks must stay in the same order as in writeToParcel; swapping two here would
        // put one list's strings into another.
        this.mSafetys = new ArrayList<>();
        int numSafetys = in.readInt();
        for (int i = 0; i < numSafetys; i++) {
            this.mSafetys.add(in.readString());
        }
        this.mMechanicals = new ArrayList<>();
        int numMechanicals = in.readInt();
        for (int i = 0; i < numMechanicals; i++) {
            this.mMechanicals.add(in.readString());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as count 0, so it is read back as an empty list rather than null.
        if (this.mInteriors != null) {
            dest.writeInt(this.mInteriors.size());
            for (int i = 0; i < mInteriors.size(); i++) {
                // Elements are written with writeString, which accepts null entries, and
                // readString returns them as null.
                dest.writeString(mInteriors.get(i));
            }
        } else {
            dest.writeInt(0);
        }
        if (this.mExteriors != null) {
            dest.writeInt(this.mExteriors.size());
            for (int i = 0; i < mExteriors.size(); i++) {
                dest.writeString(mExteriors.get(i));
            }
        } else {
            dest.writeInt(0);
        }
        if (this.mSafetys != null) {
            dest.writeInt(this.mSafetys.size());
            for (int i = 0; i < mSafetys.size(); i++) {
                dest.writeString(mSafetys.get(i));
            }
        } else {
            dest.writeInt(0);
        }
        if (this.mMechanicals != null) {
            dest.writeInt(this.mMechanicals.size());
            for (int i = 0; i < mMechanicals.size(); i++) {
                dest.writeString(mMechanicals.get(i));
            }
        } else {
            dest.writeInt(0);
        }
    }

    /**
     * Android finds this static CREATOR by name to rebuild Features from a Parcel.
     */
    public static final Parcelable.Creator<Features> CREATOR = new Parcelable.Creator<Features>() {
        @Override
        public Features createFromParcel(Parcel in) {
            return new Features(in);
        }

        @Override
        public Features[] newArray(int size) {
            return new Features[size];
        }
    };

    /**
     * Returns the stored list itself, so changes made through it change this object.
     */
    public List<String> getInteriors() {
        return mInteriors;
    }

    public void setInteriors(List<String> mInteriors) {
        this.mInteriors = mInteriors;
    }

    public List<String> getExteriors() {
        return mExteriors;
    }

    public void setExteriors(List<String> mExteriors) {
        this.mExteriors = mExteriors;
    }

    public List<String> getSafetys() {
        return mSafetys;
    }

    public void setSafetys(List<String> mSafetys) {
        this.mSafetys = mSafetys;
    }

    public List<String> getMechanicals() {
        return mMechanicals;
    }

    public void setMechanicals(List<String> mMechanicals) {
        this.mMechanicals = mMechanicals;
    }
}
