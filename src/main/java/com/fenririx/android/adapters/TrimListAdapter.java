/*
 * Shows each Trim as a single-line row holding its name, inflating a row only when none is offered
 * for recycling and caching the label view in the row's tag.
 */
package com.fenririx.android.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenririx.android.R;
import com.fenririx.service.model.Trim;

import java.util.ArrayList;

public class TrimListAdapter extends BaseGroupAdapter<Trim> {
    private static final String TAG = "ECL:TrimListAdapter";

    public TrimListAdapter(LayoutInflater inflater) {
        super(inflater);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {

            convertView = getInflater().inflate(R.layout.single_line_list_item,
                    null);
            holder = new ViewHolder();
            holder.leftLabel = (TextView) convertView.findViewById(R.id.leftLabel);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        
        // The cast assumes the group given to setGroup holds only Trim objects; the name
        // overwrites any earlier text on a recycled row.
        Trim trim = (Trim) getItem(position);
        holder.leftLabel.setText(trim.getName());

        return convertView;
    }

    @Override
    public void setGroup(ArrayList<Trim> group) {
        super.setGroup(group);
    }

    private static class ViewHolder {
        TextView leftLabel;
    }
}
