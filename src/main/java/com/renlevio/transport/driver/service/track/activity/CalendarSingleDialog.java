/*
 * Shows a month calendar where the user picks one past day for a truck plate and gets it back as a
 * single SelectItemBean. Paging to a month with no cached records calls getHistory, which shows
 * the loading indicator and queries TrackQueryLogic. onReceiverNotify then marks the days, files
 * the records by month in allData and hides the indicator. canClick uses allData and the two day
 * bounds set in initView to decide which days can be picked. commit looks up the picked day's
 * record, dismisses the dialog and calls the callback, or only dismisses when nothing is picked.
 */
package com.renlevio.transport.driver.service.track.activity;

import android.content.Context;
import android.graphics.Color;
import android.util.ArrayMap;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.haibin.calendarview.CalendarView;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.observer.callback.ActivitySimpleCallBack;
import com.renlevio.transport.base.ui.dialog.BaseBuilder;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.utils.TimeUtil;
import com.renlevio.transport.driver.service.R;
import com.renlevio.transport.driver.service.entity.TrackHistoryBean;
import com.renlevio.transport.driver.service.logic.TrackQueryLogic;
import com.renlevio.transport.driver.service.track.bean.SelectItemBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only the nested Builder, through which the single-day dialog is configured and answered.
 */
public class CalendarSingleDialog {

    /**
     * 选择日期时间
     */
    public static final class Builder extends BaseBuilder<Builder> {
        private CalendarView calendarView;
        private AppCompatImageView btnNext;
        private AppCompatImageView btnPrevious;
        private TextView tvCurrentMonth;
        private TextView btnConfirm;
        private int selectYear;
        private int selectMonth;
        /**
         * Gets one bean for the picked day; it is not called when nothing is picked.
         */
        private ActivitySimpleCallBack<SelectItemBean> callBack;
        private TrackQueryLogic trackQueryLogic = new TrackQueryLogic();
        private String truckPlateNumber;

        //map
        //key  格式为yyyy-MM
        //value为当月的轨迹记录list

        private Map<String, List<TrackHistoryBean>> allData = new ArrayMap<>();
        /**
         * Marks of all months loaded so far, keyed by the library Calendar's toString, so a new
         * mark for a day replaces its old one.
         */
        private Map<String, com.haibin.calendarview.Calendar> schemeMap = new HashMap<>();
        /**
         * Today at midnight, fixed once in initView; any later day is blocked.
         */
        private Calendar maxCalendar;
        /**
         * offDays before today at midnight; an unrecorded day older than this is blocked.
         */
        private Calendar minCalendar;
        /**
         * Reused by every canClick call, keeping the midnight time set in initView so comparisons
         * are by whole day.
         */
        private Calendar tempCalendar;
        /**
         * With 180, an unrecorded day exactly 180 back is still selectable, and one 181 back is
         * not.
         */
        private int offDays = 180;

        /**
         * initView runs right after super(context), so the first month's query starts as the
         * builder is created, before setCallback.
         */
        public Builder(final Context context, String truckPlateNumber) {
            super(context);
            this.truckPlateNumber = truckPlateNumber;
            initView();
        }

        public Builder setCallback(ActivitySimpleCallBack<SelectItemBean> callBack) {
            this.callBack = callBack;
            return this;
        }


