/*
 * Shows truck brands as lettered sections in the indexed list inside the sell-truck drawer. Each
 * BrandBean is one section: its header shows the letter and its rows show DictBean values. Tapping
 * a row hands that DictBean to the listener the activity set.
 */
package com.renlevio.transport.driver.service.selltruck;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.bean.DictBean;
import com.renlevio.transport.base.observer.callback.ActivitySimpleCallBack;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.service.R;
import com.tlz.indexrecyclerview.SampleIndex;
import com.tlz.indexrecyclerview.SampleIndexRecyclerViewAdapter;

import java.util.List;

public class BrandAdapter extends SampleIndexRecyclerViewAdapter<BrandAdapter.BrandBean,
        BaseViewHolder, BaseViewHolder> {

    /**
     * Must be set before rows are bound; rows bound while it is null get no click handler.
     */
    ActivitySimpleCallBack<DictBean> onItemClickListener;

    public void setOnItemClickListener(ActivitySimpleCallBack<DictBean> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View iv = inflater.inflate(R.layout.ser_layout_brand_item, parent, false);
        return new BaseViewHolder(iv);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateIndexViewHolder(@NonNull ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View iv = inflater.inflate(R.layout.ser_layout_brand_header, parent, false);
        return new BaseViewHolder(iv);
    }

    @Override
    public void onBindIndexViewHolder(@NonNull BaseViewHolder holder, int section,
                                      @NonNull BrandBean brandBean) {
        holder.setText(R.id.textView, brandBean.getIndex());
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int section, @NonNull BrandBean brandBean, int index) {
        // Here index is the row's position inside this section's sub-list.
        DictBean dataBean = brandBean.getSubData(index);
        holder.setText(R.id.textView, dataBean.getValue());
        if (onItemClickListener != null) {
            // The click reports the whole DictBean, so the caller gets both its value and its
            // code.
            holder.getView(R.id.textView).setOnClickListener((v) -> {
                onItemClickListener.onCallBack(dataBean);
            });
        }
    }

    /**
     * One section: the index string passed to SampleIndex and the brands filed under it.
     */
    public static class BrandBean extends SampleIndex {

        public BrandBean(String index) {
            super(index);
        }

        public String text;
        private List<DictBean> subList;

        public void setSubList(List<DictBean> subList) {
            this.subList = subList;
        }

        /**
         * Returns null for an empty list or for an index outside 0 to size-1, instead of throwing.
         */
        public DictBean getSubData(int index) {
            if (StringUtil.isListValidate(subList) && index > -1 && index < subList.size()) {
                return subList.get(index);
            }
            return null;
        }

        @Override
        public int getDataCount() {
            // A section whose sub-list was never set counts as zero rows.
            return subList == null ? 0 : subList.size();
        }
    }
}
