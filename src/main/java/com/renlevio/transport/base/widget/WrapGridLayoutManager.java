package com.renlevio.transport.base.widget;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlevio.transport.base.utils.AppLog;

/**
 * GridLayoutManager that survives the "Inconsistency detected" crash RecyclerView throws when the
 * adapter data changes while a layout pass is running.
 */
public class WrapGridLayoutManager extends GridLayoutManager {

    public WrapGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            AppLog.printE("WrapGridLayoutManager: " + e.getMessage());
        }
    }
}
