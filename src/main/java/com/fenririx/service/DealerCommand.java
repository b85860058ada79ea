/*
 * Carries dealer search criteria (a dealer id, name and make fields on top of the inherited search
 * state) and moves them across Android Parcels; ECLHttpApi.dealerSearch reads the id and make URL
 * part from it to build a dealer query.
 */
package com.fenririx.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenririx.service.util.ParcelUtils;

public class DealerCommand  extends SearchCommand  implements Parcelable {
    private int mId;
    private String mName;
    private String mMakeUrlPart;
    private String mMakeName;

    public DealerCommand() {
        super();
    }

    /**
     * Reads the superclass fields first, then id, name, make URL part and make name, the same
     * order writeToParcel writes them; any change must be made in both places or the fields will
     * shift.
     */
    public DealerCommand(Parcel in) {
        super(in);
        mId = in.readInt();
        mName = ParcelUtils.readStringFromParcel(in);
        mMakeUrlPart = ParcelUtils.readStringFromParcel(in);
        mMakeName = ParcelUtils.readStringFromParcel(in);
    }

    public int describeContents() {
        return super.describeContents();
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(mId);
        ParcelUtils.writeStringToParcel(dest, mName);
        ParcelUtils.writeStringToParcel(dest, mMakeUrlPart);
        ParcelUtils.writeStringToParcel(dest, mMakeName);
    }

    /**
     * An id of 0 is treated by dealerSearch as unset, so no dealerId parameter is sent.
     */
    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getMakeUrlPart() {
        return mMakeUrlPart;
    }

    public void setMakeUrlPart(String makeUrlPart) {
        this.mMakeUrlPart = makeUrlPart;
    }

    public String getMakeName() {
        return mMakeName;
    }

    public void setMakeName(String makeName) {
        this.mMakeName = makeName;
    }

    public static final Parcelable.Creator<DealerCommand> CREATOR = new Parcelable.Creator<DealerCommand>() {
        public DealerCommand createFromParcel(Parcel in) {
            return new DealerCommand(in);
        }

        public DealerCommand[] newArray(int size) {
            return new DealerCommand[size];
        }
    };

}
