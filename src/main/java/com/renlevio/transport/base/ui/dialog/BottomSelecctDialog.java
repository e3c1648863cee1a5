/*
 * Bottom sheet for picking one item from a list. The Builder fills a BaseQuickAdapter through
 * setDate, and each row's text comes from the OnListener when one is set, otherwise from
 * String.valueOf of the item. A row tap or the cancel button first dismisses the sheet, then calls
 * the listener with the dialog and, for a pick, the row position.
 */
package com.renlevio.transport.base.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.base.BaseDialog;
import com.renlevio.transport.base.R;
import com.renlevio.transport.base.utils.AndroidUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 底部单选列表
 */
public final class BottomSelecctDialog {

    public interface OnListener {

        /**
         * 条目显示的文字
         */
        String getText(int position);

        /**
         * 选择条目时回调（对话框已关闭）
         */
        void onSelected(BaseDialog dialog, int position);

        /**
         * 点击取消时回调（对话框已关闭）
         */
        default void onCancel(BaseDialog dialog) {
            SelectListenerDefaults.onCancel(this, dialog);
        }
    }

    /**
     * Bottom sheet with one row per item over a cancel button. Row texts come from
     * {@link OnListener#getText(int)}; a tap picks the row and closes the sheet.
     */
    public static final class Builder<T> extends BaseDialog.Builder<Builder<T>> {

        private final BaseQuickAdapter<T, BaseViewHolder> mAdapter;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.base_dialog_bottom_select);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            setGravity(Gravity.BOTTOM);

            RecyclerView recyclerView = findViewById(R.id.rv_select_list);
            mAdapter = new BaseQuickAdapter<T, BaseViewHolder>(R.layout.base_item_dialog_text) {
                @Override
                protected void convert(@NonNull BaseViewHolder holder, T item) {
                    // Text is asked for by layout position, so getText receives the row's index in
                    // the current list rather than the item itself.
                    int position = holder.getLayoutPosition();
                    holder.setText(R.id.tv_item_text, mListener != null ? mListener.getText(position) : String.valueOf(item));
                }
            };
            mAdapter.setOnItemClickListener((adapter, view, position) -> {
                // Taps that AndroidUtil.isFastDoubleClick reports as too quick are dropped, so one
                // double tap yields at most one selection.
                if (AndroidUtil.isFastDoubleClick()) {
                    return;
                }
                // Dismissing before the callback gives the listener an already closed dialog, as
                // the interface promises.
                dismiss();
                if (mListener != null) {
                    mListener.onSelected(getDialog(), position);
                }
            });
            recyclerView.setAdapter(mAdapter);
            // Sends clicks on the cancel button to this builder's onClick.
            setOnClickListener(R.id.btnCancel);
        }

        public Builder<T> setDate(List<? extends T> data) {
            // The data is copied into a new ArrayList, so the adapter keeps its own list rather
            // than the caller's.
            mAdapter.setList(data == null ? null : new ArrayList<T>(data));
            return this;
        }

        public Builder<T> setListener(OnListener listener) {
            mListener = listener;
            // Visible rows are rebound because their text depends on whether a listener is set.
            mAdapter.notifyDataSetChanged();
            return this;
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.btnCancel) {
                dismiss();
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            }
        }
    }
}
