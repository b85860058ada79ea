/*
 * Shows each SearchFilter as a single-line row with its value label, choosing the row's background
 * by position so the rows read as one rounded group. Rows are recycled through a holder kept in
 * the row's tag.
 */
package com.fenririx.android.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenririx.android.R;
import com.fenririx.android.app.SearchFilter;

import java.util.ArrayList;

public class SearchFilterListAdapter extends BaseGroupAdapter<SearchFilter> {
	private static final String TAG = "ECL:SearchFilterListAdapter";

	public SearchFilterListAdapter(LayoutInflater inflater) {
		super(inflater);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = getInflater().inflate(
					R.layout.single_line_list_item, null);

			holder = new ViewHolder();
			holder.singleListLayout = convertView
					.findViewById(R.id.singleListLayout);
			holder.leftLabel = (TextView) convertView
					.findViewById(R.id.leftLabel);

			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		// Rounded corners depend on the row's place in the list
		if (getCount() > 1) {
			// With three filters, row 0 gets the rounded-top selector, row 1 none and row 2 the
			// rounded bottom; a single row gets both, and every branch sets a background so
			// recycled rows lose their old shape.
			if (position == 0) {
				holder.singleListLayout
						.setBackgroundResource(R.drawable.selector_round_top);
			}

			else if (position == getCount() - 1) {
				holder.singleListLayout
						.setBackgroundResource(R.drawable.selector_round_bottom);
			} else
				holder.singleListLayout
						.setBackgroundResource(R.drawable.selector_round_none);
		} else
			holder.singleListLayout
					.setBackgroundResource(R.drawable.selector_round_both);

		SearchFilter searchFilter = (SearchFilter) getItem(position);
		holder.leftLabel.setText(searchFilter.getValueLabel());

		return convertView;
	}

	@Override
	public void setGroup(ArrayList<SearchFilter> group) {
		super.setGroup(group);
	}

	private static class ViewHolder {
		View singleListLayout;
		TextView leftLabel;
	}
}
