/*
 * Holds the vehicle identifiers and customer contact details for a lead, all as plain strings with
 * getters and setters; ECLHttpApi.submitLead reads each of them and sends them as form values in a
 * POST.
 */
package com.fenririx.service;

public class LeadCommand extends SearchCommand {
    /**
     * Each field is sent as a form value named after it (vin, stockNumber, firstName, lastName,
     * email, phone, zip), except the car id and comments, as noted below.
     */
    private String mVin;
    private String mCarId;
    private String mStockNumber;
    private String mFirstName;
    private String mLastName;
    private String mEmail;
    private String mPhone;
    private String mZip;
    private String mComments;
    private String mPreferredContact;

    public LeadCommand() {
        super();
    }

    public String getVin() {
        return mVin;
    }

    public void setVin(String mVin) {
        this.mVin = mVin;
    }

    /**
     * Kept as a string; submitLead sends it as the id parameter.
     */
    public String getCarId() {
        return mCarId;
    }

    public void setCarId(String mCarId) {
        this.mCarId = mCarId;
    }

    public String getStockNumber() {
        return mStockNumber;
    }

    public void setStockNumber(String mStockNumber) {
        this.mStockNumber = mStockNumber;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public void setFirstName(String mFirstName) {
        this.mFirstName = mFirstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public void setLastName(String mLastName) {
        this.mLastName = mLastName;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String mEmail) {
        this.mEmail = mEmail;
    }

    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String mPhone) {
        this.mPhone = mPhone;
    }

    public String getZip() {
        return mZip;
    }

    public void setZip(String mZip) {
        this.mZip = mZip;
    }

    /**
     * Sent by submitLead under the singular parameter name comment.
     */
    public String getComments() {
        return mComments;
    }

    public void setComments(String mComments) {
        this.mComments = mComments;
    }

    /**
     * Passed through verbatim as preferredContact; no set of allowed values is enforced here.
     */
    public String getPreferredContact() {
        return mPreferredContact;
    }

    public void setPreferredContact(String mPreferredContact) {
        this.mPreferredContact = mPreferredContact;
    }
}
