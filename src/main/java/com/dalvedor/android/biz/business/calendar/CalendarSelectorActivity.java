package com.dalvedor.android.biz.business.calendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.widget.TitleBar;
import com.dalvedor.android.biz.widget.calendar.CustomMonthView;
import com.dalvedor.android.biz.widget.calendar.CustomRangeMonthView;
import com.dalvedor.android.biz.widget.calendar.CustomRangeWeekBar;
import com.dalvedor.android.biz.widget.calendar.CustomWeekBar;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Arrays;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0L\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\u000b\n\u0002\b\f\b\0\u0018\0 &2\u00020\u00012\u00020\u00022\u00020\u00032\u00020\u0004:\u0001&B\u0005\u00a2\u0006\u0002\u0010\u0005J\b\u0010\u000f\u001a\u00020\u0010H\u0016J\b\u0010\u0011\u001a\u00020\u0010H\u0016J\u001c\u0010\u0012\u001a\u00020\u00102\b\u0010\u0013\u001a\u0004\u0018\u00010\u00142\b\u0010\u0015\u001a\u0004\u0018\u00010\u0016H\u0016J\u0010\u0010\u0017\u001a\u00020\u00102\u0006\u0010\u0018\u001a\u00020\rH\u0016J\u001a\u0010\u0019\u001a\u00020\u00102\b\u0010\u0018\u001a\u0004\u0018\u00010\r2\u0006\u0010\u001a\u001a\u00020\u001bH\u0016J\u0018\u0010\u001c\u001a\u00020\u00102\u0006\u0010\u0018\u001a\u00020\r2\u0006\u0010\u001d\u001a\u00020\u001bH\u0016J\u0012\u0010\u001e\u001a\u00020\u00102\b\u0010\u0018\u001a\u0004\u0018\u00010\rH\u0016J\u0018\u0010\u001f\u001a\u00020\u00102\u0006\u0010 \u001a\u00020\t2\u0006\u0010!\u001a\u00020\tH\u0016J\u001a\u0010\"\u001a\u00020\u00102\b\u0010\u0018\u001a\u0004\u0018\u00010\r2\u0006\u0010#\u001a\u00020\u001bH\u0016J\u0010\u0010$\u001a\u00020\u00102\u0006\u0010\u0018\u001a\u00020\rH\u0002J\u0010\u0010%\u001a\u00020\u00102\u0006\u0010\u0018\u001a\u00020\rH\u0002R\u000e\u0010\u0006\u001a\u00020\u0007X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0014\u0010\b\u001a\u00020\t8VX\u0096\u0004\u00a2\u0006\u0006\u001a\u0004\b\n\u0010\u000bR\u0010\u0010\f\u001a\u0004\u0018\u00010\rX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u000e\u001a\u0004\u0018\u00010\rX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006'", d2 = {"Lcom/dalvedor/android/biz/business/calendar/CalendarSelectorActivity;", "Lcom/dalvedor/android/biz/common/base/BizActivity;", "Lcom/haibin/calendarview/CalendarView$OnCalendarSelectListener;", "Lcom/haibin/calendarview/CalendarView$OnMonthChangeListener;", "Lcom/haibin/calendarview/CalendarView$OnCalendarRangeSelectListener;", "()V", "calendarSpec", "Lcom/dalvedor/android/biz/business/calendar/CalendarSpec;", "layoutId", "", "getLayoutId", "()I", "rangeEndCalendar", "Lcom/haibin/calendarview/Calendar;", "rangeStartCalendar", "initData", "", "initEvent", "initView", "savedInstanceState", "Landroid/os/Bundle;", "view", "Landroid/view/View;", "onCalendarOutOfRange", "calendar", "onCalendarRangeSelect", "isEnd", "", "onCalendarSelect", "isClick", "onCalendarSelectOutOfRange", "onMonthChange", "year", "month", "onSelectOutOfRange", "isOutOfMinRange", "scrollToCalendar", "setCalendarData", "Companion", "module-base_release"}, xi = 48)
public final class CalendarSelectorActivity extends BizActivity implements CalendarView.OnCalendarRangeSelectListener, CalendarView.OnCalendarSelectListener, CalendarView.OnMonthChangeListener {
    public static final String EXTRA_RANGE_END_CALENDAR = "extraRangeEndCalendar";
    public static final String EXTRA_RANGE_START_CALENDAR = "extraRangeStartCalendar";
    public static final String EXTRA_SELECTED_CALENDAR = "extraSelectedCalendar";
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    private final CalendarSpec calendarSpec = CalendarSpec.Companion.getInstance();
    private Calendar rangeEndCalendar;
    private Calendar rangeStartCalendar;

    // Accessors used by MenuSubmitAction.
    public static final Calendar getRangeStartCalendar(CalendarSelectorActivity activity) {
        return activity.rangeStartCalendar;
    }

