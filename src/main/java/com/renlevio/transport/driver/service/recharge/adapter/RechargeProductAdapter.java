/*
 * Lists recharge products and keeps a single selection. Tapping a product selects it and drops any
 * earlier choice, while tapping the selected one clears the selection. The choice lives in
 * selectList, and each bind marks ll_item as selected when its product is in that list. Callers
 * read the choice through getSelectedItem after their own click listener is told of the tap.
 */
package com.renlevio.transport.driver.service.recharge.adapter;

import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.driver.service.R;
import com.renlevio.transport.driver.service.recharge.bean.PhoneBelongingToBean;

import java.util.ArrayList;
import java.util.List;

public class RechargeProductAdapter extends BaseQuickAdapter<PhoneBelongingToBean.ProductListBean, BaseViewHolder> {
    /**
     * Holds zero or one product; lookups use contains, so matching follows ProductListBean's
     * equals.
     */
    private final List<PhoneBelongingToBean.ProductListBean> selectList;

    private OnItemClickListener onItemClickListener;

    public RechargeProductAdapter() {
        super(R.layout.ser_item_recharge_product);
        selectList = new ArrayList<>();
        // The library listener runs toggle first, so the outer listener already sees the updated
        // selection.
        setOnItemClickListener((adapter, view, position) -> {
            toggle(getItem(position));
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(view, position);
            }
        });
    }

    /**
     * This overload takes the adapter's own two-argument interface and only stores it; the library
     * listener set in the constructor still performs the toggle.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private boolean toggle(PhoneBelongingToBean.ProductListBean phoneNumber) {
        boolean selected;
        if (selectList.contains(phoneNumber)) {
            selectList.remove(phoneNumber);
            selected = false;
        } else {
            // Clearing before adding keeps at most one selected product.
            selectList.clear();
            selectList.add(phoneNumber);
            selected = true;
        }
        // Rebinds every row because both the newly selected and the previously selected rows must
        // redraw.
        notifyDataSetChanged();
        return selected;
    }

    public List<PhoneBelongingToBean.ProductListBean> getSelectedItem() {
        // Returns the live list, not a copy: after tapping product A it holds [A], and after
        // tapping A again it is empty.
        return selectList;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, PhoneBelongingToBean.ProductListBean item) {
        LinearLayout layoutItem = (LinearLayout) holder.getView(R.id.ll_item);
        layoutItem.setSelected(selectList.contains(item));


        TextView tvPrice = (TextView) holder.getView(R.id.tv_price);
        TextView tvCostPrice = (TextView) holder.getView(R.id.tv_cost_price);
        Typeface typeface = ResourcesCompat.getFont(getContext(), R.font.task_number);
        // getFont can return null, in which case both prices keep the layout's typeface.
        if (typeface != null) {
            tvPrice.setTypeface(typeface);
            tvCostPrice.setTypeface(typeface);
        }

        tvPrice.setText(item.price);
        tvCostPrice.setText(String.format("特惠售价 %s元", item.costPrice));
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
