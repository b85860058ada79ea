/*
 * Adds a hidden loading row to the bottom of the list, keeps the loading flag across
 * instance-state saves, and records the list's total item count from scroll callbacks into
 * mTotalItemCount.
 */
package com.fenririx.android.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.fenririx.android.IntentReference;
import com.fenririx.android.R;

public class LoadableListActivityAutoScroll extends LoadableListActivity
        implements AbsListView.OnScrollListener {
    protected LinearLayout mListFooter;
    protected boolean mIsLoading;

    @Override
    protected void initUI() {
        super.initUI();
        mListFooter = new LinearLayout(getApplicationContext());
        mListFooter.setClickable(false);
        getListView().addFooterView(mListFooter);
        View loadingRow = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.item_loading, null);
        mListFooter.addView(loadingRow, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The loading row sits inside a wrapper layout added as the list footer; INVISIBLE rather
        // than GONE keeps its space in the list.
        mListFooter.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(IntentReference.BUNDLE_KEY_IS_LOADING, mIsLoading);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs only with a saved bundle, restoring the flag written in onSaveInstanceState under
        // the same key.
        mIsLoading = savedInstanceState.getBoolean(IntentReference.BUNDLE_KEY_IS_LOADING);
    }

    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // The total reported here includes the footer row added in initUI.
        mTotalItemCount = totalItemCount;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