    public static final Calendar getRangeEndCalendar(CalendarSelectorActivity activity) {
        return activity.rangeEndCalendar;
    }

    @Override
    public int getLayoutId() {
        return R.layout.biz_activity_calendar_selector;
    }

    @Override
    public void initView(Bundle bundle, View view) {
        if (this.calendarSpec.isSupportRange()) {
            ((CalendarView) findViewById(R.id.mCalendarView)).setSelectRangeMode();
            ((CalendarView) findViewById(R.id.mCalendarView)).setMonthView(CustomRangeMonthView.class);
            ((CalendarView) findViewById(R.id.mCalendarView)).setWeekView(CustomRangeWeekBar.class);
            ((RelativeLayout) findViewById(R.id.mRlRangeLayout)).setVisibility(View.VISIBLE);
            ((TitleBar) findViewById(R.id.mTitleBar)).setMenuText("提交");
            return;
        }
        ((CalendarView) findViewById(R.id.mCalendarView)).setMonthView(CustomMonthView.class);
        ((CalendarView) findViewById(R.id.mCalendarView)).setWeekView(CustomWeekBar.class);
        ((TitleBar) findViewById(R.id.mTitleBar)).setMenuEnabled(false);
    }

    private static final void onCurrentDayClick(CalendarSelectorActivity calendarSelectorActivity, View view) {
        Intrinsics.checkNotNullParameter(calendarSelectorActivity, "this$0");
        java.util.Calendar instance = java.util.Calendar.getInstance();
        Calendar calendar = new Calendar();
        calendar.setYear(instance.get(java.util.Calendar.YEAR));
        calendar.setMonth(instance.get(java.util.Calendar.MONTH) + 1);
        calendar.setDay(instance.get(java.util.Calendar.DAY_OF_MONTH));
        calendarSelectorActivity.scrollToCalendar(calendar);
    }

    @Metadata(k = 3, mv = {1, 5, 1}, d1 = "\0\u0006\n\0\n\u0002\u0010\u0002\u0010\0\u001a\u00020\u0001H\n", d2 = {"<anonymous>", ""}, xi = 48)
    final class MenuSubmitAction extends Lambda implements Function0 {
        @Override
        public Object invoke() {
            submitRange();
            return Unit.INSTANCE;
        }

        public final void submitRange() {
            if (CalendarSelectorActivity.getRangeStartCalendar(CalendarSelectorActivity.this) == null || CalendarSelectorActivity.getRangeEndCalendar(CalendarSelectorActivity.this) == null) {
                CalendarSelectorActivity.this.showToast("请选择开始结束时间");
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("extraRangeStartCalendar", CalendarSelectorActivity.getRangeStartCalendar(CalendarSelectorActivity.this));
            intent.putExtra("extraRangeEndCalendar", CalendarSelectorActivity.getRangeEndCalendar(CalendarSelectorActivity.this));
            CalendarSelectorActivity.this.setResult(Activity.RESULT_OK, intent);
            CalendarSelectorActivity.this.finish();
        }

        MenuSubmitAction() {
            super(0);
        }
    }

