package com.fenririx.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenririx.service.util.ParcelUtils;

public class CarfaxCommand extends SearchCommand implements Parcelable {
    private String vin;
    private int carfaxLevel;


    public CarfaxCommand() {
        super();
    }

    public CarfaxCommand(Parcel in) {
        super(in);
        vin = ParcelUtils.readStringFromParcel(in);
        carfaxLevel = in.readInt();

    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        ParcelUtils.writeStringToParcel(dest, vin);
        dest.writeInt(carfaxLevel);
    }

    /**
     * Gets the vin value for this CarfaxCommand.
     *
     * @return vin
     */
    public String getVin() {
        return vin;
    }


    /**
     * Sets the vin value for this CarfaxCommand.
     *
     * @param vin
     */
    public void setVin(String vin) {
        this.vin = vin;
    }


    /**
     * Gets the carfaxLevel value for this CarfaxCommand.
     *
     * @return carfaxLevel
     */
    public int getCarfaxLevel() {
        return carfaxLevel;
    }


    /**
     * Sets the carfaxLevel value for this CarfaxCommand.
     *
     * @param carfaxLevel
     */
    public void setCarfaxLevel(int carfaxLevel) {
        this.carfaxLevel = carfaxLevel;
    }

    public static final Parcelable.Creator<CarfaxCommand> CREATOR = new Parcelable.Creator<CarfaxCommand>() {
        public CarfaxCommand createFromParcel(Parcel in) {
            return new CarfaxCommand(in);
        }

        public CarfaxCommand[] newArray(int size) {
            return new CarfaxCommand[size];
        }
    };
}
