/*
 * Lists saved searches and, on a tap, rebuilds the saved DealerCommand or InventoryCommand from
 * the cursor row and opens DealerSearch or InventorySearch with it in the intent. The search_type
 * column chooses which command is built, and any other value opens nothing. Values are read column
 * by column with getColumnIndexOrThrow, and a missing column is caught and logged, so the command
 * keeps only what was set before the failure.
 */
package com.fenririx.android.activities;

import android.content.Intent;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.fenririx.android.IntentReference;
import com.fenririx.android.R;
import com.fenririx.android.adapters.FavoritesSearchListAdapter;
import com.fenririx.android.provider.ECLDatabase;
import com.fenririx.android.provider.FavoriteHelper;
import com.fenririx.service.DealerCommand;
import com.fenririx.service.InventoryCommand;
import com.fenririx.service.model.Address;
import com.fenririx.service.util.StringUtils;

public class FavoriteSearches extends FavoriteBase
{
	static final String TAG = "ECL:FavoriteSearches";
	
	private FavoritesSearchListAdapter mListAdapter;
	
	@Override
	public void deleteAllFavs()
	{
		FavoriteHelper.INSTANCE.deleteAllSearches();
		updateFavList();
	}

	@Override
	public void updateFavList()
	{
		Cursor cursor = FavoriteHelper.INSTANCE.getSearches();
		releaseCursor(mListAdapter);
		
		if (cursor != null)
		{
			startManagingCursor(cursor);
			if (cursor.getCount() > 0)
			{
				mListAdapter = new FavoritesSearchListAdapter(this, cursor);
				mListView.setAdapter(mListAdapter);
				return;
			}
		}

		mListView.setAdapter(null);
		setEmptyView();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id)
	{
		FavoritesSearchListAdapter adapter = ((FavoritesSearchListAdapter) parent.getAdapter());
		Cursor cursor = adapter.getCursor();
		
		if (cursor != null)
		{
			if (cursor.getCount() > 0)
			{
				cursor.moveToPosition(position);
				
				// Only SEARCH_TYPE_DEALER and SEARCH_TYPE_VEHICLE lead anywhere; any other value
				// ignores the tap.
				int saveType = cursor.getInt(cursor.getColumnIndexOrThrow("search_type"));
				
					// 1 is a dealer search, 0 an inventory search
					if (saveType == ECLDatabase.Searches.SEARCH_TYPE_DEALER)
					{
						DealerCommand dealerCommand = prepareDealerCommand(cursor);
						startDealerSearchActivity(dealerCommand);
					}
					else if (saveType == ECLDatabase.Searches.SEARCH_TYPE_VEHICLE)
					{
						InventoryCommand inventoryCommand = prepareInventoryCommand(cursor);
						startInventorySearchActivity(inventoryCommand);
					}
			}
		}
	}

	@Override
	public String getNoSearchResultsString()
	{
		return getString(R.string.no_fav_searches);
	}
	
	private void startInventorySearchActivity(InventoryCommand inventoryCommand)
	{
		Intent i = new Intent(this, InventorySearch.class);
		i.putExtra(IntentReference.INVENTORY_COMMAND, inventoryCommand);
		startActivity(i);
	}
	
	private void startDealerSearchActivity(DealerCommand dealerCommand)
	{
		Intent i = new Intent(this, DealerSearch.class);
		i.putExtra(IntentReference.DEALER_COMMAND, dealerCommand);
		startActivity(i);
	}
	
