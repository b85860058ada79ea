/*
 * Base list screen with a shared empty-state area: onCreate sets the content view and then runs
 * initUI, which finds the progress bar and text and starts in the loading state until a subclass
 * calls setEmptyView to show the no-results message. Subclasses can replace the layout or extend
 * initUI, and the options menu is built and handled through ViewUtils, falling back to the
 * platform when ViewUtils does not handle an item.
 */
package com.fenririx.android.app;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenririx.android.R;
import com.fenririx.android.util.ViewUtils;

public abstract class LoadableListActivity extends ListActivity implements
        AdapterView.OnItemClickListener {
    protected ListView mListView;
    private ProgressBar mEmptyProgress;
    private TextView mEmptyText;
    private LayoutInflater mInflater;
    protected int mTotalItemCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        initUI();
    }

    /**
     * A replacement layout must still contain the list and the emptyProgress and emptyText views
     * that initUI looks up.
     */
    protected void setContentView() {
        super.setContentView(R.layout.loadable_list_activity);
    }

    protected void initUI() {
        mEmptyProgress = (ProgressBar) findViewById(R.id.emptyProgress);
        mEmptyText = (TextView) findViewById(R.id.emptyText);
        mListView = getListView();
        setLoadingView();
    }

    /**
     * Created from the application context on first use and cached afterwards.
     */
    public LayoutInflater getInflater() {
        if (mInflater == null) {
            mInflater = LayoutInflater.from(getApplication());
        }
        return mInflater;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		ViewUtils.createOptionsMenu(this, menu);		
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean success = ViewUtils.optionsItemSelected(this, item);
		return (!success)? super.onOptionsItemSelected(item): success;
	}
    public void setEmptyView() {
        mEmptyProgress.setVisibility(View.GONE);
        mEmptyText.setText(getNoSearchResultsString());
    }

    public void setLoadingView() {
        mEmptyProgress.setVisibility(View.VISIBLE);
        mEmptyText.setText(R.string.loading);
    }

    public String getNoSearchResultsString() {
        return getString(R.string.no_search_results);
    }
}
