/*
 * Shows a bottom sheet that lists arbitrary objects as text and reports the tapped entry. Entries
 * go in through either setList overload, both ending in a private copy handed to the adapter. A
 * tap closes the sheet and then passes the listener the position and that same object, so callers
 * can get their own data back.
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
import java.util.Arrays;
import java.util.List;

/**
 * desc   : 菜单选择框
 */
public final class MenuDialog {

    public interface OnListener {

        /**
         * 选择条目时回调（对话框已关闭）
         */
        void onSelected(BaseDialog dialog, int position, Object data);
    }

    /**
     * Bottom sheet listing the given entries (shown with toString) over a cancel button.
     */
    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final BaseQuickAdapter<Object, BaseViewHolder> mAdapter;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.base_dialog_menu);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            setGravity(Gravity.BOTTOM);

            RecyclerView recyclerView = findViewById(R.id.rv_menu_list);
            mAdapter = new BaseQuickAdapter<Object, BaseViewHolder>(R.layout.base_item_dialog_text) {
                @Override
                protected void convert(@NonNull BaseViewHolder holder, Object item) {
                    // String.valueOf prints a null entry as the text "null" instead of failing.
                    holder.setText(R.id.tv_item_text, String.valueOf(item));
                }
            };
            mAdapter.setOnItemClickListener((adapter, view, position) -> {
                // While AndroidUtil.isFastDoubleClick returns true the tap is ignored, so a quick
                // second tap cannot select an entry twice.
                if (AndroidUtil.isFastDoubleClick()) {
                    return;
                }
                // Closed first, so the listener always gets a dialog that is already dismissed.
                dismiss();
                if (mListener != null) {
                    mListener.onSelected(getDialog(), position, mAdapter.getItem(position));
                }
            });
            recyclerView.setAdapter(mAdapter);
            setOnClickListener(R.id.tv_menu_cancel);
        }

        public Builder setList(String... data) {
            return setList(Arrays.asList(data));
        }

        public Builder setList(List<?> data) {
            // Copied into a new ArrayList, so the adapter holds its own growable list that is
            // separate from the caller's; for the varargs overload, that caller's list is a
            // fixed-size Arrays.asList view.
            mAdapter.setList(data == null ? null : new ArrayList<Object>(data));
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_menu_cancel) {
                dismiss();
            }
        }
    }
}
