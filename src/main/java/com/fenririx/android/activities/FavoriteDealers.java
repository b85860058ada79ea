/*
 * Lists favorite dealers from a cursor and, on a tap, fetches that dealer by id and opens its
 * details. updateFavList installs a fresh cursor each time the tab resumes or favorites are
 * cleared, releasing the previous one first. The lookup runs in a DealerSearchTask behind a
 * progress dialog.
 */
package com.fenririx.android.activities;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.fenririx.android.IntentReference;
import com.fenririx.android.R;
import com.fenririx.android.adapters.FavoriteDealerListAdapter;
import com.fenririx.android.provider.FavoriteHelper;
import com.fenririx.android.task.DealerSearchTask;
import com.fenririx.android.task.SearchTaskListener;
import com.fenririx.android.util.NotificationsUtils;
import com.fenririx.android.util.ViewUtils;
import com.fenririx.service.DealerCommand;
import com.fenririx.service.model.Response;
import com.fenririx.service.util.ResponseUtils;

public class FavoriteDealers extends FavoriteBase
{
	private FavoriteDealerListAdapter mListAdapter;
	private DealerSearchTask mSearchTask;
	
	@Override
	public void deleteAllFavs()
	{
		FavoriteHelper.INSTANCE.deleteAllDealers();
		updateFavList();
	}

	
	@Override
	public void updateFavList()
	{
		// The new cursor is obtained before the old one is released, and the old adapter stays
		// attached until replaced below.
		Cursor cursor = FavoriteHelper.INSTANCE.getDealers();
		releaseCursor(mListAdapter);
		if (cursor != null)
		{
			startManagingCursor(cursor);
			// A cursor with no rows is treated like a null one: the list is cleared and the empty
			// view shown.
			if (cursor.getCount() > 0)
			{
				mListAdapter = new FavoriteDealerListAdapter(this, cursor);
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
		FavoriteDealerListAdapter adapter = ((FavoriteDealerListAdapter) parent.getAdapter());
		Cursor cursor = adapter.getCursor();
		
		if (cursor != null)
		{
			if (cursor.getCount() > 0)
			{
				cursor.moveToPosition(position);
				// The clicked row's dealer_id is the only value copied into the new command.
				int dealerId = cursor.getInt(cursor.getColumnIndexOrThrow("dealer_id"));
				
				DealerCommand dealerCommand = new DealerCommand();
				dealerCommand.setId(dealerId);
				
				executeSearchTask(dealerCommand);
			}
		}
	}


	@Override
	public String getNoSearchResultsString()
	{
		return getString(R.string.no_fav_dealers);
	}

	private void executeSearchTask(final DealerCommand dealerCommand)
	{
		//show progress dialog while the search runs
		mSearchTask = new DealerSearchTask(dealerCommand);
		// The dialog shown here is dismissed first thing in onSearchComplete, on success and on
		// failure alike.
		ViewUtils.showProgressDialog(this, mSearchTask);
		mSearchTask.execute();
		mSearchTask.setSearchTaskListener(new SearchTaskListener()
    	{	
    		public void onSearchComplete(Response response, Exception e)
    		{
    			ViewUtils.dismissProgressDialog();
    			if (!ResponseUtils.containsDealers(response))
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
    				Intent i = new Intent(getBaseContext(), DealerDetails.class);
    				// Only the first dealer of the response is passed to the details screen.
    				i.putExtra(IntentReference.DEALER_DATA, response.getDealers().get(0));
    				startActivity(i);
    			
    			}
    		}
		});

	}

}
