/*
 * Offers a choice between two fixed plate colors, blue and yellow, each drawn with its own
 * background drawable and text color. One selected PlateBean is held and compared to each row by
 * plate code only. A row tap, onItemClick or setSelectedItem replaces the selection and redraws
 * every row. The selected row shows a check mark and grows to 1.2 scale, and the others are reset
 * to normal size.
 */
package com.renlevio.transport.driver.ui.mine.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.driver.R;

import java.util.Objects;

/**
 * 车牌颜色选择适配器
 */
public class PlateColorAdaper extends BaseQuickAdapter<PlateColorAdaper.PlateBean, BaseViewHolder> {

    /**
     * Null until something is chosen. It may be an instance from outside the list, since matching
     * uses only plateCode.
     */
    PlateBean selectedItem;

    /**
     * A bean built with only a code is enough: new PlateBean("2") marks the yellow entry as
     * selected.
     */
    public void setSelectedItem(PlateBean selectedItem) {
        this.selectedItem = selectedItem;
        notifyDataSetChanged(); // 通知数据集已更改，刷新RecyclerView
    }

    public PlateColorAdaper() {
        super(R.layout.item_plate_color);

        int parseColor = Color.parseColor("#333333");
        // -1 as an ARGB int is opaque white, used for the blue plate's text; yellow uses dark gray
        // #333333.
        addData(new PlateBean("1", "蓝色", -1, R.drawable.plate_blue));
        addData(new PlateBean("2", "黄色", parseColor, R.drawable.plate_yellow));

        // 设置item点击监听器
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // 设置新的selectedItem
                selectedItem = getItemOrNull(position);
                notifyDataSetChanged(); // 通知数据集已更改，刷新RecyclerView
            }
        });
    }

    /**
     * Programmatic counterpart to a row tap, with the same effect and the same null result for an
     * out-of-range position.
     */
    public void onItemClick(int position) {
        // 设置新的selectedItem
        selectedItem = getItemOrNull(position);
        notifyDataSetChanged(); // 通知数据集已更改，刷新RecyclerView
    }

    public PlateBean getSelectedItem() {
        return selectedItem;
    }

    @Override
    protected void convert(BaseViewHolder holder, PlateBean item) {
        ImageView ivCheck = holder.getView(R.id.ivChecked);
        TextView textView = holder.getView(R.id.textView);
        textView.setBackgroundResource(item.getResId());
        textView.setText(item.getText());
        textView.setTextColor(item.getTextColor());
        // 设置当前item的状态
        if (item.equals(selectedItem)) {
            ivCheck.setVisibility(View.VISIBLE);
            textView.animate().scaleX(1.2f).scaleY(1.2f).setDuration(200).start(); // 缩放动画

        } else {
            ivCheck.setVisibility(View.GONE);
            // 设置当前item的状态
            textView.setScaleX(1f);
            textView.setScaleY(1f);

        }
    }

    /**
     * Plain holder for one color option; equality and hashCode depend only on plateCode, so two
     * beans with the same code and different text or colors count as equal.
     */
    public static class PlateBean {
        public int resId;
        public String plateCode;
        public String text;
        public int textColor;

        // 添加一个默认构造函数
        public PlateBean() {
        }

        public PlateBean(String plateCode) {

            this.plateCode = plateCode;
        }

        public PlateBean(String plateCode, String text, int textColor, int resId) {
            this.plateCode = plateCode;
            this.resId = resId;
            this.text = text;
            this.textColor = textColor;
        }

        public int getResId() {
            return resId;
        }

        public void setResId(int resId) {
            this.resId = resId;
        }

        public String getPlateCode() {
            return plateCode;
        }

        public void setPlateCode(String plateCode) {
            this.plateCode = plateCode;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getTextColor() {
            return textColor;
        }

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof PlateBean)) return false;
            PlateBean plateBean = (PlateBean) o;
            return Objects.equals(plateCode, plateBean.plateCode);
        }

        @Override
        public int hashCode() {
            return Objects.hash(plateCode);
        }
    }
}
