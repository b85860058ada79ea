/*
 * Base adapter over a list that can be swapped at any time: getCount and getItem read the current
 * list, and each row's position is also its id.
 */
package com.fenririx.android.adapters;

import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * List adapter over a group of items; subclasses bind the rows in getView.
 */
public abstract class BaseGroupAdapter<T> extends BaseAdapter {
    private final LayoutInflater mInflater;
    private ArrayList<T> mGroup;

    public BaseGroupAdapter(LayoutInflater inflater) {
        mInflater = inflater;
    }

    public LayoutInflater getInflater() {
        return mInflater;
    }

    @Override
    public int getCount() {
        // With no list set, zero rows are reported; getItem has no such guard and needs setGroup
        // to have run.
        return (mGroup == null) ? 0 : mGroup.size();
    }

    @Override
    public Object getItem(int position) {
        return mGroup.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setGroup(ArrayList<T> group) {
        mGroup = group;
        // The list is kept by reference, and the notify call makes attached views redraw from it.
        notifyDataSetChanged();
    }
}
