/*
 * Keeps a selection list of CityBean items beside the shown data, and convert marks each row's
 * text view selected when its item is in that list. A click toggles the clicked row, with special
 * rules when the first row is named "全省": clicking it clears all other picks, clicking any other
 * row drops it, and an empty selection falls back to it. In single mode toggle replaces the
 * selection; in multiple mode it adds to it.
 */
package com.renlevio.transport.driver.ui.dialog.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.bean.CityBean;
import com.renlevio.transport.driver.R;

import java.util.ArrayList;
import java.util.List;

public class SelectCityRouteAdapter extends BaseQuickAdapter<CityBean, BaseViewHolder> {

    boolean multipe = false;

    public SelectCityRouteAdapter(int layoutResId, boolean multiple) {
        super(layoutResId);
        this.multipe = multiple;
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                CityBean item = getItem(position);
                // Example: with "全省" first and cities A and B picked, clicking row 0 clears A and
                // B, and toggle then selects "全省"; clicking it again clears and re-adds it, so it
                // stays selected.
                if (position == 0) {
                    if ("全省".equals(item.getName())) {
                        selectList.clear();
                    }
                } else if ("全省".equals(getItem(0).getName())) selectList.remove(getItem(0));

                toggle(item);
                // Unselecting the last picked city leaves the list empty, so "全省" is selected
                // again.
                if (selectList.isEmpty() && "全省".equals(getItem(0).getName()))
                    selectFirst();
            }
        });
    }

    public SelectCityRouteAdapter(boolean multiple) {
        this(R.layout.item_checked_textview, multiple);
    }

    private List<CityBean> selectList = new ArrayList<>();

    /**
     * Returns true only when the item is added; removal returns false. Each call refreshes the
     * whole list.
     */
    public boolean toggle(CityBean item) {
        boolean changed = false;
        if (selectList.contains(item)) {
            selectList.remove(item);
        } else {
            changed = true;
            if (!multipe) {
                selectList.clear();
            }
            selectList.add(item);
        }
        notifyDataSetChanged();
        return changed;
    }

    public void select(CityBean item) {
        if (!selectList.contains(item)) {
            selectList.add(item);
            notifyDataSetChanged();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, CityBean item) {
        TextView textView = helper.getView(R.id.textView);
        textView.setText(item.getName());
        textView.setSelected(selectList.contains(item));
    }

    public void reset() {
        selectList.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so changes by the caller alter the highlighted rows.
     */
    public List<CityBean> getSelectedItem() {
        return selectList;
    }

    public void selectFirst() {
        selectList.clear();
        CityBean item = getItemOrNull(0);
        if (item != null) {
            selectList.add(item);
        }
        notifyDataSetChanged();
    }

    @Override
    public void remove(CityBean CityBean) {
        this.selectList.remove(CityBean);
        this.notifyDataSetChanged();
    }
}
