/*
 * Hosts the three favorite tabs, vehicles, dealers and searches, each running its own activity,
 * plus a delete-all button for the tab on screen. Each tab indicator is an inflated filter_button
 * view with a left, middle or right background. The button forwards to whichever FavoriteBase
 * child last registered itself in onResume.
 */
package com.fenririx.android.activities;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

import com.fenririx.android.R;

public class FavoriteHome extends TabActivity
{	
	private static final String TAG = "ECL:FavoriteHome";
	private TabHost mTabHost;
	/**
	 * The same field is reused for each tab, so after initUI it holds only the searches tab spec.
	 */
	private TabHost.TabSpec mTabSpec;
	private Button mFavDeleteAllBtn;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.fav_home);
		initUI();
	}
	
	private void initUI()
	{
		//make delete button visible
		mFavDeleteAllBtn = (Button)findViewById(R.id.favDeleteAllBtn);
		mFavDeleteAllBtn.setVisibility(View.VISIBLE);
		mFavDeleteAllBtn.setOnClickListener(deleteAllClick);
		//----setup tabs
	    mTabHost = getTabHost();
	    
	    LayoutInflater inflater = LayoutInflater.from(getBaseContext());
		
	    TextView vehiclesTab = (TextView) inflater.inflate(R.layout.filter_button, null);
	    vehiclesTab.setText("Vehicles");
	    vehiclesTab.setBackgroundResource(R.drawable.selector_filter_left);
	    // Tab content is an Intent, so each favorites list runs as its own embedded activity and
	    // gets its own onResume, which sets s_childActivity.
	    mTabSpec = mTabHost.newTabSpec("vehicles").setIndicator(vehiclesTab).setContent(new Intent(getBaseContext(), FavoriteInventory.class));
	    mTabHost.addTab(mTabSpec);

	    TextView dealersTab = (TextView) inflater.inflate(R.layout.filter_button, null);
	    dealersTab.setText("Dealers");
	    dealersTab.setBackgroundResource(R.drawable.selector_filter_none);
	    mTabSpec = mTabHost.newTabSpec("dealers").setIndicator(dealersTab).setContent(new Intent(getBaseContext(), FavoriteDealers.class));
	    mTabHost.addTab(mTabSpec);

	    TextView searchesTab = (TextView) inflater.inflate(R.layout.filter_button, null);
	    searchesTab.setText("Searches");
	    searchesTab.setBackgroundResource(R.drawable.selector_filter_right);	    
	    mTabSpec = mTabHost.newTabSpec("searches").setIndicator(searchesTab).setContent(new Intent(getBaseContext(), FavoriteSearches.class));
	    mTabHost.addTab(mTabSpec);    
	}
	
	private View.OnClickListener deleteAllClick = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			// getCurrentActivity only confirms that the visible tab is a FavoriteBase; the call
			// itself goes to the static s_childActivity.
			if (getCurrentActivity() != null && getCurrentActivity() instanceof FavoriteBase)
			{
				//the current tab's activity registers itself as s_childActivity when resumed
				FavoriteBase.s_childActivity.deleteAllFavs();
			}
		}
	};
}
