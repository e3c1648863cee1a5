/*
 * Bottom-sheet date picker built from three NumberPicker wheels. The year wheel's bounds come from
 * setRange and the month wheel runs from 1 to 12. The day wheel's maximum is recomputed by
 * updateDayRange whenever the year or month wheel changes, so the day choices match the month's
 * length. Confirm dismisses and passes the three wheel values to the listener; cancel only
 * dismisses.
 */
package com.renlevio.transport.base.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.renlevio.transport.base.R;

import java.util.Calendar;

/**
 * desc   : 底部日期选择框（年、月、日）
 */
public final class BottomSelectDateDialog {

    public interface OnListener {

        /**
         * 选择日期时回调（对话框已关闭）
         *
         * @param month 1-12
         */
        void onSelected(BaseDialog dialog, int year, int month, int day);
    }

    /**
     * Three wheels for year, month (1-12) and day. Without a range the years run from ten years
     * back to ten years ahead; today is preselected when it lies in the range.
     */
    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final TextView mTitleView;
        private final NumberPicker mYearView;
        private final NumberPicker mMonthView;
        private final NumberPicker mDayView;
        private OnListener mListener;

        public Builder(Context context) {
            // Both bounds are taken from the current year, so in a year Y the wheel runs from Y-10
            // to Y+10.
            this(context, Calendar.getInstance().get(Calendar.YEAR) - 10,
                    Calendar.getInstance().get(Calendar.YEAR) + 10);
        }

        public Builder(Context context, int startYear, int endYear) {
            super(context);
            setContentView(R.layout.base_dialog_select_date);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            setGravity(Gravity.BOTTOM);

            mTitleView = findViewById(R.id.tvTitle);
            mYearView = findViewById(R.id.np_date_year);
            mMonthView = findViewById(R.id.np_date_month);
            mDayView = findViewById(R.id.np_date_day);

            mMonthView.setMinValue(1);
            mMonthView.setMaxValue(12);
            mDayView.setMinValue(1);
            // One listener serves both wheels, since a change to either can change the month's
            // length.
            NumberPicker.OnValueChangeListener dayRange = (picker, oldVal, newVal) -> updateDayRange();
            mYearView.setOnValueChangedListener(dayRange);
            mMonthView.setOnValueChangedListener(dayRange);

            Calendar today = Calendar.getInstance();
            // The year bounds are set before today's values are applied, so the year wheel already
            // has its range when today's year is set.
            setRange(startYear, endYear);
            mYearView.setValue(today.get(Calendar.YEAR));
            mMonthView.setValue(today.get(Calendar.MONTH) + 1);
            // setValue does not fire OnValueChangeListener, so the day maximum is recomputed here
            // for today's year and month before today's day is set.
            updateDayRange();
            mDayView.setValue(today.get(Calendar.DAY_OF_MONTH));

            setOnClickListener(R.id.btnCancel, R.id.btnConfirm);
        }

        /**
         * Years offered, both ends included.
         */
        public Builder setRange(int startYear, int endYear) {
            // The bounds are accepted in either order; setRange(2030, 2020) offers 2020 through
            // 2030.
            mYearView.setMinValue(Math.min(startYear, endYear));
            mYearView.setMaxValue(Math.max(startYear, endYear));
            // A new range can move the shown year, for example into or out of a leap year, so the
            // day maximum is recomputed.
            updateDayRange();
            return this;
        }

        public Builder setTitle(String title) {
            mTitleView.setText(title);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        private void updateDayRange() {
            Calendar calendar = Calendar.getInstance();
            // clear() resets every field, so only the year, the month and day 1 define the date
            // measured.
            calendar.clear();
            // Calendar months are 0-based, so wheel month m becomes m-1; year 2024 month 2 gives a
            // maximum of 29, and year 2023 month 2 gives 28.
            calendar.set(mYearView.getValue(), mMonthView.getValue() - 1, 1);
            mDayView.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        }

        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            if (viewId == R.id.btnConfirm) {
                dismiss();
                if (mListener != null) {
                    // The month is passed as shown on the wheel, 1 to 12.
                    mListener.onSelected(getDialog(), mYearView.getValue(), mMonthView.getValue(), mDayView.getValue());
                }
            } else if (viewId == R.id.btnCancel) {
                dismiss();
            }
        }
    }
}
