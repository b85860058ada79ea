package com.fenririx.android.app;

import com.fenririx.service.model.Inventory;

import java.util.ArrayList;

/**
 * Holds the cars of the current result list so that CarDetails can page through them.
 */
public class InventoryList {
	private static final InventoryList INSTANCE = new InventoryList();

	private ArrayList<Inventory> mInventories;

	public static InventoryList getInstance() {
		return INSTANCE;
	}

	private InventoryList() {
	}

	public ArrayList<Inventory> getInventories() {
		return mInventories;
	}

	public void setInventories(ArrayList<Inventory> inventories) {
		mInventories = inventories;
	}
}
