/*
 * A load-more footer for BaseQuickAdapter lists. It inflates one layout and hands back its child
 * views for the loading, complete, fail and end states. Only the end view is configured: its hint
 * text, color, size and visibility come from fields changed through the setters. By default the
 * end view is hidden and its hint is empty.
 */
package com.renlevio.transport.base.widget;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.loadmore.BaseLoadMoreView;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.R;
import com.renlevio.transport.base.app.BaseApplication;

public class EmptyLoadMoreView extends BaseLoadMoreView {

    private String noMoreDataTip = "";
    /**
     * The color is read from the application context when the object is created, so that context
     * must already be available.
     */
    private int noMoreDataTextColor = BaseApplication.getMyAppContext().getColor(android.R.color.darker_gray);
    /**
     * Applied in sp units, not pixels.
     */
    private int noMoreDataTextSize = 12;
    private boolean showLoadEndView = false;

    public EmptyLoadMoreView() {
    }

    public void setNoMoreDataTip(String noMoreDataTip) {
        this.noMoreDataTip = noMoreDataTip;
    }

    public void setNoMoreDataTextColor(int noMoreDataTextColor) {
        this.noMoreDataTextColor = noMoreDataTextColor;
    }

    public void setNoMoreDataTextSize(int noMoreDataTextSize) {
        this.noMoreDataTextSize = noMoreDataTextSize;
    }

    public void setShowLoadEndView(boolean showLoadEndView) {
        this.showLoadEndView = showLoadEndView;
    }

    @Override
    public View getRootView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext())
                .inflate(R.layout.brvah_quick_view_load_more, parent, false);
    }

    @Override
    public View getLoadComplete(BaseViewHolder holder) {
        return holder.getView(R.id.load_more_load_complete_view);
    }

    @Override
    public View getLoadEndView(BaseViewHolder holder) {
        // The text and visibility are reapplied each time the end view is requested, so setter
        // changes show the next time the end state is displayed.
        View loadEndView = holder.getView(R.id.load_more_load_end_view);
        TextView endHintView = (TextView) loadEndView.findViewById(R.id.load_more_endHintView);
        // When the layout has no hint view, only the visibility below is applied.
        if (endHintView != null) {
            endHintView.setText(noMoreDataTip);
            endHintView.setTextColor(noMoreDataTextColor);
            endHintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, noMoreDataTextSize);
        }
        loadEndView.setVisibility(showLoadEndView ? View.VISIBLE : View.GONE);
        return loadEndView;
    }

    @Override
    public View getLoadFailView(BaseViewHolder holder) {
        return holder.getView(R.id.load_more_load_fail_view);
    }

    @Override
    public View getLoadingView(BaseViewHolder holder) {
        return holder.getView(R.id.load_more_loading_view);
    }

}
