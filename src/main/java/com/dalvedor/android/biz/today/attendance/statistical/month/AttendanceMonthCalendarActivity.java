/*
 * Shows a monthly attendance calendar for the cached user and, when a day is picked, updates the
 * title bar, clock-in count, review status and timeline for that day. initData asks the calendar
 * view to load data by user ID. initEvent registers a two-argument listener whose invoke casts its
 * arguments and forwards them to onDaySelected. The title always follows the chosen Calendar, but
 * the count and status labels change only when a record is present. The timeline is handed the
 * record even when it is null.
 */
package com.dalvedor.android.biz.today.attendance.statistical.month;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.attendance.clock.model.AttendanceRecord;
import com.dalvedor.android.biz.today.attendance.clock.view.ClockInTimelineView;
import com.dalvedor.android.biz.today.attendance.widget.calendar.AttendanceCalendarView;
import com.dalvedor.android.biz.widget.TitleBar;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import java.util.Arrays;
import java.util.Calendar;

public final class AttendanceMonthCalendarActivity extends BizActivity {
    @Override
    public int getLayoutId() { return R.layout.biz_today_activity_attendance_month_calendar; }

    @Override
    public void initEvent() {
        // Local listener class declared with arity 2, matching the calendar view's callback of a
        // date plus an optional record; it reaches the activity's views through the enclosing
        // instance.
        final class CalendarSelectHandler extends Lambda implements Function2 {
            CalendarSelectHandler() {
                super(2);
            }

            @Override
            public Object invoke(Object calendar, Object attendanceRecord) {
                // The casts assume the calendar view always passes a Calendar first and an
                // AttendanceRecord or null second; any other argument types would throw
                // ClassCastException here.
                onDaySelected((Calendar) calendar, (AttendanceRecord) attendanceRecord);
                return Unit.INSTANCE;
            }

            public final void onDaySelected(Calendar calendar, AttendanceRecord attendanceRecord) {
                AttendanceMonthCalendarActivity.this.setTimeFilter(calendar);
                // When a day has no record, the count and status labels are not reset, so they
                // keep whatever the previously selected day showed.
                if (attendanceRecord != null) {
                    // Morning and afternoon each count once when the punch has a recorded time.
                    int clockInCount = 0;
                    // A positive state without a recorded time is not counted; for example amState
                    // 1 with a time and pmState 0 gives a count of 1.
                    if (attendanceRecord.getAmState() > 0 && !DateUtils.isEmpty(attendanceRecord.getAmRecordTime())) {
                        clockInCount = 0 + 1;
                    }
                    if (attendanceRecord.getPmState() > 0 && !DateUtils.isEmpty(attendanceRecord.getPmRecordTime())) {
                        clockInCount++;
                    }
                    AppCompatTextView appCompatTextView = (AppCompatTextView) AttendanceMonthCalendarActivity.this.findViewById(R.id.mTvClockInCount);
                    // Arrays.copyOf only rebuilds the one-element varargs array, so a count of 2
                    // formats as "今日打卡2次".
                    String format = String.format("今日打卡%d次", Arrays.copyOf(new Object[]{Integer.valueOf(clockInCount)}, 1));
                    appCompatTextView.setText(format);
                    ((AppCompatTextView) AttendanceMonthCalendarActivity.this.findViewById(R.id.mTvCheckStatus)).setText(attendanceRecord.isChecked() ? "已审核" : "未审核");
                    ((AppCompatTextView) AttendanceMonthCalendarActivity.this.findViewById(R.id.mTvCheckStatus)).setTextColor(attendanceRecord.isChecked() ? ContextCompat.getColor(AttendanceMonthCalendarActivity.this.getMContext(), R.color.color_base_text4) : ContextCompat.getColor(AttendanceMonthCalendarActivity.this.getMContext(), R.color.color_f44_red));
                }
                ((ClockInTimelineView) AttendanceMonthCalendarActivity.this.findViewById(R.id.mViewClockInTimeline)).setData(attendanceRecord);
            }
        }

        ((AttendanceCalendarView) findViewById(R.id.mViewAttendanceCalendar)).setOnCalendarSelectListener(new CalendarSelectHandler());
    }

    @Override
    public void initData() {
        ((AttendanceCalendarView) findViewById(R.id.mViewAttendanceCalendar)).fetchData(UserCache.getUserID(getMContext()), true);
    }

    @Override
    public void _$_clearFindViewByIdCache() {}

    @Override
    public void initView(Bundle bundle, View view) {
    }

    /**
     * Builds the title as month.day/weekday; for example, Tuesday 5 March gives "03.05/周二".
     */
    private final void setTimeFilter(Calendar calendar) {
        // Calendar.MONTH is zero-based, so January 0 becomes 1.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // Pads single-digit months and days with a leading zero, so 3 becomes "03" while 11 stays
        // "11".
        String month2 = month < 10 ? "0" + month : String.valueOf(month);
        String day2 = day < 10 ? "0" + day : String.valueOf(day);
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the lookup at
        // dayOfWeek - 1 needs this Sunday-first order.
        String[] DAY_OF_WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        TitleBar titleBar = (TitleBar) findViewById(R.id.mTitleBar);
        String format = String.format("%s.%s/%s", Arrays.copyOf(new Object[]{month2, day2, DAY_OF_WEEK[dayOfWeek - 1]}, 3));
        titleBar.setTitleText(format);
    }
}
