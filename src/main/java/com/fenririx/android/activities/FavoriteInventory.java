/*
 * Lists favorite vehicles from a cursor and, on a tap, fetches that vehicle by inventory id and
 * opens CarDetails. The lookup runs in an InventorySearchTask behind a progress dialog; the
 * returned cars are placed in the shared InventoryList singleton, and the details screen is told
 * to start at position 0. The cursor is swapped the same way as in the other favorites tabs.
 */
package com.fenririx.android.activities;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.fenririx.android.IntentReference;
import com.fenririx.android.R;
import com.fenririx.android.adapters.FavoriteInventoryListAdapter;
import com.fenririx.android.app.InventoryList;
import com.fenririx.android.provider.FavoriteHelper;
import com.fenririx.android.task.InventorySearchTask;
import com.fenririx.android.task.SearchTaskListener;
import com.fenririx.android.util.NotificationsUtils;
import com.fenririx.android.util.ViewUtils;
import com.fenririx.service.InventoryCommand;
import com.fenririx.service.model.Response;
import com.fenririx.service.util.ResponseUtils;

public class FavoriteInventory extends FavoriteBase
{
	private FavoriteInventoryListAdapter mListAdapter;
	private InventorySearchTask mSearchTask;
	
	@Override
	public void deleteAllFavs()
	{
		FavoriteHelper.INSTANCE.deleteAllInventories();
		updateFavList();		
	}
	
	@Override
	public void updateFavList()
	{
		Cursor cursor = FavoriteHelper.INSTANCE.getInventory();
		// The new cursor is fetched first, then the old adapter's cursor is released before the
		// new one is managed.
		releaseCursor(mListAdapter);
		if (cursor != null)
		{
			startManagingCursor(cursor);
			if (cursor.getCount() > 0)
			{
				mListAdapter = new FavoriteInventoryListAdapter(this, cursor);
				mListView.setAdapter(mListAdapter);
				return;
			}
		}

		mListView.setAdapter(null);
		setEmptyView();		
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Drops the cars this tab placed in the shared InventoryList when the tab is destroyed.
		InventoryList.getInstance().setInventories(null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id)
	{
		FavoriteInventoryListAdapter adapter = ((FavoriteInventoryListAdapter) parent.getAdapter());
		Cursor cursor = adapter.getCursor();
		
		if (cursor != null)
		{
			if (cursor.getCount() > 0)
			{
				cursor.moveToPosition(position);
				int inventoryId = cursor.getInt(cursor.getColumnIndexOrThrow("inventory_id"));
				
				InventoryCommand command = new InventoryCommand();
				// Only the inventory id is set, so the search asks for that single vehicle.
				command.getInventory().setId(inventoryId);
				
				executeSearchTask(command);
			}
		}
	}

	@Override
	public String getNoSearchResultsString()
	{
		return getString(R.string.no_fav_vehicles);
	}
	
	private void executeSearchTask(final InventoryCommand command)
	{
		//show progress dialog while the search runs
		mSearchTask = new InventorySearchTask(command);
		ViewUtils.showProgressDialog(this, mSearchTask);
		mSearchTask.execute();
		mSearchTask.setSearchTaskListener(new SearchTaskListener()
    	{
    		public void onSearchComplete(Response response, Exception e)
    		{
    			ViewUtils.dismissProgressDialog();
    			// Unlike the dealer tab, success here means the response contains cars.
    			if (!ResponseUtils.containsCars(response))
    			{
			    	if (e != null)
					{
			    		NotificationsUtils.toastReasonForFailure(getBaseContext(), e);
					}
			    	else
			    	{
			    		NotificationsUtils.toastShortMessage(getBaseContext(), getString(R.string.no_search_results));
			    	}
    			}
    			else
    			{
    				Intent i = new Intent(getBaseContext(), CarDetails.class);
					InventoryList invList = InventoryList.getInstance();
					// CarDetails receives the cars through the singleton and only a position
					// through the intent, 0 for the first car.
					invList.setInventories(response.getCars());
					i.putExtra(IntentReference.INVENTORY_POSITION, 0);
					startActivity(i);
    			}
    		}
		});

	}

}
