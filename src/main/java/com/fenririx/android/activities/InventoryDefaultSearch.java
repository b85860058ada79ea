package com.fenririx.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.fenririx.android.IntentReference;
import com.fenririx.android.R;
import com.fenririx.android.adapters.InventoryListAdapter;
import com.fenririx.android.app.InventoryList;
import com.fenririx.android.app.LoadableListActivityAutoScroll;
import com.fenririx.android.task.InventorySearchTask;
import com.fenririx.android.task.SearchTaskListener;
import com.fenririx.android.util.NotificationsUtils;
import com.fenririx.service.InventoryCommand;
import com.fenririx.service.model.Response;
import com.fenririx.service.util.ResponseUtils;

/**
 * Screen to list the search results of car inventory
 */
public class InventoryDefaultSearch extends LoadableListActivityAutoScroll {
	static final String TAG =	"ECL:InventoryBaseSearch";

	private StateHolder mStateHolder;
	private InventorySearchTask mInventorySearchTask;
	private InventoryListAdapter mListAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Non-null only after a configuration change, when results already fetched are reused
		// instead of searching again.
		mStateHolder = (StateHolder)getLastNonConfigurationInstance();
		boolean previousState = mStateHolder != null;

		if (previousState) {
			// After configuration change, reload the saved state and populate the UI. A search
			// still running for the destroyed screen is run again for this one.
			if (mStateHolder.searchTask != null) {
				mStateHolder.searchTask.cancelSearchTask();
				executeSearchTask(mStateHolder.inventoryCommand);
			} else {
				putSearchResultsInAdapter();
			}
		} else {
			mStateHolder = new StateHolder();
			// Normal starting creation of our Activity. We now handle the logic for starting a search 
			// based on how our activity was launched.
			onNewIntent(getIntent());
		}
	}

	@Override
	protected void setContentView() {
		super.setContentView(R.layout.loadable_list_view);
	}

	@Override
	protected void initUI() {
		super.initUI();

		mListAdapter = new InventoryListAdapter(getInflater());
		mListView.setAdapter(mListAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setOnScrollListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();

		// cancel asynctask when this activity is no longer on screen
		if (isFinishing() && mInventorySearchTask != null) {
			mInventorySearchTask.cancelSearchTask();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// onItemClick sets the list again before each launch of CarDetails, so clearing it here
		// does not affect later clicks.
		InventoryList.getInstance().setInventories(null);
	}

	@Override
	protected void onNewIntent(Intent intent) {

		if (intent != null && intent.getExtras() != null &&
				intent.hasExtra(IntentReference.INVENTORY_COMMAND)) {

			InventoryCommand inventoryCommand = intent.getParcelableExtra(IntentReference.INVENTORY_COMMAND);
			// The sort order comes from filterType, not from the parcelled command; the tabs share
			// one command and differ only in this extra.
			inventoryCommand.setSortBy(intent.getStringExtra(IntentReference.SEARCH_FILTER_TYPE));
			
			executeSearchTask(inventoryCommand);		    
		} else {		    
			NotificationsUtils.toastUnknownFailure(getBaseContext());
			finish();
		}
	}

	// When the orientation changes, the current Activity is destroyed and re-created.
	// We can override this method, which gets called as a result, and store the activity state so
	// that we can easily re-populate views after the Activity is re-created.
	@Override
	public Object onRetainNonConfigurationInstance() {

		return mStateHolder;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// position indexes the same cars list that was handed to the adapter.
		if (ResponseUtils.containsCars(mStateHolder.response)) {
			Intent intent = new Intent(this.getBaseContext(), CarDetails.class);
			InventoryList.getInstance().setInventories(mStateHolder.response.getCars());
			intent.putExtra(IntentReference.INVENTORY_POSITION, position);
			startActivity(intent);
		}
	}

	@Override
	public String getNoSearchResultsString() {
		// Needs inventoryCommand to hold an address.
		return getString(R.string.no_car_search_results,
				mStateHolder.inventoryCommand.getAddress().getZip());
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		if (!mIsLoading) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				// get the last visible position on screen
				int pos = view.getLastVisiblePosition();

				// check if we are at the bottom of ListView and we have one footer view already on ListView
				if (pos >= mTotalItemCount-1 && mTotalItemCount > 0 &&
						getListView().getFooterViewsCount() == 1) {
					
					if (!mIsLoading) {
						// check if we have obtained all the cars, so that we don't have a chance to make another request
						InventoryCommand inventoryCommand = mStateHolder.inventoryCommand;
						Response response = mStateHolder.response;

						// More pages remain while page*pageSize < totalSize; e.g. page 2 of size
						// 25 with total 60 gives 50 < 60, so page 3 is requested.
						if (ResponseUtils.containsCars(response) &&
								response.getNavigation() != null &&
								(response.getNavigation().getPage()*response.getNavigation().getPageSize() < response.getNavigation().getTotalSize())) {
							
							inventoryCommand.getNavigation().setPage(response.getNavigation().getPage()+1);
							// Show loading indicator at the bottom after user scrolled to the edge of list
							mIsLoading = true;
							mListFooter.setVisibility(View.VISIBLE);
							executeSearchTask(inventoryCommand);
						}
					}
				}
			}
		}
	}

	private void updateSearchResults(Response response) {

		// A response without cars leaves the held results untouched.
		if (ResponseUtils.containsCars(response)) {
			if (ResponseUtils.containsCars(mStateHolder.response)) {
				// Aggregates response
				if (mStateHolder.response.getCars() != null &&
						response.getCars() != null) {
					
					// A later page is appended, and its navigation replaces the old one so the
					// next request asks for the following page.
					mStateHolder.response.getCars().addAll(response.getCars());
				}
				
				if (response.getNavigation() != null) {
					mStateHolder.response.setNavigation(response.getNavigation());
				}
			} else {				
				// The first response with cars is adopted as the held results.
				mStateHolder.response = response;
			}
		}
	}

	private void executeSearchTask(InventoryCommand inventoryCommand) {
		// Now that we have a search query, perform the search and display the
		// results.
		mStateHolder.inventoryCommand = inventoryCommand;
		mInventorySearchTask = new InventorySearchTask(mStateHolder.inventoryCommand);
		mStateHolder.searchTask = mInventorySearchTask;
		mInventorySearchTask.execute();
		mInventorySearchTask.setSearchTaskListener(new SearchTaskListener() {
			@Override
			public void onSearchComplete(Response response, Exception ex) {
				mStateHolder.searchTask = null;
				
				// Also fires when a later page fails or comes back empty, while the earlier pages
				// stay in the list.
				if (!ResponseUtils.containsCars(response)) {
					if (ex != null) {
						NotificationsUtils.toastReasonForFailure(getBaseContext(), ex);
					} else {
						NotificationsUtils.toastShortMessage(getBaseContext(), getString(R.string.no_search_results));
					}
				}
				updateSearchResults(response);
				putSearchResultsInAdapter();
			}
		});
	}

	private void putSearchResultsInAdapter() {

		// Reset on every outcome, so a failed request does not block further scroll loading.
		mIsLoading = false;
		mListFooter.setVisibility(View.INVISIBLE);
				
		if (ResponseUtils.containsCars(mStateHolder.response)) {
			mListAdapter.setGroup(mStateHolder.response.getCars());
		} else {
			setEmptyView();
		}
	}

	/**
	 * Survives rotation through onRetainNonConfigurationInstance and holds the accumulated cars
	 * together with the command whose page number is advanced, and the search still running.
	 */
	private static class StateHolder {
		public Response response;
		public InventoryCommand inventoryCommand;
		public InventorySearchTask searchTask;

		public StateHolder() {
			response = new Response();
			inventoryCommand = new InventoryCommand();
		}
	}
}
