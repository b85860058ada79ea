/*
 * Shows each Make as a single-line row holding only its name, inflating a row only when the list
 * offers none to recycle and keeping the label view in the row's tag for reuse.
 */
package com.fenririx.android.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenririx.android.R;
import com.fenririx.service.model.Make;

import java.util.ArrayList;

public class MakeListAdapter extends BaseGroupAdapter<Make> {
    private static final String TAG = "ECL:MakeListAdapter";

    public MakeListAdapter(LayoutInflater inflater) {
        super(inflater);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {

            convertView = getInflater().inflate(
                    R.layout.single_line_list_item, null);

            holder = new ViewHolder();
            holder.leftLabel = (TextView) convertView
                    .findViewById(R.id.leftLabel);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        // The label is overwritten on every bind, so a recycled row never keeps the previous
        // make's name.
        Make make = (Make) getItem(position);
        holder.leftLabel.setText(make.getName());

        return convertView;
    }

    /**
     * Only delegates to the base adapter.
     */
    @Override
    public void setGroup(ArrayList<Make> group) {
        super.setGroup(group);
    }

    private static class ViewHolder {
        TextView leftLabel;
    }
}
