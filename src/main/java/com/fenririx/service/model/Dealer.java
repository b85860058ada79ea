/*
 * Dealer is a Parcelable holder for an id, a name, a badge, optional Address and Contact objects,
 * and a list of make names. writeToParcel and the Parcel constructor follow one order: id, name,
 * badge, a 1/0 flag plus the Address if present, a 1/0 flag plus the Contact if present, then a
 * count followed by that many strings. Both constructors start with a non-null make-name list.
 */
package com.fenririx.service.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenririx.service.util.ParcelUtils;

import java.util.ArrayList;
import java.util.List;

public class Dealer implements Parcelable {

    private int mId;
    private String mName;
    private String mBadge;
    private Address mAddress;
    private Contact mContact;
    private List<String> mMakeNames;

    public Dealer() {
        mMakeNames = new ArrayList<>();
    }

    /**
     * Reads entries in writeToParcel's order; a flag value other than 1 leaves the matching field
     * null.
     */
    public Dealer(Parcel in) {
        this.mId = in.readInt();
        this.mName = ParcelUtils.readStringFromParcel(in);
        this.mBadge = ParcelUtils.readStringFromParcel(in);
        if (in.readInt() == 1) {
            // Address's own class loader is passed so that readParcelable can find that class when
            // unpacking.
            this.mAddress = in.readParcelable(Address.class.getClassLoader());
        }
        if (in.readInt() == 1) {
            this.mContact = in.readParcelable(Contact.class.getClassLoader());
        }
        this.mMakeNames = new ArrayList<>();
        // A count of 0, written for both an empty and a null list, yields an empty list, so a null
        // list comes back non-null.
        int numMakeNames = in.readInt();
        for (int i = 0; i < numMakeNames; i++) {
            // Make names use plain readString, matching writeString in writeToParcel, unlike name
            // and badge, which go through ParcelUtils; both sides must change together.
            this.mMakeNames.add(in.readString());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mId);
        ParcelUtils.writeStringToParcel(dest, this.mName);
        ParcelUtils.writeStringToParcel(dest, this.mBadge);
        // The flag tells the reader whether a nested Parcelable follows; without it the reader
        // could not tell a missing Address from the next entry.
        if (mAddress != null) {
            dest.writeInt(1);
            dest.writeParcelable(mAddress, flags);
        } else {
            dest.writeInt(0);
        }
        if (this.mContact != null) {
            dest.writeInt(1);
            dest.writeParcelable(mContact, flags);
        } else {
            dest.writeInt(0);
        }
        if (this.mMakeNames != null) {
            dest.writeInt(this.mMakeNames.size());
            for (int i = 0; i < mMakeNames.size(); i++) {
                dest.writeString(mMakeNames.get(i));
            }
        } else {
            dest.writeInt(0);
        }
    }

    public static final Parcelable.Creator<Dealer> CREATOR = new Parcelable.Creator<Dealer>() {
        @Override
        public Dealer createFromParcel(Parcel in) {
            return new Dealer(in);
        }

        @Override
        public Dealer[] newArray(int size) {
            return new Dealer[size];
        }
    };

    public int getId() {
        return mId;
    }

    public void setId(int mId) {
        this.mId = mId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public String getBadge() {
        return mBadge;
    }

    public void setBadge(String mBadge) {
        this.mBadge = mBadge;
    }

    public Address getAddress() {
        return mAddress;
    }

    public void setAddress(Address mAddress) {
        this.mAddress = mAddress;
    }

    public Contact getContact() {
        return mContact;
    }

    public void setContact(Contact mContact) {
        this.mContact = mContact;
    }

    public List<String> getMakeNames() {
        return mMakeNames;
    }

    public void setMakeNames(List<String> mMakeNames) {
        this.mMakeNames = mMakeNames;
    }
}
