/*
 * Shows a single-column wheel picker with a title, a cancel button and a confirm button. The
 * builder finds its views and styles the wheel when it is constructed. setData, setDefaultValue
 * and setDefaultPosition then feed the wheel; a default given before the data is stored and
 * applied once setData runs, so these setters can be called in any order. Confirm reads the
 * wheel's current position and item, passes them to the listener if one is set, and dismisses;
 * cancel only dismisses.
 */
package com.renlevio.transport.base.ui.dialog;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.gzuliyujiang.wheelpicker.contract.OnOptionPickedListener;
import com.github.gzuliyujiang.wheelpicker.widget.OptionWheelLayout;
import com.renlevio.transport.base.R;
import com.renlevio.transport.base.utils.DensityUtils;
import com.renlevio.transport.base.utils.StringUtil;

import java.util.List;

/**
 * desc   : 选择项对话框
 */
public class OptionDialog {

    public static final class Builder extends BaseBuilder<SelectDateDialog.Builder> {

        /**
         * Becomes true on the first setData call. Until then the default setters only store their
         * values, because the wheel has no data to select from.
         */
        private boolean initialized = false;
        private OnOptionPickedListener onOptionPickedListener;
        private TextView btnCancel;
        private TextView btnConfirm;
        private TextView tvTitle;
        private OptionWheelLayout wheelLayout;
        private List<?> data;
        private Object defaultValue;
        /**
         * A value of -1 means no default position was requested.
         */
        private int defaultPosition = -1;

        public Builder(Context context) {
            super(context);
            init();
        }

        void init() {
            btnCancel = findViewById(R.id.btnCancel);
            tvTitle = findViewById(R.id.tvTitle);
            btnConfirm = findViewById(R.id.btnConfirm);
            wheelLayout = findViewById(R.id.wheelLayout);
            //view样式自定义
            wheelLayout.setIndicatorEnabled(true);
            wheelLayout.setIndicatorColor(ContextCompat.getColor(getContext(), R.color.common_line_color));
            wheelLayout.setIndicatorSize(DensityUtils.dip2px(getContext(), 1));
            wheelLayout.setItemSpace(DensityUtils.dp2px(getContext(), 46));
            btnCancel.setOnClickListener(view -> dismiss());
            // Reads the selection at the moment of the tap, so it reflects any scrolling the user
            // did. The listener fires before dismiss.
            btnConfirm.setOnClickListener(view -> {
                if (onOptionPickedListener != null) {
                    int index = wheelLayout.getWheelView().getCurrentPosition();
                    Object item = wheelLayout.getWheelView().getCurrentItem();
                    onOptionPickedListener.onOptionPicked(index, item);
                }
                dismiss();
            });
        }

        public Builder setTitle(String text) {
            tvTitle.setText(text);
            return this;
        }

        public Builder setData(List<?> data) {
            this.data = data;
            initialized = true;
            wheelLayout.setData(data);
            // Reapplies defaults that were stored before the data arrived. If both are set, the
            // position is applied after the value, so the position wins.
            if (defaultValue != null) {
                wheelLayout.setDefaultValue(defaultValue);
            }
            if (defaultPosition != -1) {
                wheelLayout.setDefaultPosition(defaultPosition);
            }
            // Chooses the visible row count from the list size: two items show 3 rows, seven items
            // show 4. If StringUtil.isListValidate rejects the list, the current count is left
            // unchanged.
            if (StringUtil.isListValidate(data)) {
                if (data.size() <= 4) {
                    wheelLayout.setVisibleItemCount(3);
                } else {
                    wheelLayout.setVisibleItemCount(4);
                }
            }

            return this;
        }

        public Builder setDefaultValue(Object defaultValue) {
            this.defaultValue = defaultValue;
            //如果已经 初始化了
            if (initialized) {
                wheelLayout.setDefaultValue(defaultValue);
            }
            return this;
        }

        public Builder setDefaultPosition(int defaultPosition) {
            this.defaultPosition = defaultPosition;
            if (initialized) {
                wheelLayout.setDefaultPosition(defaultPosition);
            }
            return this;
        }

        public Builder setOnOptionPickedListener(OnOptionPickedListener onOptionPickedListener) {
            this.onOptionPickedListener = onOptionPickedListener;
            return this;
        }

        @Override
        protected int getLayoutId() {
            return R.layout.dialog_picker_option;
        }

        /**
         * Nothing extra to load; all setup happens in init and the setters.
         */
        @Override
        public void initData() {

        }

        @Override
        protected int[] getObserverActions() {
            // Returns no observer actions; onReceiverNotify below is left empty to match.
            return new int[0];
        }

        @Override
        public void onReceiverNotify(int action, Object param, int status) {

        }
    }
}