	private InventoryCommand prepareInventoryCommand(Cursor cursor)
	{
		InventoryCommand command = new InventoryCommand();
		
		// The try block is the body of this if, so a null cursor returns a blank command.
		if (cursor != null)
		try
		{
			// All columns are read before any field is set, so a missing column leaves the
			// inventory command entirely blank apart from its defaults.
			String makeName = cursor.getString(cursor.getColumnIndexOrThrow("make_name"));
			String makeUrlPart = cursor.getString(cursor.getColumnIndexOrThrow("make_url_part"));
			
			String modelName = cursor.getString(cursor.getColumnIndexOrThrow("model_name"));
			String modelUrlPart = cursor.getString(cursor.getColumnIndexOrThrow("model_url_part"));
			String trimUrlPart = cursor.getString(cursor.getColumnIndexOrThrow("trim_url_part"));
			
			String year = cursor.getString(cursor.getColumnIndexOrThrow("year"));
			
			String price = cursor.getString(cursor.getColumnIndexOrThrow("price"));
			
			String mileage = cursor.getString(cursor.getColumnIndexOrThrow("mileage"));
			
			String condition = cursor.getString(cursor.getColumnIndexOrThrow("condition"));
			
			String csg = cursor.getString(cursor.getColumnIndexOrThrow("csg"));
			
			String superDeal = cursor.getString(cursor.getColumnIndexOrThrow("super_deal"));
						
			command.getInventory().setMakeName(makeName);
			command.setMakeUrlPart(makeUrlPart);
				
			command.getInventory().setModelName(modelName);
			command.setModelUrlPart(modelUrlPart);
			command.setTrimUrlPart(trimUrlPart);
				
			// Year, price and mileage are stored as strings and passed on as range strings without
			// parsing.
			command.setYearRange(year);
			command.setPriceRange(price);
			command.setMileageRange(mileage) ;

			// Boolean.valueOf gives true only for "true" in any letter case; null or any other
			// text gives false.
			command.getInventory().setSuperDeal(Boolean.valueOf(superDeal));
				
			command.setAddress(prepareAddress(cursor));
				
			command.setSearchRadius(prepareSearchRadius(cursor));

			command.getInventory().setCondition(condition);

			// The csg value is set only when non-empty, so the inventory's own default is
			// otherwise kept.
			if (!StringUtils.isEmpty(csg))
			{
				command.getInventory().setCsg(csg);
			}
	
		}
		catch (Exception e)
		{
			Log.e(TAG, "Exceptin reading cursor");
		}
		
		return command;
	}

	private DealerCommand prepareDealerCommand(Cursor cursor)
	{
		DealerCommand command = new DealerCommand();
		
		if (cursor != null)
		try
		{
			// A dealer search restores the make, address and radius.
			String makeName = cursor.getString(cursor.getColumnIndexOrThrow("make_name"));
			command.setMakeName(makeName);
			// If make_url_part is missing, the make name set just above stays on the command.
			command.setMakeUrlPart(cursor.getString(cursor.getColumnIndexOrThrow("make_url_part")));
			
			command.setAddress(prepareAddress(cursor));

			command.setSearchRadius(prepareSearchRadius(cursor));
		
		}
		catch (Exception e)
		{
			Log.e(TAG, "Exceptin reading cursor");
		}
		
		return command;
	}
	
	/**
	 * Prepare search address
	 * 
	 * @param cursor
	 */
	private Address prepareAddress(Cursor cursor)
	{
		// Latitude and longitude are kept as strings exactly as stored.
		Address address = new Address();

		if (cursor != null)
		{
			try
			{
				// All six columns are read before any is set, so one missing column returns an
				// empty address.
				String street = cursor.getString(cursor.getColumnIndexOrThrow("street"));
				String city = cursor.getString(cursor.getColumnIndexOrThrow("city"));
				String state = cursor.getString(cursor.getColumnIndexOrThrow("state"));
				String zip = cursor.getString(cursor.getColumnIndexOrThrow("zip"));
				String latitude = cursor.getString(cursor.getColumnIndexOrThrow("latitude"));
				String longitude = cursor.getString(cursor.getColumnIndexOrThrow("longitude"));

				address.setStreet(street);
				address.setCity(city);
				address.setState(state);
				address.setZip(zip);
				address.setLatitude(latitude);
				address.setLongitude(longitude);
			}
			catch (Exception e)
			{
				Log.e(TAG, "Exceptin reading cursor");
			}
		}
		return address;
	}
	
	/**
	 * Prepare search radius
	 * @param cursor
	 */
	private int prepareSearchRadius(Cursor cursor)
	{
		// The default comes from a string resource and is used when the cursor is null or the
		// radius column is missing.
		int defaultRadius = Integer.parseInt(getString(R.string.radius_default_value));
		int radius = defaultRadius;
		
		if (cursor != null)
		{
			try
			{
				// A stored radius replaces the default only if the column exists.
				radius = cursor.getInt(cursor.getColumnIndexOrThrow("radius"));
			}
			catch (Exception e)
			{
				Log.e(TAG, "Exceptin reading cursor");
			}
		}
		
		return radius;
		
	}


}
