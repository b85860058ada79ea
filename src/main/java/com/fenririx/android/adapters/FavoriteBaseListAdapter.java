/*
 * Base adapter over one cursor fixed at construction: the row count comes from the cursor, and
 * getItem moves the cursor to the row and returns the cursor itself.
 */
package com.fenririx.android.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

/**
 * List adapter over the rows of a favourites cursor; subclasses bind the rows in getView.
 */
public abstract class FavoriteBaseListAdapter extends BaseAdapter {
    private final Context mContext;
    private final Cursor mCursor;
    private final LayoutInflater mInflater;

    public FavoriteBaseListAdapter(Context context, Cursor cursor) {
        mContext = context;
        mCursor = cursor;
        // The inflater is made once from the context and shared by every row subclasses build.
        mInflater = LayoutInflater.from(context);
    }

    public Context getContext() {
        return mContext;
    }

    public Cursor getCursor() {
        return mCursor;
    }

    public LayoutInflater getInflater() {
        return mInflater;
    }

    @Override
    public int getCount() {
        return mCursor.getCount();
    }

    @Override
    public Object getItem(int position) {
        // Each call moves the same shared cursor, so a caller must read a row's columns before
        // asking for another position; no separate row object is ever returned.
        mCursor.moveToPosition(position);
        return mCursor;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
