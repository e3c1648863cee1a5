/*
 * Shows dictionary entries as tags that can be selected, in single or multiple mode. Each tap
 * toggles the tapped entry in selectList and redraws every row. convert marks a row selected when
 * selectList holds an entry equal to it. Callers read the choice through getSelectedItem or preset
 * it through selectedItem.
 */
package com.renlevio.transport.driver.service.job.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.driver.service.R;
import com.renlevio.transport.driver.service.job.bean.DataDictionaryBean;

import java.util.ArrayList;
import java.util.List;

public class PositionTypeAdapter extends BaseQuickAdapter<DataDictionaryBean, BaseViewHolder> {
    private boolean multipe = false;
    private List<DataDictionaryBean> selectList = new ArrayList<>();

    public PositionTypeAdapter(boolean multipe) {
        this(R.layout.ser_item_position_type, multipe);
    }

    public PositionTypeAdapter(int layoutResId, boolean multipe) {
        super(layoutResId);
        this.multipe = multipe;
        setOnItemClickListener((adapter, view, position) -> {
            DataDictionaryBean item = getItem(position);
            toggle(item);
        });
    }

    /**
     * Tapping a selected entry always deselects it, so single mode can also end with nothing
     * selected. In single mode, picking a new entry first clears the old one.
     */
    private boolean toggle(DataDictionaryBean bean) {
        boolean selected;
        if (selectList.contains(bean)) {
            selectList.remove(bean);
            selected = false;
        } else {
            if (!multipe) {
                selectList.clear();
            }
            selectList.add(bean);
            selected = true;
        }
        notifyDataSetChanged();
        return selected;
    }

    public List<DataDictionaryBean> getSelectedItem() {
        return selectList;
    }

    /**
     * The passed list is kept, not copied, so later taps add to and remove from the caller's own
     * list.
     */
    public void selectedItem(List<DataDictionaryBean> list) {
        selectList = list;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, DataDictionaryBean item) {
        TextView tv = (TextView) holder.getView(R.id.tv_type);
        tv.setText(item.value);
        tv.setSelected(selectList.contains(item));
    }

}
