/*
 * Shows a month calendar where the user picks several past days for one truck plate and gets them
 * back as a list of SelectItemBean. When a month with no cached records comes into view,
 * TrackQueryLogic is asked for that month's history. The reply arrives through onReceiverNotify,
 * which marks each day on the calendar and files the records by month in allData. canClick reads
 * allData and two day bounds fixed at construction to decide which days can be picked. On confirm,
 * commit turns the selection into beans, flags the days that have a stored record, dismisses the
 * dialog and calls the callback.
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
 * Holds only the nested Builder, through which the dialog is configured, shown and answered.
 */
public class CalendarDialog {

    /**
     * 选择日期时间
     */
    public static final class Builder extends BaseBuilder<Builder> {
        private CalendarView calendarView;
        private AppCompatImageView btnNext;
        private AppCompatImageView btnPrevious;
        private TextView tvCurrentMonth;
        private TextView tvCount;
        private TextView btnConfirm;
        private int selectYear;
        private int selectMonth;
        /**
         * Dates in yyyy.MM.dd form, the same form commit writes, preselected once by initData and
         * then set to null.
         */
        private List<String> defaultSelectList;
        /**
         * Receives the selected days after dismiss; while it is null, commit only dismisses.
         */
        private ActivitySimpleCallBack<List<SelectItemBean>> callBack;
        /**
         * Sends the history queries; replies come back as ACTION_TRACK_HISTORY notifications, the
         * one action getObserverActions lists.
         */
        private TrackQueryLogic trackQueryLogic = new TrackQueryLogic();
        private String truckPlateNumber;

        //map
        //key  格式为yyyy-MM
        //value为当月的轨迹记录list

        private Map<String, List<TrackHistoryBean>> allData = new ArrayMap<>();
        /**
         * Marks of every month loaded so far, keyed by the library Calendar's toString, so a new
         * mark for a day replaces its old one and the whole map is handed to the view each time.
         */
        private Map<String, com.haibin.calendarview.Calendar> schemeMap = new HashMap<>();
        /**
         * Today at midnight; any later day is blocked. It is set once in initView, so it stays put
         * if the dialog is open past midnight.
         */
        private Calendar maxCalendar;
        /**
         * Today at midnight minus offDays; an unrecorded day before it is blocked.
         */
        private Calendar minCalendar;
        /**
         * Scratch instance reused by each canClick call; its time stays at midnight, so
         * comparisons with the bounds are by whole day.
         */
        private Calendar tempCalendar;
        /**
         * Days before today in which unrecorded days stay selectable: with 180, an unrecorded day
         * exactly 180 back can be picked, one 181 back cannot.
         */
        private int offDays = 180;

        /**
         * initView runs right after super(context), so the views and the first month's query are
         * set up before setCallback or setDefaultSelectList can be called.
         */
        public Builder(final Context context, String truckPlateNumber) {
            super(context);
            this.truckPlateNumber = truckPlateNumber;
            initView();
        }

        public Builder setCallback(ActivitySimpleCallBack<List<SelectItemBean>> callBack) {
            this.callBack = callBack;
            return this;
        }

        public Builder setDefaultSelectList(List<String> defaultSelectList) {
            this.defaultSelectList = defaultSelectList;
            return this;
        }

        /**
         * 根据轨迹记录在日历上标记日期
         */
        void addScheme(List<TrackHistoryBean> trackHistoryBeans) {
            // A null or empty list adds no marks, and onReceiverNotify does not store it in allData,
            // so that month is fetched again when shown.
            if (!StringUtil.isListValidate(trackHistoryBeans)) {
                return;
            }
            // One Calendar is reused for all records; each trajectoryDate is parsed as yyyy-MM-dd
            // and split into year, month counted from 1, and day, the form the library's Calendar
            // takes.
            Calendar calendar = Calendar.getInstance();
            for (TrackHistoryBean bean : trackHistoryBeans) {
                calendar.setTimeInMillis(TimeUtil.parseTime(bean.getTrajectoryDate(), "yyyy-MM-dd"));
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH) + 1;
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                // A value of 0 gives the no-data mark; any other value, not only 1, gives the
                // has-data mark.
                if (bean.getIsHaveData() == 0) {
                    com.haibin.calendarview.Calendar noData = getSchemeCalendar(year, month, day, Color.parseColor("#999999"), "无数据");

                    schemeMap.put(noData.toString(), noData);
                } else {
                    com.haibin.calendarview.Calendar hasData = getSchemeCalendar(year, month, day, Color.parseColor("#2867E8"), "已购");
                    schemeMap.put(hasData.toString(), hasData);
                }
            }

