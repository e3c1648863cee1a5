/*
 * List adapter for DictBean items that keeps a selection list and marks each row's TextView as
 * selected when its item is in that list. Clicks go through toggle, with extra rules when the
 * first item's value is "不限". Picking it clears other choices, picking anything else drops it, and
 * an empty selection falls back to it.
 */
package com.renlevio.transport.base.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.R;
import com.renlevio.transport.base.bean.DictBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 字典-adapter
 *
 */
public class BaseDictAdapter extends BaseQuickAdapter<DictBean, BaseViewHolder> {
    /**
     * True allows several selections; setSingleMode stores the inverse of its argument.
     */
    boolean multipe = false;

    public void setSingleMode(boolean single) {
        multipe = !single;
    }

    /**
     * getSelectedList returns this same list object, so callers see and can change the live
     * selection.
     */
    private List<DictBean> selectList = new ArrayList<>();

    public BaseDictAdapter(boolean mutipe) {
        this(R.layout.base_item_checked_textview, mutipe);
    }

    public BaseDictAdapter(int layoutId, boolean mutipe) {
        super(layoutId);
        this.multipe = mutipe;
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                DictBean dictBean = getItem(position);
                // Example with items [不限, A, B] in multiple mode: clicking A removes 不限 and adds
                // A; clicking A again empties the list, so selectFirst reselects 不限; clicking 不限
                // clears everything and toggle then adds it, so it always ends selected.
                if (position == 0) {
                    if ("不限".equals(dictBean.getValue())) {
                        selectList.clear();
                    }
                } else {
                    if ("不限".equals(getItem(0).getValue())) {
                        selectList.remove(getItem(0));
                    }
                }
                toggle(dictBean);
                if (selectList.isEmpty()) {
                    if ("不限".equals(getItem(0).getValue())) {
                        selectFirst();
                    }
                }
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder holder, DictBean item) {
        TextView textView = holder.getView(R.id.textView);
        textView.setText(item.getValue());
        // Selection is found with contains, so it follows DictBean's equals.
        textView.setSelected(selectList.contains(item));
    }

    public void reset() {
        selectList.clear();
        notifyDataSetChanged();
    }

    /**
     * 选择第一个
     */
    public void selectFirst() {
        selectList.clear();
        DictBean item = getItemOrNull(0);
        if (item != null)
            selectList.add(item);
        notifyDataSetChanged();
    }

    /**
     * 切换选择状态
     *
     * @param price 要切换的条目
     * @return 切换后的数据是否被选中
     */
    public boolean toggle(DictBean price) {
        if (selectList.contains(price)) {
            selectList.remove(price);
        } else {
            // In single mode the list is cleared before adding, so at most one item stays
            // selected.
            if (!multipe) {
                selectList.clear();
            }
            selectList.add(price);
        }
        notifyDataSetChanged();
        // Reports membership after the change, for example false when the item was just removed.
        return selectList.contains(price);
    }

    /**
     * @return 获取已经选择的内容
     */
    public List<DictBean> getSelectedList() {
        return selectList;
    }

    @Override
    protected int getDefItemCount() {
        return super.getDefItemCount();
    }
}
