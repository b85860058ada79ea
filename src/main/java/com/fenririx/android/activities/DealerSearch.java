/*
 * Shows paged dealer search results for the DealerCommand carried by the launching intent, loading
 * the next page when the user scrolls to the end of the list. A StateHolder keeps the command, the
 * merged Response and any running DealerSearchTask. It survives configuration changes through
 * onRetainNonConfigurationInstance and is read back in onCreate. executeSearchTask records the
 * command and task in that holder, and on completion merges the page via updateResponse before
 * putSearchResultsInAdapter refreshes the list and the heading count. A toggle button saves or
 * removes the current command as a favorite dealer search.
 */
package com.fenririx.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.fenririx.android.IntentReference;
import com.fenririx.android.R;
import com.fenririx.android.adapters.DealerListAdapter;
import com.fenririx.android.app.LoadableListActivityAutoScroll;
import com.fenririx.android.app.SearchFilter;
import com.fenririx.android.provider.ECLDatabase;
import com.fenririx.android.provider.FavoriteHelper;
import com.fenririx.android.task.DealerSearchTask;
import com.fenririx.android.task.SearchTaskListener;
import com.fenririx.android.util.NotificationsUtils;
import com.fenririx.service.DealerCommand;
import com.fenririx.service.model.Dealer;
import com.fenririx.service.model.Response;
import com.fenririx.service.util.ResponseUtils;

import java.util.ArrayList;

public class DealerSearch extends LoadableListActivityAutoScroll
{
	static final String TAG = "ECL:DealerSearch";
	private StateHolder mStateHolder;
	private DealerListAdapter mListAdapter;
	private DealerSearchTask mDealerSearchTask;
	private TextView mNavTitleLabel;
	private ToggleButton mNavFavToggleButton;

	@Override
    public void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
            
        // A non-null holder means the activity was recreated after a configuration change. Its
        // results are redisplayed and no new search is sent, but a search still running for the
        // destroyed screen is run again for this one.
        mStateHolder = (StateHolder) getLastNonConfigurationInstance();
        			