            // The accumulated map is passed, so marks of months loaded earlier stay on the
            // calendar.
            calendarView.setSchemeDate(schemeMap);
        }

        @Override
        protected int[] getObserverActions() {
            return new int[]{
                    Actions.TrackQuery.ACTION_TRACK_HISTORY
            };
        }

        /**
         * Only errorResult 0 carries data; 3 and 4 just hide the loading indicator, and any other
         * code leaves it showing.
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
                        // Each record is filed under its own month, not under the month shown when
                        // the reply arrives; a reply may hold records of several months.
                        if (StringUtil.isListValidate(trackHistoryBeans)) {
                            Map<String, List<TrackHistoryBean>> months = new ArrayMap<>();
                            for (TrackHistoryBean bean : trackHistoryBeans) {
                                // Formatted as yyyy-MM, the form createKey produces, so lookups in
                                // canClick and commit find the month.
                                String key = TimeUtil.formatTime(TimeUtil.parseTime(bean.getTrajectoryDate(), "yyyy-MM-dd"), "yyyy-MM");
                                if (!months.containsKey(key)) {
                                    months.put(key, new ArrayList<>());
                                }
                                months.get(key).add(bean);
                            }
                            // putAll replaces rather than merges: a later reply holding a month
                            // that is already stored overwrites that month's whole list.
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
            return R.layout.layout_calendar;
        }

        /**
         * Called once from the constructor: looks up the views, sets the day bounds, wires the
         * listeners and starts the query for the current month.
         */
        protected void initView() {
            tvCurrentMonth = findViewById(R.id.tvCurrentMonth);
            btnNext = findViewById(R.id.btnNext);
            btnPrevious = findViewById(R.id.btnPrevious);
            calendarView = findViewById(R.id.calendarView);
            tvCount = findViewById(R.id.tvCount);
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

            // Adding to DAY_OF_MONTH carries across month and year borders, so the bound is
            // exactly offDays calendar days back.
            minCalendar.add(Calendar.DAY_OF_MONTH, -offDays);


            tempCalendar = Calendar.getInstance();
            tempCalendar.set(Calendar.HOUR_OF_DAY, 0);
            tempCalendar.set(Calendar.MINUTE, 0);
            tempCalendar.set(Calendar.SECOND, 0);
            tempCalendar.set(Calendar.MILLISECOND, 0);

            final java.util.Calendar currentCalendar = Calendar.getInstance();

            // A month already in allData is not queried again, while a month whose reply was empty
            // never got a key and is queried on every visit.
            calendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
                @Override
                public void onMonthChange(int year, int month) {
                    // Kept as the month on display.
                    selectYear = year;
                    selectMonth = month;

                    tvCurrentMonth.setText(String.format("%s年%s月", year, month));
                    String key = createKey(year, month);
                    if (!allData.containsKey(key)) {
                        // Paged months show the loading indicator, which onReceiverNotify hides;
                        // the first query below does not show it.
                        showDialog();
                        getHistory(createKey(year, month));
                    }
                }
            });


            selectYear = currentCalendar.get(java.util.Calendar.YEAR);
            selectMonth = currentCalendar.get(java.util.Calendar.MONTH) + 1;
            //开始获取数据
            tvCurrentMonth.setText(String.format("%s年%s月", selectYear, selectMonth));
            // allData is still empty here, so this query always goes out.
            String key = createKey(selectYear, selectMonth);
            if (!allData.containsKey(key)) {
                getHistory(createKey(selectYear, selectMonth));
            }


            calendarView.scrollToCurrent();

            calendarView.clearMultiSelect();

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
            calendarView.setOnCalendarMultiSelectListener(new CalendarView.OnCalendarMultiSelectListener() {
                @Override
                public void onCalendarMultiSelectOutOfRange(com.haibin.calendarview.Calendar calendar) {
                }

                @Override
                public void onCalendarMultiSelect(com.haibin.calendarview.Calendar calendar, int curSize, int maxSize) {
                    // curSize is the library's count of selected days, shown as the running total.
                    tvCount.setText(String.valueOf(curSize));
                }

                @Override
                public void onMultiSelectOutOfSize(com.haibin.calendarview.Calendar calendar, int maxSize) {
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
         * time is a yyyy-MM key from createKey; the result comes back through onReceiverNotify,
         * not as a return value.
         */
        void getHistory(String time) {
            trackQueryLogic.getTrackHistory(Actions.TrackQuery.ACTION_TRACK_HISTORY, truckPlateNumber, time);
        }

        /**
         * The day is set to 1 before the month so a lenient Calendar cannot roll over: on the
         * 31st, asking for month 2 would otherwise resolve into month 3 and give the wrong key.
         */
        String createKey(int year, int month) {
            java.util.Calendar calendar = java.util.Calendar.getInstance();
            calendar.set(java.util.Calendar.DAY_OF_MONTH, 1);
            calendar.set(java.util.Calendar.YEAR, year);
            calendar.set(java.util.Calendar.MONTH, month - 1);
            return TimeUtil.formatTime(calendar.getTimeInMillis(), "yyyy-MM");
        }

        /**
         * Each selected day becomes a bean dated yyyy.MM.dd with hasBuy false. hasBuy turns true
         * only when the day's loaded month holds a record of that exact yyyy-MM-dd date whose
         * isHaveData is 1. An empty selection still sends an empty list to the callback.
         */
        void commit() {
            List<com.haibin.calendarview.Calendar> list = calendarView.getMultiSelectCalendars();
            List<SelectItemBean> beans = new ArrayList<>();
            for (com.haibin.calendarview.Calendar calendar : list) {
                java.util.Calendar itemCalendar = java.util.Calendar.getInstance();
                itemCalendar.set(java.util.Calendar.YEAR, calendar.getYear());
                itemCalendar.set(java.util.Calendar.MONTH, calendar.getMonth() - 1);
                itemCalendar.set(java.util.Calendar.DAY_OF_MONTH, calendar.getDay());
                String date = TimeUtil.formatTime(itemCalendar.getTimeInMillis(), "yyyy.MM.dd");
                SelectItemBean selectItemBean = new SelectItemBean();
                selectItemBean.setDate(date);
                selectItemBean.setHasBuy(false);
                beans.add(selectItemBean);


                if (!allData.isEmpty()) {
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
            }
            dismiss();

            if (callBack != null) {
                callBack.onCallBack(beans);
            }
        }

        /**
         * Each yyyy.MM.dd string becomes a library Calendar with month counted from 1 and is
         * preselected. Clearing defaultSelectList means a second call adds nothing. The count
         * label is then taken from the view's own selection size.
         */
        @Override
        public void initData() {
            if (StringUtil.isListValidate(defaultSelectList)) {
                for (String dateTime : defaultSelectList) {
                    long time = TimeUtil.parseTime(dateTime, "yyyy.MM.dd");
                    java.util.Calendar calendar = java.util.Calendar.getInstance();
                    calendar.setTimeInMillis(time);

                    com.haibin.calendarview.Calendar createCalendar = new com.haibin.calendarview.Calendar();
                    createCalendar.setYear(calendar.get(java.util.Calendar.YEAR));
                    createCalendar.setMonth(calendar.get(java.util.Calendar.MONTH) + 1);
                    createCalendar.setDay(calendar.get(java.util.Calendar.DAY_OF_MONTH));
                    calendarView.putMultiSelect(createCalendar);
                }
                defaultSelectList = null;
                tvCount.setText(String.valueOf(calendarView.getMultiSelectCalendars().size()));
            }
        }


        /**
         * 返回true表示拦截该日期,不可点击
         */
        boolean canClick(com.haibin.calendarview.Calendar calendar) {
            // Only year, month and day are set, so the midnight time set in initView is kept. With
            // offDays 180: tomorrow is after maxCalendar and blocked whatever the records say; a
            // day 10 back with isHaveData 0 is blocked; a day 200 back with no record falls before
            // minCalendar and is blocked; a day 200 back with a has-data record stays selectable.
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
                // decides.
                String key = createKey(calendar.getYear(), calendar.getMonth());
                List<TrackHistoryBean> list = allData.get(key);
                if (StringUtil.isListValidate(list)) {
                    java.util.Calendar c = java.util.Calendar.getInstance();
                    c.set(java.util.Calendar.YEAR, calendar.getYear());
                    c.set(java.util.Calendar.MONTH, calendar.getMonth() - 1);
                    c.set(java.util.Calendar.DAY_OF_MONTH, calendar.getDay());

                    String time = TimeUtil.formatTime(c.getTimeInMillis(), "yyyy-MM-dd");
                    // Only the first record that matches the date counts; any isHaveData other
                    // than 0 makes the day selectable.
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
         * Builds one day's mark; month counts from 1 and text is the label the library draws for
         * it.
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
