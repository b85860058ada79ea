/*
 * Base for the favorites tabs: each subclass lists one kind of favorite from a database cursor and
 * refreshes it through updateFavList on every resume. The resumed instance is published in the
 * static s_childActivity so the tab host can call deleteAllFavs on the visible tab.
 */
package com.fenririx.android.activities;

import com.fenririx.android.R;
import com.fenririx.android.adapters.FavoriteBaseListAdapter;
import com.fenririx.android.app.LoadableListActivity;

public abstract class FavoriteBase extends LoadableListActivity
{
	public static FavoriteBase s_childActivity;

	@Override
	protected void setContentView()
	{
		super.setContentView(R.layout.loadable_list_view);
	}
	
	@Override
	protected void initUI()
	{
		super.initUI();
		mListView.setOnItemClickListener(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		s_childActivity = this;
		updateFavList();
	}
	
	abstract public void deleteAllFavs();
	abstract public void updateFavList();

	/**
	 * Stops managing and closes the cursor of the list that updateFavList is about to replace.
	 */
	protected void releaseCursor(FavoriteBaseListAdapter adapter)
	{
		if (adapter != null)
		{
			// The adapter's cursor is closed here, so that adapter must be replaced before it is
			// used again.
			stopManagingCursor(adapter.getCursor());
			adapter.getCursor().close();
		}
	}
	
}
