/*
 * Carries a make name for a make lookup and round-trips it through Parcels after the inherited
 * search fields.
 */
package com.fenririx.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenririx.service.util.ParcelUtils;

public class MakeModelCommand extends SearchCommand implements Parcelable {
    private String mMakeName;


    public MakeModelCommand() {
        super();
    }

    /**
     * Reads the make name after the superclass fields, matching the order in writeToParcel.
     */
    public MakeModelCommand(Parcel in) {
        super(in);
        mMakeName = ParcelUtils.readStringFromParcel(in);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        ParcelUtils.writeStringToParcel(dest, mMakeName);
    }

    /**
     * makeSearch sends a one-character name, for example "B", as makesStartWith, and any other
     * value, null included, as make.
     */
    public String getMakeName() {
        return mMakeName;
    }

    public void setMakeName(String mMakeName) {
        this.mMakeName = mMakeName;
    }

    public static final Parcelable.Creator<MakeModelCommand> CREATOR = new Parcelable.Creator<MakeModelCommand>() {
        public MakeModelCommand createFromParcel(Parcel in) {
            return new MakeModelCommand(in);
        }

        public MakeModelCommand[] newArray(int size) {
            return new MakeModelCommand[size];
        }
    };

}