        /**
         * 根据轨迹记录在日历上标记日期
         */
        void addScheme(List<TrackHistoryBean> trackHistoryBeans) {
            // A null or empty list adds no marks and is not stored in allData, so that month is
            // fetched again when shown.
            if (!StringUtil.isListValidate(trackHistoryBeans)) {
                return;
            }
            // Month is taken as counted from 1, to match the library's Calendar.
            Calendar calendar = Calendar.getInstance();
            for (TrackHistoryBean bean : trackHistoryBeans) {
                calendar.setTimeInMillis(TimeUtil.parseTime(bean.getTrajectoryDate(), "yyyy-MM-dd"));
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH) + 1;
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                // A value of 0 gives the no-data mark; every other value gives the has-data mark.
                if (bean.getIsHaveData() == 0) {
                    com.haibin.calendarview.Calendar noData = getSchemeCalendar(year, month, day, Color.parseColor("#999999"), "无数据");

                    schemeMap.put(noData.toString(), noData);
                } else {
                    com.haibin.calendarview.Calendar hasData = getSchemeCalendar(year, month, day, Color.parseColor("#2867E8"), "已购");
                    schemeMap.put(hasData.toString(), hasData);
                }
            }
            // The accumulated map is passed, keeping the marks of earlier months.
            calendarView.setSchemeDate(schemeMap);
        }

        @Override
        protected int[] getObserverActions() {
            return new int[]{
                    Actions.TrackQuery.ACTION_TRACK_HISTORY
            };
        }

        /**
         * Code 0 with the history action is the only path that stores data; 3 and 4 only hide the
         * indicator, and other codes leave it showing.
         */
        @Override
        public void onReceiverNotify(int action, Object data, int errorResult) {
            switch (errorResult) {
                case 0:
                    if (action == Actions.TrackQuery.ACTION_TRACK_HISTORY) {
                        hideDialog();

                        //添加
                        List<TrackHistoryBean> trackHistoryBeans = (List<TrackHistoryBean>) data;
                        addScheme(trackHistoryBeans);
                        // Each record is filed under its own month; a reply may hold records of
                        // several months. An empty reply cannot be tied to a month and is not stored.
                        if (StringUtil.isListValidate(trackHistoryBeans)) {
                            Map<String, List<TrackHistoryBean>> months = new ArrayMap<>();
                            for (TrackHistoryBean bean : trackHistoryBeans) {
                                // Formatted as yyyy-MM, matching createKey, so canClick and commit
                                // find the month.
                                String key = TimeUtil.formatTime(TimeUtil.parseTime(bean.getTrajectoryDate(), "yyyy-MM-dd"), "yyyy-MM");
                                if (!months.containsKey(key)) {
                                    months.put(key, new ArrayList<>());
                                }
                                months.get(key).add(bean);
                            }
                            // putAll replaces any list already stored for the same month.
                            allData.putAll(months);
                        }
                    }
                    break;
                case 3:
                case 4:
                    hideDialog();
                    break;
            }
        }

        @Override
        protected int getLayoutId() {
            return R.layout.layout_single_calendar;
        }

