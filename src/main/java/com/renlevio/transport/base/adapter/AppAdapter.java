/*
 * Holds a private copy of the items behind a BaseAdapter and answers count, item and position
 * queries from it, treating a null list as empty. setData swaps the copy and redraws every row.
 * Subclasses build rows on the inner ViewHolder; SimpleHolder serves rows that bind nothing.
 */
package com.renlevio.transport.base.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.hjq.base.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseAdapter over a list of items.
 */
public abstract class AppAdapter<T> extends BaseAdapter<BaseAdapter<?>.ViewHolder> {

    private List<T> mDataSet;

    public AppAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // Data that was never set, or set to null, gives zero rows.
        return mDataSet == null ? 0 : mDataSet.size();
    }

    /**
     * Replaces the items (a copy of the list is kept).
     */
    public void setData(List<T> data) {
        // Later changes to the caller's list do not reach the adapter until setData runs again;
        // changes made to the list from getData are not announced to the view.
        mDataSet = data == null ? null : new ArrayList<>(data);
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mDataSet;
    }

    public T getItem(int position) {
        // A position outside 0 to size()-1, such as -1 or size(), gives null instead of throwing.
        return mDataSet == null || position < 0 || position >= mDataSet.size() ? null : mDataSet.get(position);
    }

    /**
     * Index of the item, or -1.
     */
    public int getItemPosition(T item) {
        // Uses equals, so with duplicates the first match's index is returned.
        return mDataSet == null ? -1 : mDataSet.indexOf(item);
    }

    public boolean containsItem(T item) {
        return mDataSet != null && mDataSet.contains(item);
    }

    /**
     * Holder of one item row.
     */
    public abstract class ViewHolder extends BaseAdapter<?>.ViewHolder {

        public ViewHolder(@LayoutRes int id) {
            super(id);
        }

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder that only shows its layout.
     */
    public final class SimpleHolder extends ViewHolder {

        public SimpleHolder(@LayoutRes int id) {
            super(id);
        }

        public SimpleHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindView(int position) {
        }
    }
}
