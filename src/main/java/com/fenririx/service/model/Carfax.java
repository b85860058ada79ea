/*
 * Carfax is a Parcelable holder for one vehicle record. It holds identity fields such as vin,
 * year, make and model, two int counts, and a set of text values each paired with an image string,
 * plus disclaimer, timestamp, URL and an int level. Instances are filled either through the
 * setters after the no-arg constructor, or by the Parcel constructor, which CREATOR calls when
 * Android rebuilds the object from a Parcel. writeToParcel and the Parcel constructor share one
 * fixed field order, so the two must be edited together. Strings pass through the ParcelUtils
 * helpers, while the three int fields are written and read directly.
 */
package com.fenririx.service.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenririx.service.util.ParcelUtils;

public class Carfax implements Parcelable {
    /**
     * The vin and year are kept as raw Strings; nothing in this class parses or checks them, so
     * year may hold any text.
     */
    private String vin;
    private String year;

    private String make;
    private String model;
    /**
     * records is the first int in the parcel layout, sitting between model and bodyStyle; it stays
     * 0 unless it is set or read.
     */
    private int records;
    private String bodyStyle;
    private String engineType;
    private String manufacturedIn;

    private String carfaxImage;

    /**
     * Most fields from here on come in pairs, a value String and an ...Image String, written next
     * to each other in the parcel; the class never links the two, so callers set each one
     * separately.
     */
    private String oneOwnerBBGImage;
    private String summaryImage;
    private String ownerImage;
    /**
     * owners is the second int in the parcel layout, between ownerImage and bbgImage.
     */
    private int owners;
    private String bbgImage;
    private String bbg;
    private String totalLossImage;
    private String totalLoss;
    private String frameDamageImage;
    private String frameDamage;
    private String airBagDeploymentImage;
    private String airBagDeployment;
    private String odometerRollbackImage;
    private String odometerRollback;
    private String accidentIndicatorsImage;
    private String accidentIndicators;
    private String recallImage;
    private String recall;
    private String upsellImage;
    private String disclaimer;
    private String timestamp;
    private String carfaxUrl;
    /**
     * carfaxLevel is the last entry both written and read, so a new field appended after it must
     * be added after its counterpart in both writeToParcel and the Parcel constructor.
     */
    private int carfaxLevel;