        protected void initView() {
            tvCurrentMonth = findViewById(R.id.tvCurrentMonth);
            btnNext = findViewById(R.id.btnNext);
            btnPrevious = findViewById(R.id.btnPrevious);
            calendarView = findViewById(R.id.calendarView);
            btnConfirm = findViewById(R.id.btnConfirm);

            maxCalendar = Calendar.getInstance();
            maxCalendar.set(Calendar.HOUR_OF_DAY, 0);
            maxCalendar.set(Calendar.MINUTE, 0);
            maxCalendar.set(Calendar.SECOND, 0);
            maxCalendar.set(Calendar.MILLISECOND, 0);


            minCalendar = Calendar.getInstance();
            minCalendar.set(Calendar.HOUR_OF_DAY, 0);
            minCalendar.set(Calendar.MINUTE, 0);
            minCalendar.set(Calendar.SECOND, 0);
            minCalendar.set(Calendar.MILLISECOND, 0);

            // Adding to DAY_OF_MONTH carries into earlier months and years as needed.
            minCalendar.add(Calendar.DAY_OF_MONTH, -offDays);


            tempCalendar = Calendar.getInstance();
            tempCalendar.set(Calendar.HOUR_OF_DAY, 0);
            tempCalendar.set(Calendar.MINUTE, 0);
            tempCalendar.set(Calendar.SECOND, 0);
            tempCalendar.set(Calendar.MILLISECOND, 0);


            final java.util.Calendar currentCalendar = Calendar.getInstance();

            // A month with a stored list is not queried again; a month whose reply was empty has
            // no key and is queried on each visit.
            calendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
                @Override
                public void onMonthChange(int year, int month) {
                    // Kept as the month on display.
                    selectYear = year;
                    selectMonth = month;

                    tvCurrentMonth.setText(String.format("%s年%s月", year, month));
                    String key = createKey(year, month);
                    if (!allData.containsKey(key)) {
                        getHistory(createKey(year, month));
                    }
                }
            });


            selectYear = currentCalendar.get(java.util.Calendar.YEAR);
            selectMonth = currentCalendar.get(java.util.Calendar.MONTH) + 1;
            //开始获取数据
            tvCurrentMonth.setText(String.format("%s年%s月", selectYear, selectMonth));
            String key = createKey(selectYear, selectMonth);
            // allData is empty at this point, so the current month is always queried, with the
            // indicator shown by getHistory.
            if (!allData.containsKey(key)) {
                getHistory(createKey(selectYear, selectMonth));
            }


            // Scrolls to today by explicit year, month counted from 1, and day.
            calendarView.scrollToCalendar(currentCalendar.get(java.util.Calendar.YEAR),
                    currentCalendar.get(java.util.Calendar.MONTH) + 1,
                    currentCalendar.get(java.util.Calendar.DAY_OF_MONTH));

            calendarView.clearSingleSelect();


            calendarView.setOnCalendarInterceptListener(new CalendarView.OnCalendarInterceptListener() {
                /**
                 * 日期拦截事件，当拦截部分日期后，将不可被点击。
                 * 拦截规则自定义
                 *
                 * @param calendar calendar
                 * @return 是否拦截日期
                 */
                @Override
                public boolean onCalendarIntercept(com.haibin.calendarview.Calendar calendar) {
                    // A true result from canClick blocks the day.
                    return canClick(calendar);
                }

                @Override
                public void onCalendarInterceptClick(com.haibin.calendarview.Calendar calendar, boolean isClick) {

                }
            });
            calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
                @Override
                public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {

                }

                @Override
                public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {

                }
            });

            btnNext.setOnClickListener(v -> {
                calendarView.scrollToNext();
            });
            btnPrevious.setOnClickListener(v -> {
                calendarView.scrollToPre();
            });

            btnConfirm.setOnClickListener(v -> {
                commit();
            });
        }

        /**
         * The first query and every paged month both go through here, so each shows the indicator
         * that a reply with code 0, 3 or 4 hides.
         */
        void getHistory(String time) {
            showDialog();
            trackQueryLogic.getTrackHistory(Actions.TrackQuery.ACTION_TRACK_HISTORY, truckPlateNumber, time);
        }

        /**
         * The day is set to 1 first: on the 31st, asking for month 2 would otherwise resolve past
         * that month's end into month 3 and give the wrong yyyy-MM key.
         */
        String createKey(int year, int month) {
            java.util.Calendar calendar = java.util.Calendar.getInstance();
            calendar.set(java.util.Calendar.DAY_OF_MONTH, 1);
            calendar.set(java.util.Calendar.YEAR, year);
            calendar.set(java.util.Calendar.MONTH, month - 1);
            return TimeUtil.formatTime(calendar.getTimeInMillis(), "yyyy-MM");
        }

        /**
         * Returns the picked day dated yyyy-MM-dd, with hasBuy true only when its loaded month
         * holds a record of that date whose isHaveData is 1.
         */
        void commit() {
            com.haibin.calendarview.Calendar calendar = calendarView.getSelectedCalendar();
            // A null selection, or one whose year is 0, is treated as no pick: the dialog closes
            // and the callback is skipped.
            if (calendar == null || calendar.getYear() == 0) {
                dismiss();
                return;
            }
            List<SelectItemBean> beans = new ArrayList<>();
            java.util.Calendar itemCalendar = java.util.Calendar.getInstance();
            itemCalendar.set(java.util.Calendar.YEAR, calendar.getYear());
            itemCalendar.set(java.util.Calendar.MONTH, calendar.getMonth() - 1);
            itemCalendar.set(java.util.Calendar.DAY_OF_MONTH, calendar.getDay());
            String date = TimeUtil.formatTime(itemCalendar.getTimeInMillis(), "yyyy-MM-dd");
            SelectItemBean selectItemBean = new SelectItemBean();
            selectItemBean.setDate(date);
            selectItemBean.setHasBuy(false);
            beans.add(selectItemBean);


            if (allData != null && !allData.isEmpty()) {
                //获取当月的
                String key = createKey(calendar.getYear(), calendar.getMonth());
                List<TrackHistoryBean> beanList = allData.get(key);
                if (StringUtil.isListValidate(beanList)) {
                    //选择
                    String queryDate = TimeUtil.formatTime(itemCalendar.getTimeInMillis(), "yyyy-MM-dd");
                    for (TrackHistoryBean trackHistoryBean : beanList) {
                        if (queryDate.equals(trackHistoryBean.getTrajectoryDate())) {
                            if (trackHistoryBean.getIsHaveData() == 1) {
                                selectItemBean.setHasBuy(true);
                                break;
                            }
                        }
                    }
                }
            }
            dismiss();

            if (callBack != null) {
                callBack.onCallBack(selectItemBean);
            }
        }

        @Override
        public void initData() {

        }


        /**
         * 返回true表示拦截该日期,不可点击
         */
        boolean canClick(com.haibin.calendarview.Calendar calendar) {
            // With offDays 180: tomorrow is blocked as after maxCalendar; a day 10 back with
            // isHaveData 0 is blocked; an unrecorded day 200 back is before minCalendar and
            // blocked; a day 200 back with a has-data record can be picked.
            tempCalendar.set(java.util.Calendar.YEAR, calendar.getYear());
            tempCalendar.set(java.util.Calendar.MONTH, calendar.getMonth() - 1);
            tempCalendar.set(java.util.Calendar.DAY_OF_MONTH, calendar.getDay());

            //大于当前天.不可以被点击
            if (tempCalendar.after(maxCalendar)) {
                return true;
            } else {
                //查看当前月份是否有具体的数据

                int dataType = 0;//0表示没有该日期的记录 1表示有数据可以点击  2表示无数据不可以点击

                // If the month is not loaded yet, dataType stays 0 and only the offDays window
                // applies.
                String key = createKey(calendar.getYear(), calendar.getMonth());
                List<TrackHistoryBean> list = allData.get(key);
                if (StringUtil.isListValidate(list)) {
                    java.util.Calendar c = java.util.Calendar.getInstance();
                    c.set(java.util.Calendar.YEAR, calendar.getYear());
                    c.set(java.util.Calendar.MONTH, calendar.getMonth() - 1);
                    c.set(java.util.Calendar.DAY_OF_MONTH, calendar.getDay());

                    String time = TimeUtil.formatTime(c.getTimeInMillis(), "yyyy-MM-dd");
                    // The first matching record decides; any isHaveData other than 0 makes the day
                    // selectable.
                    for (TrackHistoryBean item : list) {
                        if (time.equals(item.getTrajectoryDate())) {
                            if (item.getIsHaveData() == 0) {
                                dataType = 2;
                                break;
                            } else {
                                dataType = 1;
                            }
                            break;
                        }
                    }
                }
                //0
                if (dataType == 0) {
                    return tempCalendar.before(minCalendar);
                }

                //2
                if (dataType == 2) {
                    return true;
                }

                //1
                return false;
            }
        }


        /**
         * month counts from 1; text is the label drawn for the mark.
         */
        private com.haibin.calendarview.Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
            com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
            calendar.setYear(year);
            calendar.setMonth(month);
            calendar.setDay(day);
            calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
            calendar.setScheme(text);
            return calendar;
        }

    }
}
