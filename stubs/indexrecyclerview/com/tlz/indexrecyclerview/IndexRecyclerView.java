// Stand-in for the IndexRecyclerView library (com.tlz.indexrecyclerview): only what this app calls.
package com.tlz.indexrecyclerview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView with an index bar on the right: one letter per section; tapping a letter scrolls
 * its section header to the top.
 */
public class IndexRecyclerView extends FrameLayout {
    private final RecyclerView recyclerView;
    private final LinearLayout indexBar;
    private SampleIndexRecyclerViewAdapter<?, ?, ?> adapter;
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            buildIndexBar();
        }
    };

    public IndexRecyclerView(Context context) {
        this(context, null);
    }

    public IndexRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indexBar = new LinearLayout(context);
        indexBar.setOrientation(LinearLayout.VERTICAL);
        indexBar.setGravity(Gravity.CENTER);
        addView(indexBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(SampleIndexRecyclerViewAdapter<?, ?, ?> adapter) {
        if (this.adapter != null) {
            this.adapter.asRecyclerAdapter().unregisterAdapterDataObserver(observer);
        }
        this.adapter = adapter;
        if (adapter == null) {
            recyclerView.setAdapter(null);
        } else {
            adapter.asRecyclerAdapter().registerAdapterDataObserver(observer);
            recyclerView.setAdapter(adapter.asRecyclerAdapter());
        }
        buildIndexBar();
    }

    private void buildIndexBar() {
        indexBar.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getData().size(); i++) {
            final int section = i;
            TextView letter = new TextView(getContext());
            letter.setText(adapter.getData().get(i).getIndex());
            letter.setTextColor(Color.DKGRAY);
            letter.setPadding(12, 2, 12, 2);
            letter.setOnClickListener(v -> scrollToSection(section));
            indexBar.addView(letter);
        }
    }

    private void scrollToSection(int section) {
        int position = adapter.positionOfSection(section);
        if (position < 0) {
            return;
        }
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            ((LinearLayoutManager) lm).scrollToPositionWithOffset(position, 0);
        } else {
            recyclerView.scrollToPosition(position);
        }
    }
}
