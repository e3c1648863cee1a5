/*
 * Shows a bottom-sheet picker with two wheels: one lists 60 consecutive days starting today and
 * one lists four fixed six-hour time ranges. Each day is held as the epoch millis of that day's
 * local midnight and gets its label from a formatter. onCreate applies the frameless theme.
 * onCreateView inflates the layout and hands it to initView, which finds the widgets, fills both
 * wheels and wires the confirm and close buttons. Both buttons only dismiss the sheet, using
 * dismissAllowingStateLoss so dismissal does not fail after state is saved.
 */
package com.renlevio.transport.driver.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import com.github.gzuliyujiang.wheelview.contract.WheelFormatter;
import com.github.gzuliyujiang.wheelview.widget.WheelView;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.renlevio.transport.base.utils.TimeUtil;
import com.renlevio.transport.driver.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SelectDateDialog extends BottomSheetDialogFragment {

    private AppCompatTextView btnClose;
    private WheelView wheelDate;
    private WheelView wheelTime;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before the dialog is created, for the no-frame style and
        // BaseDialogTheme to take effect.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.BaseDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.dialog_select_date, container, false);
        initView(inflate);
        return inflate;
    }

    private void initView(View view) {
        btnClose = view.findViewById(R.id.btnClose);
        wheelDate = view.findViewById(R.id.wheelDate);
        wheelTime = view.findViewById(R.id.wheelTime);

        view.findViewById(R.id.btnOk).setOnClickListener((v) -> {
            dismissAllowingStateLoss();
        });
        btnClose.setOnClickListener((v) -> {
            dismissAllowingStateLoss();
        });

        // Clearing hour, minute, second and millisecond pins the start to local midnight today.
        // Each loop pass records that instant and then moves the calendar forward one day, so
        // entry 0 is today and entry 59 is 59 days later.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        List<Long> data = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            data.add(calendar.getTimeInMillis());
            calendar.add(Calendar.DATE, 1);
        }
        wheelDate.setData(data);
        wheelDate.setFormatter(new WheelFormatter() {
            @Override
            public String formatItem(Object o) {
                Long item = (Long) o;

                // Each label compares the item's year, month and day with a fresh current time.
                // The entry for today gets the 今日 suffix and every other entry gets the short
                // weekday name from the E pattern.
                Calendar today = Calendar.getInstance();
                Calendar item2 = Calendar.getInstance();
                item2.setTimeInMillis(item);

                if (today.get(Calendar.YEAR) == item2.get(Calendar.YEAR)
                        && today.get(Calendar.MONTH) == item2.get(Calendar.MONTH)
                        && today.get(Calendar.DAY_OF_MONTH) == item2.get(Calendar.DAY_OF_MONTH)){
                    return TimeUtil.formatTime(item2.getTimeInMillis(), "MM月dd日 今日");
                }
                return TimeUtil.formatTime(item2.getTimeInMillis(), "MM月dd日 E");
            }
        });
        // The time wheel holds plain strings rather than timestamps, so it needs no formatter. The
        // four entries split the day into 0–6, 6–12, 12–18 and 18–24.
        wheelTime.setData(new ArrayList<String>() {{
            add("0：00 -- 6：00");
            add("6：00 -- 12：00");
            add("12:00 -- 18：00");
            add("18:00 -- 24:00");

        }});
    }
}
