// Stand-in for the IndexRecyclerView library (com.tlz.indexrecyclerview): only what this app calls.
package com.tlz.indexrecyclerview;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Data of an IndexRecyclerView: each section shows a header row (index view holder) followed by
 * its data rows. getItemCount() counts both.
 */
public abstract class SampleIndexRecyclerViewAdapter<T extends SampleIndex, IVH extends RecyclerView.ViewHolder,
        VH extends RecyclerView.ViewHolder> {
    private static final int TYPE_INDEX = -1;

    private final List<T> data = new ArrayList<>();
    private final Bridge bridge = new Bridge();

    @NonNull
    public abstract VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType);

    @NonNull
    public abstract IVH onCreateIndexViewHolder(@NonNull ViewGroup parent);

    public abstract void onBindIndexViewHolder(@NonNull IVH holder, int section, @NonNull T data);

    public abstract void onBindViewHolder(@NonNull VH holder, int section, @NonNull T data, int index);

    public void setNewData(List<T> newData) {
        data.clear();
        if (newData != null) {
            data.addAll(newData);
        }
        bridge.notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    public int getItemCount() {
        int count = 0;
        for (T section : data) {
            count += 1 + section.getDataCount();
        }
        return count;
    }

    /** The list position of a section's header, or -1. */
    int positionOfSection(int section) {
        int position = 0;
        for (int i = 0; i < data.size(); i++) {
            if (i == section) {
                return position;
            }
            position += 1 + data.get(i).getDataCount();
        }
        return -1;
    }

    RecyclerView.Adapter<RecyclerView.ViewHolder> asRecyclerAdapter() {
        return bridge;
    }

    /** Maps a list position to {section, row}; row -1 is the section header. */
    private int[] locate(int position) {
        for (int section = 0; section < data.size(); section++) {
            int size = 1 + data.get(section).getDataCount();
            if (position < size) {
                return new int[]{section, position - 1};
            }
            position -= size;
        }
        throw new IndexOutOfBoundsException("position " + position);
    }

    private final class Bridge extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            return locate(position)[1] < 0 ? TYPE_INDEX : 0;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_INDEX) {
                return SampleIndexRecyclerViewAdapter.this.onCreateIndexViewHolder(parent);
            }
            return SampleIndexRecyclerViewAdapter.this.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            int[] at = locate(position);
            T section = data.get(at[0]);
            if (at[1] < 0) {
                onBindIndexViewHolder((IVH) holder, at[0], section);
            } else {
                SampleIndexRecyclerViewAdapter.this.onBindViewHolder((VH) holder, at[0], section, at[1]);
            }
        }

        @Override
        public int getItemCount() {
            return SampleIndexRecyclerViewAdapter.this.getItemCount();
        }
    }
}