    /**
     * Leaves every String field null and every int 0; callers fill the object through the setters.
     */
    public Carfax() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, since a Parcel holds no field
     * names. If one side gains, loses or reorders an entry, every later read takes the wrong
     * entry: for example, dropping the make read would put model's value into make and then read
     * model's string where the records int belongs.
     */
    public Carfax(Parcel in) {
        this.vin = ParcelUtils.readStringFromParcel(in);
        this.year = ParcelUtils.readStringFromParcel(in);
        this.make = ParcelUtils.readStringFromParcel(in);
        this.model = ParcelUtils.readStringFromParcel(in);
        // This is a plain readInt, matching the direct writeInt at the fifth write position;
        // switching it to a string helper would break the layout.
        this.records = in.readInt();
        this.bodyStyle = ParcelUtils.readStringFromParcel(in);
        this.engineType = ParcelUtils.readStringFromParcel(in);
        this.manufacturedIn = ParcelUtils.readStringFromParcel(in);
        this.carfaxImage = ParcelUtils.readStringFromParcel(in);
        this.oneOwnerBBGImage = ParcelUtils.readStringFromParcel(in);
        this.summaryImage = ParcelUtils.readStringFromParcel(in);
        this.ownerImage = ParcelUtils.readStringFromParcel(in);
        // owners is read as the thirteenth entry, right after ownerImage.
        this.owners = in.readInt();
        this.bbgImage = ParcelUtils.readStringFromParcel(in);
        this.bbg = ParcelUtils.readStringFromParcel(in);
        this.totalLossImage = ParcelUtils.readStringFromParcel(in);
        this.totalLoss = ParcelUtils.readStringFromParcel(in);
        this.frameDamageImage = ParcelUtils.readStringFromParcel(in);
        this.frameDamage = ParcelUtils.readStringFromParcel(in);
        this.airBagDeploymentImage = ParcelUtils.readStringFromParcel(in);
        this.airBagDeployment = ParcelUtils.readStringFromParcel(in);
        this.odometerRollbackImage = ParcelUtils.readStringFromParcel(in);
        this.odometerRollback = ParcelUtils.readStringFromParcel(in);
        this.accidentIndicatorsImage = ParcelUtils.readStringFromParcel(in);
        this.accidentIndicators = ParcelUtils.readStringFromParcel(in);
        this.recallImage = ParcelUtils.readStringFromParcel(in);
        this.recall = ParcelUtils.readStringFromParcel(in);
        this.upsellImage = ParcelUtils.readStringFromParcel(in);
        this.disclaimer = ParcelUtils.readStringFromParcel(in);
        this.timestamp = ParcelUtils.readStringFromParcel(in);
        this.carfaxUrl = ParcelUtils.readStringFromParcel(in);
        // carfaxLevel closes the layout, which totals thirty-two entries, three of them ints.
        this.carfaxLevel = in.readInt();
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds only Strings and ints, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeStringToParcel(dest, this.vin);
        ParcelUtils.writeStringToParcel(dest, this.year);
        ParcelUtils.writeStringToParcel(dest, this.make);
        ParcelUtils.writeStringToParcel(dest, this.model);
        dest.writeInt(this.records);
        ParcelUtils.writeStringToParcel(dest, this.bodyStyle);
        ParcelUtils.writeStringToParcel(dest, this.engineType);
        ParcelUtils.writeStringToParcel(dest, this.manufacturedIn);
        ParcelUtils.writeStringToParcel(dest, this.carfaxImage);
        ParcelUtils.writeStringToParcel(dest, this.oneOwnerBBGImage);
        ParcelUtils.writeStringToParcel(dest, this.summaryImage);
        ParcelUtils.writeStringToParcel(dest, this.ownerImage);
        dest.writeInt(this.owners);
        ParcelUtils.writeStringToParcel(dest, this.bbgImage);
        ParcelUtils.writeStringToParcel(dest, this.bbg);
        ParcelUtils.writeStringToParcel(dest, this.totalLossImage);
        ParcelUtils.writeStringToParcel(dest, this.totalLoss);
        ParcelUtils.writeStringToParcel(dest, this.frameDamageImage);
        ParcelUtils.writeStringToParcel(dest, this.frameDamage);
        ParcelUtils.writeStringToParcel(dest, this.airBagDeploymentImage);
        ParcelUtils.writeStringToParcel(dest, this.airBagDeployment);
        ParcelUtils.writeStringToParcel(dest, this.odometerRollbackImage);
        ParcelUtils.writeStringToParcel(dest, this.odometerRollback);
        ParcelUtils.writeStringToParcel(dest, this.accidentIndicatorsImage);
        ParcelUtils.writeStringToParcel(dest, this.accidentIndicators);
        ParcelUtils.writeStringToParcel(dest, this.recallImage);
        ParcelUtils.writeStringToParcel(dest, this.recall);
        ParcelUtils.writeStringToParcel(dest, this.upsellImage);
        ParcelUtils.writeStringToParcel(dest, this.disclaimer);
        ParcelUtils.writeStringToParcel(dest, this.timestamp);
        ParcelUtils.writeStringToParcel(dest, this.carfaxUrl);
        dest.writeInt(this.carfaxLevel);
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild a Carfax from a Parcel, so it
     * must stay public, static and named CREATOR.
     */
    public static final Parcelable.Creator<Carfax> CREATOR = new Parcelable.Creator<Carfax>() {
        @Override
        public Carfax createFromParcel(Parcel in) {
            // Delegates all reading to the Parcel constructor, so the field order lives only there
            // and in writeToParcel.
            return new Carfax(in);
        }

        @Override
        public Carfax[] newArray(int size) {
            // Returns an array of the given size whose slots are all null.
            return new Carfax[size];
        }
    };

    /**
     * The getters and setters here store and return references as given, with no validation or
     * copying.
     */
    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMake() {
        return make;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    /**
     * Returns 0 when the count was never set or read, as after the no-arg constructor.
     */
    public int getRecords() {
        return records;
    }

    public void setRecords(int records) {
        this.records = records;
    }

    public String getBodyStyle() {
        return bodyStyle;
    }

    public void setBodyStyle(String bodyStyle) {
        this.bodyStyle = bodyStyle;
    }

    public String getEngineType() {
        return engineType;
    }

    public void setEngineType(String engineType) {
        this.engineType = engineType;
    }

    public String getManufacturedIn() {
        return manufacturedIn;
    }

    public void setManufacturedIn(String manufacturedIn) {
        this.manufacturedIn = manufacturedIn;
    }

    public String getCarfaxImage() {
        return carfaxImage;
    }

    public void setCarfaxImage(String carfaxImage) {
        this.carfaxImage = carfaxImage;
    }

    public String getOneOwnerBBGImage() {
        return oneOwnerBBGImage;
    }

    public void setOneOwnerBBGImage(String oneOwnerBBGImage) {
        this.oneOwnerBBGImage = oneOwnerBBGImage;
    }

    public String getSummaryImage() {
        return summaryImage;
    }

    public void setSummaryImage(String summaryImage) {
        this.summaryImage = summaryImage;
    }

    public String getOwnerImage() {
        return ownerImage;
    }

    public void setOwnerImage(String ownerImage) {
        this.ownerImage = ownerImage;
    }

    /**
     * Like records, owners has no range check; a negative value set here is written and read back
     * unchanged.
     */
    public int getOwners() {
        return owners;
    }

    public void setOwners(int owners) {
        this.owners = owners;
    }

    public String getBbgImage() {
        return bbgImage;
    }

    public void setBbgImage(String bbgImage) {
        this.bbgImage = bbgImage;
    }

    public String getBbg() {
        return bbg;
    }

    public void setBbg(String bbg) {
        this.bbg = bbg;
    }

    public String getTotalLossImage() {
        return totalLossImage;
    }

    public void setTotalLossImage(String totalLossImage) {
        this.totalLossImage = totalLossImage;
    }

    public String getTotalLoss() {
        return totalLoss;
    }

    public void setTotalLoss(String totalLoss) {
        this.totalLoss = totalLoss;
    }

    public String getFrameDamageImage() {
        return frameDamageImage;
    }

    public void setFrameDamageImage(String frameDamageImage) {
        this.frameDamageImage = frameDamageImage;
    }

    public String getFrameDamage() {
        return frameDamage;
    }

    public void setFrameDamage(String frameDamage) {
        this.frameDamage = frameDamage;
    }

    public String getAirBagDeploymentImage() {
        return airBagDeploymentImage;
    }

    public void setAirBagDeploymentImage(String airBagDeploymentImage) {
        this.airBagDeploymentImage = airBagDeploymentImage;
    }

    public String getAirBagDeployment() {
        return airBagDeployment;
    }

    public void setAirBagDeployment(String airBagDeployment) {
        this.airBagDeployment = airBagDeployment;
    }

    public String getOdometerRollbackImage() {
        return odometerRollbackImage;
    }

    public void setOdometerRollbackImage(String odometerRollbackImage) {
        this.odometerRollbackImage = odometerRollbackImage;
    }

    public String getOdometerRollback() {
        return odometerRollback;
    }

    public void setOdometerRollback(String odometerRollback) {
        this.odometerRollback = odometerRollback;
    }

    public String getAccidentIndicatorsImage() {
        return accidentIndicatorsImage;
    }

    public void setAccidentIndicatorsImage(String accidentIndicatorsImage) {
        this.accidentIndicatorsImage = accidentIndicatorsImage;
    }

    public String getAccidentIndicators() {
        return accidentIndicators;
    }

    public void setAccidentIndicators(String accidentIndicators) {
        this.accidentIndicators = accidentIndicators;
    }

    public String getRecallImage() {
        return recallImage;
    }

    public void setRecallImage(String recallImage) {
        this.recallImage = recallImage;
    }

    public String getRecall() {
        return recall;
    }

    public void setRecall(String recall) {
        this.recall = recall;
    }

    public String getUpsellImage() {
        return upsellImage;
    }

    public void setUpsellImage(String upsellImage) {
        this.upsellImage = upsellImage;
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    public void setDisclaimer(String disclaimer) {
        this.disclaimer = disclaimer;
    }

    public String getTimestamp() {
        return timestamp;
    }

    /**
     * The timestamp is stored as text and never parsed, so its format is whatever the caller
     * supplies.
     */
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getCarfaxUrl() {
        return carfaxUrl;
    }

    public void setCarfaxUrl(String carfaxUrl) {
        this.carfaxUrl = carfaxUrl;
    }

    /**
     * Returns the int written last in the parcel layout, or 0 when it was never set.
     */
    public int getCarfaxLevel() {
        return carfaxLevel;
    }

    public void setCarfaxLevel(int carfaxLevel) {
        this.carfaxLevel = carfaxLevel;
    }
}