		boolean previousState = (mStateHolder != null);
		if (previousState && mStateHolder.searchTask != null)
		{
			// The old task's listener is an inner class of the destroyed activity, so that task is
			// cancelled and a new one runs from the stored command, which keeps any page number
			// already set for it.
			mStateHolder.searchTask.cancelSearchTask();
			executeSearchTask(mStateHolder.command);
		}
		else if (previousState)
		{
			putSearchResultsInAdapter();
		}
        else
        {
        	mStateHolder = new StateHolder();
	        // onNewIntent is called directly to start the first search from the launching intent.
	        onNewIntent(getIntent());
		}
    }
	
	@Override
	protected void initUI()
	{
		super.initUI();
		
		// The adapter starts empty and is filled only by putSearchResultsInAdapter.
		mListAdapter = new DealerListAdapter(getInflater());
		mListView.setAdapter(mListAdapter);
		// The activity itself receives item clicks and scroll events through onItemClick and
		// onScrollStateChanged.
		mListView.setOnItemClickListener(this);
		mListView.setOnScrollListener(this);
		
		mNavTitleLabel = (TextView) findViewById(R.id.navTitleLabel);
		// Both navigation views are looked up and null-checked because the layout may lack them;
		// setupSearchHeading and setFavButton repeat the same check.
		if (mNavTitleLabel != null)
		{
			mNavTitleLabel.setVisibility(View.VISIBLE);
			mNavTitleLabel.setText(R.string.nav_dealer_search_label);
		}
		
		mNavFavToggleButton = (ToggleButton) findViewById(R.id.navFavToggleButton);
		if (mNavFavToggleButton != null)
		{
			mNavFavToggleButton.setVisibility(View.VISIBLE);
			mNavFavToggleButton.setOnClickListener(mFavToggleButtonListener);
		}
	}
	
	@Override
	public void onPause()
	{
        super.onPause();
        // The task is cancelled only when the activity is finishing; on a configuration change it
        // keeps running and the new instance restarts it from the holder.
        if (isFinishing())
        {
        	if (mDealerSearchTask != null)
        	{
        		mDealerSearchTask.cancelSearchTask();
        	}
        }
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// The toggle is re-read on each resume so a favorite added or removed on another screen
		// shows correctly.
		setFavButton();
	}
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		DealerCommand dealerCommand = null;
		if (getIntent() != null && getIntent().hasExtra(IntentReference.DEALER_COMMAND))
		{
			dealerCommand = getIntent().getParcelableExtra(IntentReference.DEALER_COMMAND);			
			executeSearchTask(dealerCommand);
		}
		
		// With no DEALER_COMMAND extra there is nothing to search, so the error is logged, a toast
		// is shown and the activity closes.
		if (dealerCommand == null)
		{
	    	Log.e(TAG, "Error retrieving dealer command");
	    	NotificationsUtils.toastUnknownFailure(getBaseContext());
	    	finish();
		}
	}
	
	@Override
	public Object onRetainNonConfigurationInstance()	
	{
		// The holder handed over may still contain a running task, which onCreate of the next
		// instance restarts.
		return mStateHolder;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id)
	{
		Adapter adapter = parent.getAdapter();
		// Adapter items are Dealer objects; a null item opens nothing.
		Dealer dealer = (Dealer) adapter.getItem(position);
		
		if (dealer != null)
		{
			Intent i = new Intent(getBaseContext(), DealerDetails.class);
			i.putExtra(IntentReference.DEALER_DATA, dealer);
			startActivity(i);
		}
	}
	
	@Override
	public String getNoSearchResultsString()
	{
		return getString(R.string.no_dealer_search_results, mStateHolder.command.getAddress().getZip());			
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		//Need to protect in case the user is scrolling quickly and we already have a request
		//out to load more items.
		if (!mIsLoading)
		{
			switch (scrollState)
			{
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:				
					// Make sure the last visible item is at the end of the list and we
					// have items in the list
					if (view.getLastVisiblePosition() >= mTotalItemCount - 1
							&& mTotalItemCount > 0
							&& getListView().getFooterViewsCount() == 1
							&& !mIsLoading)
					{
						DealerCommand dealerCommand = mStateHolder.command;
						Response response = mStateHolder.response;

						// Page is treated as the count of pages loaded: with page 2, page size 25
						// and total 60, 50 < 60 so page 3 is requested; with total 50 the test
						// fails and no request is sent.
						if (ResponseUtils.containsDealers(response)
							&& response.getNavigation() != null
							&& response.getNavigation().getPage() * response.getNavigation().getPageSize() < response.getNavigation().getTotalSize())
						{
							// More results are available, request the next page
							int nextPage = response.getNavigation().getPage() + 1;
							// The command's navigation is changed in place, so the holder's
							// command already sees the new page before it is reassigned.
							dealerCommand.getNavigation().setPage(nextPage);

							// mIsLoading blocks further page requests until onSearchComplete
							// clears it.
							mIsLoading = true;
							mListFooter.setVisibility(View.VISIBLE);
							mStateHolder.command = dealerCommand;

							executeSearchTask(dealerCommand);
						}
					}
					break;
			}
		}
	}
	
	private void updateResponse(Response response)
	{
		//Append new dealers to the results already loaded, or keep the response as the first page
		if (ResponseUtils.containsDealers(response))
		{
			if (ResponseUtils.containsDealers(mStateHolder.response))
			{
				if (mStateHolder.response.getDealers() != null && response.getDealers() != null)
				{
					// New dealers are appended to the first response's list, so the adapter always
					// receives the cumulative list, and the navigation is replaced so the next
					// scroll asks for the following page.
					mStateHolder.response.getDealers().addAll(response.getDealers());
				}
				if (response.getNavigation() != null)
				{
					mStateHolder.response.setNavigation(response.getNavigation());
				}				
			}
			else
			{
				// If the new response has no dealers the stored response is left as it was, so a
				// failed or empty page keeps the earlier results on screen.
				mStateHolder.response = response;
			}
		}
	}
	
	private void executeSearchTask(final DealerCommand dealerCommand)
	{
		// The command is stored before the task runs so a recreated activity can restart the same
		// search.
		mStateHolder.command = dealerCommand;
		mDealerSearchTask = new DealerSearchTask(dealerCommand);
		mStateHolder.searchTask = mDealerSearchTask;
		mDealerSearchTask.execute();
		mDealerSearchTask.setSearchTaskListener(new SearchTaskListener()
    	{	
    		public void onSearchComplete(Response response, Exception e)
    		{
    			// Clearing the task tells a recreated activity that there is nothing to restart.
    			mStateHolder.searchTask = null;
    			// A page without dealers shows the exception's reason or a no-results toast, then
    			// still refreshes the list with whatever was loaded before.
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
    			
				mIsLoading = false;
				mListFooter.setVisibility(View.INVISIBLE);
				updateResponse(response);
				putSearchResultsInAdapter();
    		}
		});
	}
	
	private void putSearchResultsInAdapter()
	{
		// The loading flag and footer are reset here too because onCreate calls this directly
		// after recreation.
		mIsLoading = false;
		mListFooter.setVisibility(View.INVISIBLE);
		
		if (ResponseUtils.containsDealers(mStateHolder.response))
		{
			// The full merged list is passed each time, and the heading uses the adapter's count.
			mListAdapter.setGroup(mStateHolder.response.getDealers());
			setupSearchHeading(mListAdapter.getCount());
		}
		else
		{
			setEmptyView();
			setupSearchHeading(0);
		}
	}
	
	private void setupSearchHeading(int count)
	{
		if (mNavTitleLabel != null)
		{
			// For 3 dealers the label reads "Result: 3 dealers".
			mNavTitleLabel.setText("Result: " + count + " dealers");
		}
	}
	
	/**
	 * The checked state after the click decides between add and delete; the command passed is the
	 * live one, whose navigation page has advanced with scrolling.
	 */
	View.OnClickListener mFavToggleButtonListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			if (mNavFavToggleButton.isChecked())
			{				
				FavoriteHelper.INSTANCE.addSearches(ECLDatabase.Searches.SEARCH_TYPE_DEALER, null, mStateHolder.command);
			}
			else
			{
				FavoriteHelper.INSTANCE.deleteSearch(ECLDatabase.Searches.SEARCH_TYPE_DEALER, null, mStateHolder.command);
			}
		}
	};
	
	private void setFavButton()
	{
		if (mNavFavToggleButton != null && mStateHolder.command != null)
		{
			// A result of -1 from searchExists means the search is not saved.
			boolean isFav = (FavoriteHelper.INSTANCE.searchExists(ECLDatabase.Searches.SEARCH_TYPE_DEALER, null, mStateHolder.command) != -1);			
			mNavFavToggleButton.setChecked(isFav);
		}
		else if (mNavFavToggleButton != null)
		{
			// Without a command there is nothing to save, so the toggle is disabled.
			mNavFavToggleButton.setEnabled(false);
		}
	}
	
	/**
	 * This class will be used to hold the state of the activity
	 */
	private static class StateHolder
	{
		public DealerCommand command;
		public Response response;
		public ArrayList<SearchFilter> searchFilters;
		/**
		 * The running task, or null when none is running.
		 */
		public DealerSearchTask searchTask;
		
		public StateHolder()
		{
			// Response and command start non-null so code reading them works before the first
			// search completes.
			response = new Response();
			command = new DealerCommand();
		}
	}

}
