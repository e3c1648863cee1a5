/*
 * Shows a year-month-day wheel picker with a title, a cancel button and a confirm button. The
 * constructor calls initView, which finds the views, styles the wheel and gives it a date range.
 * setTitleText and setRange later store their values and push them to the views that already
 * exist. Confirm dismisses the dialog, then reads the selected date and reports it to the date
 * listener with a zero-based month.
 */
package com.renlevio.transport.base.ui.dialog;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.gzuliyujiang.wheelpicker.contract.OnDatePickedListener;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.github.gzuliyujiang.wheelpicker.impl.UnitDateFormatter;
import com.github.gzuliyujiang.wheelpicker.widget.DateWheelLayout;
import com.renlevio.transport.base.R;
import com.renlevio.transport.base.utils.DensityUtils;
import com.renlevio.transport.base.utils.StringUtil;

public class SelectDateDialog {

    public static final class Builder extends BaseBuilder<Builder> {
        private OnDatePickedListener onDatePickedListener;
        private DateWheelLayout wheelLayout;
        private TextView tvTitle;
        private DateEntity startValue;
        private DateEntity endValue;
        private DateEntity defaultValue;
        private String title;

        public Builder(Context context) {
            super(context);
            initView();
        }

        public Builder setOnDatePickedListener(OnDatePickedListener onDatePickedListener) {
            this.onDatePickedListener = onDatePickedListener;
            return this;
        }

        @Override
        protected int getLayoutId() {
            return R.layout.dialog_picker_date;
        }

        @Override
        public void initData() {

        }

        /**
         * Stores the title and updates tvTitle only when the view has already been found.
         */
        public Builder setTitleText(String text){
            title = text;
            if (tvTitle != null) {
                tvTitle.setText(text);
            }
            return this;
        }

        protected void initView() {
            tvTitle = findViewById(R.id.tvTitle);
            if (!StringUtil.isEmpty(title)) {
                tvTitle.setText(title);
            }
            findViewById(R.id.btnCancel).setOnClickListener(view -> dismiss());
            // The lambda reads wheelLayout only when tapped, so it sees the field assigned further
            // down in this method. It dismisses first and reads the selection afterwards.
            findViewById(R.id.btnConfirm).setOnClickListener(view -> {
                dismiss();
                if (onDatePickedListener != null) {
                    DateWheelLayout view1 = wheelLayout;
                    int year = view1.getSelectedYear();
                    // The wheel counts months from 1, but the listener receives them from 0, so a
                    // selected March (3) is reported as 2.
                    int month = view1.getSelectedMonth() - 1;
                    int day = view1.getSelectedDay();
                    onDatePickedListener.onDatePicked(year, month, day);
                }
            });
            wheelLayout = findViewById(R.id.dateWheelLayout);
            //view样式自定义
            wheelLayout.setStyle(R.style.WheelDefault);
            wheelLayout.setIndicatorEnabled(true);

            wheelLayout.setVisibleItemCount(3);
            wheelLayout.setItemSpace(DensityUtils.dp2px(getContext(), 46));
            wheelLayout.setIndicatorColor(ContextCompat.getColor(getContext(), R.color.common_line_color));
            wheelLayout.setIndicatorSize(DensityUtils.dip2px(getContext(), 1));
            // 年月日模式
            wheelLayout.setDateMode(0);
            wheelLayout.setDateFormatter(new UnitDateFormatter());
            wheelLayout.setCyclicEnabled(false);
            // Fills in only the values that are missing. With nothing stored, the range runs from
            // DateEntity.yearOnFuture(-2) to DateEntity.yearOnFuture(2) and starts on
            // DateEntity.today().
            if (startValue == null) {
                startValue = DateEntity.yearOnFuture(-2);
            }
            if (endValue == null) {
                endValue = DateEntity.yearOnFuture(2);
            }
            if (defaultValue == null) {
                defaultValue = DateEntity.today();
            }

            wheelLayout.setRange(startValue, endValue, defaultValue);
            wheelLayout.setResetWhenLinkage(false);
        }

        /**
         * Stores all three values and applies them to the wheel straight away, because wheelLayout
         * is already set by the constructor. A null argument is passed through as given, not
         * replaced by the defaults that initView uses.
         */
        public Builder setRange(DateEntity startValue, DateEntity endValue, DateEntity defaultValue) {
            this.startValue = startValue;
            this.endValue = endValue;
            this.defaultValue = defaultValue;
            if (wheelLayout != null) {
                wheelLayout.setRange(startValue, endValue, defaultValue);
            }

            return this;
        }

        @Override
        protected int[] getObserverActions() {
            // Requests no observer actions, which matches the empty onReceiverNotify below.
            return new int[0];
        }

        @Override
        public void onReceiverNotify(int action, Object param, int status) {

        }

    }
}
