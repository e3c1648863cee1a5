/*
 * Shows a list of strings as selectable text rows, in single-choice or multi-choice mode. A row
 * click toggles that string in selectList, and convert marks a row's text view selected when its
 * string is in that list.
 */
package com.renlevio.transport.base.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.R;
import com.renlevio.transport.base.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class BaseStringAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * When false, selecting a string first clears the other choices; when true, selections
     * accumulate.
     */
    boolean multipe = false;
    boolean canClickable = true;//是否可点击
    private List<String> selectList = new ArrayList<>();
    /**
     * Both constructors install the same click handler, which does nothing while canClickable is
     * false.
     */
    public BaseStringAdapter(boolean multipe){
        super(R.layout.base_item_checked_textview);
        this.multipe = multipe;
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    if(canClickable){
                        toggle(getItem(position));
                    }

            }
        });

    }
    public BaseStringAdapter(int resId,boolean multipe) {
        super(resId);
        this.multipe = multipe;
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if(canClickable){
                    toggle(getItem(position));
                }

            }
        });
    }

    public void setCanClickable(boolean canClickable) {
        this.canClickable = canClickable;
    }

    public void setMultipe(boolean multipe) {
        this.multipe = multipe;
    }

    /**
     * Returns whether the item is selected after the call, and returns false for an empty string.
     * Matching uses equals, so duplicate strings share one state. In single mode with "A"
     * selected, toggling "B" leaves ["B"] and returns true.
     */
    public boolean toggle(String item){
        if(StringUtil.isEmpty(item)){
            return false;
        }
        if(selectList.contains(item)){
            selectList.remove(item);
        }else{
            if(!multipe){
                selectList.clear();
            }
            selectList.add(item);
        }
        notifyDataSetChanged();
        return selectList.contains(item);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        TextView textView = holder.getView(R.id.textView);
        textView.setText(item);
        textView.setSelected(selectList.contains(item));
    }

    public void reset() {
        selectList.clear();
        notifyDataSetChanged();
    }

    /**
     * Selects only the first row, or clears the selection when the list is empty.
     */
    public void selectFirst() {
        selectList.clear();
        String first = getItemOrNull(0);
        if(first!=null){
            selectList.add(first);
        }
        notifyDataSetChanged();
    }
    /**
     * Returns the live list, so changes the caller makes show up on the next redraw.
     */
    public List<String> getSelectedList() {
        return  selectList;
    }
}
