/*
 * Adapter that lists Model names, using the base class's list and inflater.
 */
package com.fenririx.android.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenririx.android.R;
import com.fenririx.service.model.Model;

/**
 * Shows each Model's name in a single_line_list_item row.
 */
public class ModelListAdapter extends BaseGroupAdapter<Model> {

    public ModelListAdapter(LayoutInflater inflater) {
        super(inflater);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no recycled view is offered; a recycled row just gets
            // its label replaced.
            convertView = getInflater().inflate(R.layout.single_line_list_item, null);
        }
        // getItem returns Object, so the cast restores the Model given through setGroup.
        Model model = (Model) getItem(position);
        ((TextView) convertView.findViewById(R.id.leftLabel)).setText(model.getName());
        return convertView;
    }
}
