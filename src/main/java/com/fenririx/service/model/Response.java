/*
 * Collects the parts of one result: a status string, errors, paging Navigation, lists of makes,
 * addresses, cars, dealers and directions, and a single Address, Map and Carfax. The list fields
 * start as empty lists so callers can add to them at once, while the single objects start null
 * until set. Getters return the stored objects themselves, and setters replace them without
 * copying or null checks, so passing null to a setter makes the matching getter return null.
 */
package com.fenririx.service.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Response implements Parcelable {
	private String mStatus;
	/**
	 * Error here is com.fenririx.service.model.Error from this package, not java.lang.Error.
	 */
	private ArrayList<Error> mErrors = new ArrayList<Error>();
	/**
	 * Starts null, unlike the lists, so check it before reading paging values.
	 */
	private Navigation mNavigation;
	private ArrayList<Make> mMakes = new ArrayList<Make>();
	private Address mAddress;
	private ArrayList<Address> mAddresses = new ArrayList<Address>();
	private ArrayList<Inventory> mCars = new ArrayList<Inventory>();
	private ArrayList<Dealer> mDealers = new ArrayList<Dealer>();
	private Map mMap;
	private ArrayList<Direction> mDirections = new ArrayList<Direction>();
	private Carfax mCarfax;
	
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
	}

	public Navigation getNavigation() {
		return mNavigation;
	}

	public void setNavigation(Navigation navigation) {
		this.mNavigation = navigation;
	}

	public Address getAddress() {
		return mAddress;
	}

	public void setAddress(Address address) {
		this.mAddress = address;
	}

	/**
	 * Returns the live list, so adding to it changes this Response.
	 */
	public ArrayList<Make> getMakes() {
		return mMakes;
	}

	public void setMakes(ArrayList<Make> makes) {
		this.mMakes = makes;
	}

	public ArrayList<Address> getAddresses() {
		return mAddresses;
	}

	public void setAddresses(ArrayList<Address> addresses) {
		this.mAddresses = addresses;
	}

	public ArrayList<Inventory> getCars() {
		return mCars;
	}

	public void setCars(ArrayList<Inventory> cars) {
		this.mCars = cars;
	}

	public ArrayList<Dealer> getDealers() {
		return mDealers;
	}

	public void setDealers(ArrayList<Dealer> dealers) {
		this.mDealers = dealers;
	}

	public String getStatus() {
		return mStatus;
	}

	public void setStatus(String status) {
		this.mStatus = status;
	}

	public ArrayList<Error> getErrors() {
		return mErrors;
	}

	public void setErrors(ArrayList<Error> errors) {
		this.mErrors = errors;
	}

	public Map getMap() {
		return mMap;
	}

	public void setMap(Map map) {
		this.mMap = map;
	}

	public ArrayList<Direction> getDirections() {
		return mDirections;
	}

	public void setDirections(ArrayList<Direction> directions) {
		this.mDirections = directions;
	}

	public Carfax getCarfax() {
		return mCarfax;
	}

	public void setCarfax(Carfax carfax) {
		this.mCarfax = carfax;
	}
}
