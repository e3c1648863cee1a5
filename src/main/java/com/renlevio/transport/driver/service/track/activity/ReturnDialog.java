/*
 * Builds a centered dialog that shows date strings in a grid, with a tip stating how many there
 * are. Back press and outside touches do not close it, and the confirm button dismisses it.
 * Callers create the Builder and call setData so that the tip and the list are filled.
 */
package com.renlevio.transport.driver.service.track.activity;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.base.BaseDialog;
import com.hjq.shape.view.ShapeTextView;
import com.renlevio.transport.base.widget.WrapGridLayoutManager;
import com.renlevio.transport.driver.service.R;

import java.util.List;

public class ReturnDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {
        private RecyclerView listView;
        private BaseQuickAdapter<String, BaseViewHolder> dateAdapter;
        private TextView tvTip;
        private ShapeTextView btnConfirm;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.ser_dialog_return);
            setAnimStyle(BaseDialog.ANIM_IOS);
            setGravity(Gravity.CENTER);
            setCanceledOnTouchOutside(false);
            setCancelable(false);
            listView = findViewById(R.id.listView);
            // Starts as a two-column grid. setData replaces the layout manager to suit the item
            // count.
            listView.setLayoutManager(new WrapGridLayoutManager(getContext(), 2));
            dateAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.ser_item_return) {
                @Override
                protected void convert(@NonNull BaseViewHolder holder, String item) {
                    holder.setText(R.id.textView, item);
                }
            };
            listView.setAdapter(dateAdapter);
            tvTip = findViewById(R.id.tvTip);
            btnConfirm = findViewById(R.id.btnConfirm);

            btnConfirm.setOnClickListener(v -> dismiss());
        }

        public Builder setData(List<String> dataList) {
            // The tip embeds the number of dates, for example 3 for a three-item list. dataList
            // must not be null, because size() is called on it here first.
            String tipStr = String.format("以上%d天日期无轨迹信息，支付金额已原路返回，具体到账时间以银行到账时间为准。", dataList.size());
            tvTip.setText(tipStr);
            // More than one date gets two columns. A single date or an empty list gets one column.
            if (dataList.size() > 1) {
                listView.setLayoutManager(new WrapGridLayoutManager(getContext(), 2));
            } else {
                listView.setLayoutManager(new WrapGridLayoutManager(getContext(), 1));
            }
            dateAdapter.setList(dataList);
            return this;
        }

    }
}
