/*
 * Shows a bottom sheet with three number wheels for hour, minute and second, each padded to two
 * digits and preset to the device's current local time. Confirm closes the sheet and then reports
 * the three wheel values to the listener, and cancel only closes it. No date is involved.
 */
package com.renlevio.transport.base.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.NumberPicker;

import com.hjq.base.BaseDialog;
import com.renlevio.transport.base.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * desc   : 时间选择框（时、分、秒）
 */
public final class TimeDialog {

    public interface OnListener {

        /**
         * 选择时间时回调（对话框已关闭）
         *
         * @param hour 0-23
         */
        void onSelected(BaseDialog dialog, int hour, int minute, int second);
    }

    /**
     * Three wheels for hour, minute and second, starting at the current time.
     */
    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final NumberPicker mHourView;
        private final NumberPicker mMinuteView;
        private final NumberPicker mSecondView;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.base_dialog_time);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            setGravity(Gravity.BOTTOM);

            mHourView = findViewById(R.id.np_time_hour);
            mMinuteView = findViewById(R.id.np_time_minute);
            mSecondView = findViewById(R.id.np_time_second);
            // Locale.ROOT keeps the padding in ASCII digits whatever the device locale, so a value
            // of 7 shows as "07".
            NumberPicker.Formatter twoDigits = value -> String.format(Locale.ROOT, "%02d", value);
            // Hours run 0 to 23 and minutes and seconds 0 to 59, so every value read back from the
            // wheels is already in range.
            init(mHourView, 23, twoDigits);
            init(mMinuteView, 59, twoDigits);
            init(mSecondView, 59, twoDigits);

            // HOUR_OF_DAY gives 0 to 23 in the default time zone, which matches the hour wheel's
            // range directly without any AM/PM conversion.
            Calendar now = Calendar.getInstance();
            mHourView.setValue(now.get(Calendar.HOUR_OF_DAY));
            mMinuteView.setValue(now.get(Calendar.MINUTE));
            mSecondView.setValue(now.get(Calendar.SECOND));

            setOnClickListener(R.id.btnCancel, R.id.btnConfirm);
        }

        private static void init(NumberPicker picker, int max, NumberPicker.Formatter formatter) {
            picker.setMinValue(0);
            picker.setMaxValue(max);
            picker.setFormatter(formatter);
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            if (viewId == R.id.btnConfirm) {
                // The wheels keep their values after the dialog is dismissed, so reading them
                // after closing still returns what was selected.
                dismiss();
                if (mListener != null) {
                    mListener.onSelected(getDialog(), mHourView.getValue(), mMinuteView.getValue(), mSecondView.getValue());
                }
            } else if (viewId == R.id.btnCancel) {
                dismiss();
            }
        }
    }
}