    @Override
    public void initEvent() {
        if (this.calendarSpec.isSupportRange()) {
            ((CalendarView) findViewById(R.id.mCalendarView)).setOnCalendarRangeSelectListener(this);
        } else {
            ((CalendarView) findViewById(R.id.mCalendarView)).setOnCalendarSelectListener(this);
        }
        ((CalendarView) findViewById(R.id.mCalendarView)).setOnMonthChangeListener(this);
        ((FrameLayout) findViewById(R.id.mFlCurrentDay)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CalendarSelectorActivity.onCurrentDayClick(CalendarSelectorActivity.this, view);
            }
        });
        ((TitleBar) findViewById(R.id.mTitleBar)).setOnMenuClickListener(new MenuSubmitAction());
    }

    @Override
    public void initData() {
        java.util.Calendar instance = java.util.Calendar.getInstance();
        ((AppCompatTextView) findViewById(R.id.mTvCurrentDay)).setText(String.valueOf(instance.get(java.util.Calendar.DAY_OF_MONTH)));
        Calendar selectedCalendar = ((CalendarView) findViewById(R.id.mCalendarView)).getSelectedCalendar();
        Intrinsics.checkNotNullExpressionValue(selectedCalendar, "calendar");
        setCalendarData(selectedCalendar);
        if (this.calendarSpec.isSupportRange()) {
            if (this.calendarSpec.getEndCalendarRange() == null || this.calendarSpec.getSelectedCalendar() == null) {
                ((AppCompatTextView) findViewById(R.id.mTvStartTime)).setText("— — — —");
                ((AppCompatTextView) findViewById(R.id.mTvEndTime)).setText("— — — —");
                return;
            }
            ((CalendarView) findViewById(R.id.mCalendarView)).setSelectCalendarRange(this.calendarSpec.getEndCalendarRange(), this.calendarSpec.getSelectedCalendar());
        } else if (this.calendarSpec.getStartCalendarRange() != null) {
            Calendar startCalendarRange = this.calendarSpec.getStartCalendarRange();
            Intrinsics.checkNotNull(startCalendarRange);
            scrollToCalendar(startCalendarRange);
        }
    }

    @Override
    public void onMonthChange(int year, int month) {
        Calendar selectedCalendar;
        if (this.calendarSpec.isSupportRange()) {
            selectedCalendar = new Calendar();
            selectedCalendar.setYear(year);
            selectedCalendar.setMonth(month);
            selectedCalendar.setDay(1);
        } else {
            selectedCalendar = ((CalendarView) findViewById(R.id.mCalendarView)).getSelectedCalendar();
        }
        if (selectedCalendar != null) {
            setCalendarData(selectedCalendar);
        }
    }

    private final void scrollToCalendar(Calendar calendar) {
        ((CalendarView) findViewById(R.id.mCalendarView)).scrollToCalendar(calendar.getYear(), calendar.getMonth(), calendar.getDay());
    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        Intrinsics.checkNotNullParameter(calendar, "calendar");
        setCalendarData(calendar);
        if (isClick) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_SELECTED_CALENDAR, calendar);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onCalendarRangeSelect(Calendar calendar, boolean isEnd) {
        if (isEnd) {
            this.rangeEndCalendar = calendar;
            AppCompatTextView appCompatTextView = (AppCompatTextView) findViewById(R.id.mTvEndTime);
            Object[] args = new Object[3];
            Calendar endForYear = this.rangeEndCalendar;
            Intrinsics.checkNotNull(endForYear);
            args[0] = Integer.valueOf(endForYear.getYear());
            Calendar endForMonth = this.rangeEndCalendar;
            Intrinsics.checkNotNull(endForMonth);
            args[1] = Integer.valueOf(endForMonth.getMonth());
            Calendar endForDay = this.rangeEndCalendar;
            Intrinsics.checkNotNull(endForDay);
            args[2] = Integer.valueOf(endForDay.getDay());
            String format = String.format("%d年%d月%d日", Arrays.copyOf(args, 3));
            Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
            appCompatTextView.setText(format);
            return;
        }
        this.rangeEndCalendar = null;
        ((AppCompatTextView) findViewById(R.id.mTvEndTime)).setText("— — — —");
        this.rangeStartCalendar = calendar;
        AppCompatTextView appCompatTextView2 = (AppCompatTextView) findViewById(R.id.mTvStartTime);
        Object[] args2 = new Object[3];
        Calendar startForYear = this.rangeStartCalendar;
        Intrinsics.checkNotNull(startForYear);
        args2[0] = Integer.valueOf(startForYear.getYear());
        Calendar startForMonth = this.rangeStartCalendar;
        Intrinsics.checkNotNull(startForMonth);
        args2[1] = Integer.valueOf(startForMonth.getMonth());
        Calendar startForDay = this.rangeStartCalendar;
        Intrinsics.checkNotNull(startForDay);
        args2[2] = Integer.valueOf(startForDay.getDay());
        String format2 = String.format("%d年%d月%d日", Arrays.copyOf(args2, 3));
        Intrinsics.checkNotNullExpressionValue(format2, "java.lang.String.format(format, *args)");
        appCompatTextView2.setText(format2);
    }

    private final void setCalendarData(Calendar calendar) {
        AppCompatTextView appCompatTextView = (AppCompatTextView) findViewById(R.id.mTextMonthDay);
        String format = String.format("%s月%s日", Arrays.copyOf(new Object[]{Integer.valueOf(calendar.getMonth()), Integer.valueOf(calendar.getDay())}, 2));
        Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
        appCompatTextView.setText(format);
        ((AppCompatTextView) findViewById(R.id.mTextYear)).setText(String.valueOf(calendar.getYear()));
        ((AppCompatTextView) findViewById(R.id.mTextLunar)).setText(calendar.getLunar());
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
        Intrinsics.checkNotNullParameter(calendar, "calendar");
    }

    @Override
    public void onCalendarSelectOutOfRange(Calendar calendar) {
    }

    @Override
    public void onSelectOutOfRange(Calendar calendar, boolean isOutOfMinRange) {
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0003\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0007", d2 = {"Lcom/dalvedor/android/biz/business/calendar/CalendarSelectorActivity$Companion;", "", "()V", "EXTRA_RANGE_END_CALENDAR", "", "EXTRA_RANGE_START_CALENDAR", "EXTRA_SELECTED_CALENDAR", "module-base_release"}, xi = 48)
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
