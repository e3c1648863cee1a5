package com.renlevio.transport.driver.ui.home.adapter;

import com.renlevio.transport.base.adapter.BaseDictAdapter;
import com.renlevio.transport.base.bean.DictBean;

import java.util.List;

/**
 * Dictionary chips of the cargo filter: BaseDictAdapter, plus a collapsed state that shows only
 * the first {@link #COLLAPSED_COUNT} entries.
 */
public class DictAdapter extends BaseDictAdapter {

    public static final int COLLAPSED_COUNT = 8;
    private static final String UNLIMITED = "不限";

    private boolean collapsed = true;

    public DictAdapter(boolean multiple) {
        super(multiple);
    }

    /**
     * The live list of selected entries.
     */
    public List<DictBean> getSelectedItems() {
        return getSelectedList();
    }

    /**
     * Back to the default: the leading "不限" entry when there is one, otherwise nothing.
     */
    public void resetSelection() {
        DictBean first = getItemOrNull(0);
        if (first != null && UNLIMITED.equals(first.getValue())) {
            selectFirst();
        } else {
            reset();
        }
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
        notifyDataSetChanged();
    }

    @Override
    protected int getDefItemCount() {
        int count = super.getDefItemCount();
        return collapsed ? Math.min(COLLAPSED_COUNT, count) : count;
    }
}
