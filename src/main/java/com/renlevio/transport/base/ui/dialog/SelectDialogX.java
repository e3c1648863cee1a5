/*
 * Shows a bottom-anchored dialog listing items as checkable rows and lets the user pick between a
 * minimum and a maximum number of them. The picks are reported as a map from row position to item.
 * The Builder inflates the layout and hands list data, preselection and limits to the private
 * adapter. On confirm it checks the size of the adapter's selection map against the minimum before
 * dismissing and calling the listener. The adapter owns that map: item taps add, remove or replace
 * entries, and each row reads it when bound. After data is set, the Builder waits for one layout
 * pass, then caps the list height at three quarters of the screen.
 */
package com.renlevio.transport.base.ui.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.toast.ToastUtils;
import com.renlevio.transport.base.R;
import com.renlevio.transport.base.action.ToastAction;
import com.renlevio.transport.base.adapter.AppAdapter;
import com.renlevio.transport.base.utils.AndroidUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public final class SelectDialogX {

    /**
     * Serves as its own layout-change listener and Runnable: setList registers it for one layout
     * event, and that event posts it so run performs the height check.
     */
    public static final class Builder
            extends BaseDialog.Builder<Builder>
            implements View.OnLayoutChangeListener, Runnable {

        private final RecyclerView mRecyclerView;
        private final SelectAdapter mAdapter;

        private final TextView tvTitle;
        private final TextView tvCancel;
        private final TextView tvConfirm;

        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setGravity(Gravity.BOTTOM);
            setCanceledOnTouchOutside(true);

            setContentView(R.layout.select_dialogx);

            mRecyclerView = findViewById(R.id.rv_select_list);
            // With no item animator, the notifyItemChanged calls from selection taps rebind rows
            // in place without a change animation.
            mRecyclerView.setItemAnimator(null);

            tvTitle = findViewById(R.id.tvTitle);
            tvCancel = findViewById(R.id.btnCancel);
            tvConfirm = findViewById(R.id.btnConfirm);

            mAdapter = new SelectAdapter(getContext());
            mRecyclerView.setAdapter(mAdapter);

            // Routes both buttons to onClick below.
            setOnClickListener(R.id.btnConfirm, R.id.btnCancel);
        }

        /**
         * Each int is resolved as a string resource, so two ids give a two-element list of their
         * texts in the same order.
         */
        public Builder setList(int... id) {
            List<String> data = new ArrayList<>(id.length);
            for (int item : id) {
                data.add(getString(item));
            }
            return setList(data);
        }

        public Builder setList(String... data) {
            return setList(Arrays.asList(data));
        }

        /**
         * Positions in this list become the keys of the selection map reported to the listener.
         */
        public Builder setList(List data) {
            mAdapter.setData(data);
            mRecyclerView.addOnLayoutChangeListener(this);
            return this;
        }

        /**
         * The adapter stores each position together with the item currently at it, so call this
         * after setList; earlier selections are kept, and the maximum is not checked here.
         */
        public Builder setSelect(int... position) {
            mAdapter.setSelect(position);
            return this;
        }

        /**
         * Items not found in the current list are skipped, so this also belongs after setList.
         */
        public Builder setSelect(Object... data) {
            mAdapter.setSelect(data);
            return this;
        }

        public Builder setMaxSelect(int max) {
            mAdapter.setMaxSelect(max);
            return this;
        }

        public Builder setMinSelect(int min) {
            mAdapter.setMinSelect(min);
            return this;
        }

        /**
         * Setting both limits to 1 also makes tapping the selected row leave it selected instead
         * of clearing it.
         */
        public Builder setSingleSelect() {
            mAdapter.setSingleSelect();
            return this;
        }

        public Builder setTitle(String title) {
            tvTitle.setText(title);
            return this;
        }

        public Builder setCancelText(String cancel) {
            tvCancel.setText(cancel);
            return this;
        }

        public Builder setConfirmText(String confirm) {
            tvConfirm.setText(confirm);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            // Taps that AndroidUtil reports as a rapid repeat are ignored, so one double tap
            // cannot confirm twice.
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }

            int viewId = view.getId();
            if (viewId == R.id.btnConfirm) {
                HashMap<Integer, Object> selectSet = mAdapter.getSelectSet();
                // Example: with a minimum of 2 and one row picked, the hint is formatted with 2
                // and the dialog stays open.
                if (selectSet.size() >= mAdapter.getMinSelect()) {
                    dismiss();
                    // noinspection unchecked
                    if (mListener == null) return;
                    // The listener receives the adapter's own map, so later changes to the adapter
                    // show through it.
                    mListener.onSelected(getDialog(), selectSet);
                } else {
                    ToastUtils.show(String.format(getString(R.string.select_min_hint), mAdapter.getMinSelect()));
                }
            } else if (viewId == R.id.btnCancel) {
                dismiss();
                if (mListener == null) return;
                // Within this class, onCancel is called only from the cancel button, not when the
                // dialog closes by a touch outside.
                mListener.onCancel(getDialog());
            }
        }

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Unregistering at once means the height check runs only once after each setList;
            // posting defers it until the current layout pass has finished.
            mRecyclerView.removeOnLayoutChangeListener(this);
            post(this);
        }

        @Override
        public void run() {
            ViewGroup.LayoutParams layoutParams = mRecyclerView.getLayoutParams();
            // Integer division happens first: a height of 1920 gives 480 * 3 = 1440, and 1918
            // gives 479 * 3 = 1437.
            int maxHeight = getScreenHeight() / 4 * 3;
            if (mRecyclerView.getHeight() > maxHeight) {
                if (layoutParams.height != maxHeight) {
                    layoutParams.height = maxHeight;
                    mRecyclerView.setLayoutParams(layoutParams);
                }
            } else {
                // A short list goes back to wrap_content, so a list that was capped earlier can
                // shrink again.
                if (layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    mRecyclerView.setLayoutParams(layoutParams);
                }
            }
        }

        private int getScreenHeight() {
            DisplayMetrics mDisplayMetrics = getResources().getDisplayMetrics();
            return mDisplayMetrics.heightPixels;
        }
    }

    /**
     * Holds the selection map and the limits; onItemClick is where user taps change the selection.
     */
    private static final class SelectAdapter
            extends AppAdapter<Object>
            implements BaseAdapter.OnItemClickListener {

        /** 最少选择数 */
        private int mMinSelect = 1;
        /** 最多选择数 */
        private int mMaxSelect = Integer.MAX_VALUE;

        /** 已选择的条目位置 */
        private final HashMap<Integer, Object> mSelectSet = new HashMap<>();

        private SelectAdapter(Context context) {
            super(context);
            // The adapter handles its own row taps.
            setOnItemClickListener(this);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder();
        }

        /**
         * 设置已选择的条目
         */
        private void setSelect(int... position) {
            // A null array is ignored; a repeated position overwrites its entry with the same
            // item.
            if (position == null) return;
            for (int i : position) {
                mSelectSet.put(i, getItem(i));
            }
            notifyDataSetChanged();
        }

        private void setSelect(Object... data) {
            if (data == null) return;
            for (Object i : data) {
                if (containsItem(i)) {
                    mSelectSet.put(getItemPosition(i), i);
                }
            }
            notifyDataSetChanged();
        }

        /**
         * 设置最多选择的数量
         */
        private void setMaxSelect(int max) {
            mMaxSelect = max;
        }

        /**
         * 设置最少选择的数量
         */
        private void setMinSelect(int min) {
            mMinSelect = min;
        }

        private int getMinSelect() {
            return mMinSelect;
        }

        /**
         * 设置单选
         */
        private void setSingleSelect() {
            setMaxSelect(1);
            setMinSelect(1);
        }

        /**
         * 是否是单选
         */
        private boolean isSingleSelect() {
            return (mMaxSelect == 1) && (mMinSelect == 1);
        }

        /**
         * 获取已经选中的下标集合
         */
        private HashMap<Integer, Object> getSelectSet() {
            return mSelectSet;
        }

        /**
         * Tapping a selected row removes it unless both limits are 1. With a maximum of 1 and a
         * minimum of 0, it is removed. Tapping an unselected row adds it while the count is below
         * the maximum; otherwise the max hint shows. For example, with a maximum of 3 and three
         * rows picked, a fourth tap only toasts.
         */
        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            if (mSelectSet.containsKey(position)) {
                if (!isSingleSelect()) {
                    mSelectSet.remove(position);
                    notifyItemChanged(position);
                }
                return;
            }

            if (mMaxSelect == 1) {
                // 最多只能选一个时，先清空之前的选择
                mSelectSet.clear();
                // The previously selected position is not tracked, so every row is rebound to
                // clear its old check.
                notifyDataSetChanged();
            }

            if (mSelectSet.size() < mMaxSelect) {
                mSelectSet.put(position, getItem(position));
                notifyItemChanged(position);
            } else {
                ToastAction.toastShort(String.format(getString(R.string.select_max_hint), mMaxSelect));
            }
        }

        private final class ViewHolder
                extends AppAdapter<?>.ViewHolder {

            private final TextView mTextView;
            private final CheckBox mCheckBox;

            ViewHolder() {
                super(R.layout.select_item);
                mTextView = findViewById(R.id.tv_select_text);
                mCheckBox = findViewById(R.id.tv_select_checkbox);
            }

            @Override
            public void onBindView(int position) {
                mTextView.setText(getItem(position).toString());
                // The checkbox only mirrors mSelectSet; selection changes go through the adapter's
                // onItemClick.
                mCheckBox.setChecked(mSelectSet.containsKey(position));
                if (mMaxSelect == 1) {
                    mCheckBox.setClickable(false);
                } else {
                    mCheckBox.setEnabled(false);
                }
            }
        }
    }

    /**
     * T is the item type of the list; onCancel defaults to doing nothing, so only onSelected must
     * be implemented.
     */
    public interface OnListener<T> {

        /**
         * 当选择列表项时
         *
         * @param dialog    对话框对象
         * @param selectSet 已被选中的下标的集合
         */
        void onSelected(BaseDialog dialog, HashMap<Integer, T> selectSet);

        /**
         * 当取消选择时
         *
         * @param dialog 对话框对象
         */
        default void onCancel(BaseDialog dialog) {}
    }
}
