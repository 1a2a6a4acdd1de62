package com.dalvedor.android.biz.today.attendance.clock;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.base.BizFragment;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.interf.OnTabReselectListener;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.attendance.api.AttendanceApiService;
import com.dalvedor.android.biz.today.attendance.clock.event.UpdateClockInDataEvent;
import com.dalvedor.android.biz.today.attendance.clock.model.AttendanceRecord;
import com.dalvedor.android.biz.today.attendance.clock.view.ClockInTimelineView;
import com.dalvedor.android.biz.today.attendance.clock.view.ClockInView;
import com.dalvedor.android.biz.today.attendance.widget.calendar.AttendanceCalendarView;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.dalvedor.android.biz.widget.popup.DropDownMenuView;
import com.trello.rxlifecycle3.android.FragmentEvent;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0N\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0010\u000b\n\u0002\b\u0002\u0018\0 $2\u00020\u00012\u00020\u0002:\u0001$B\u0005\u00a2\u0006\u0002\u0010\u0003J\b\u0010\f\u001a\u00020\rH\u0002J\u0012\u0010\u000e\u001a\u00020\r2\b\u0010\u000f\u001a\u0004\u0018\u00010\u0010H\u0002J\b\u0010\u0011\u001a\u00020\rH\u0016J\b\u0010\u0012\u001a\u00020\rH\u0016J\u001c\u0010\u0013\u001a\u00020\r2\b\u0010\u0014\u001a\u0004\u0018\u00010\u00152\b\u0010\u0016\u001a\u0004\u0018\u00010\u0017H\u0016J\b\u0010\u0018\u001a\u00020\rH\u0016J\u0010\u0010\u0019\u001a\u00020\r2\u0006\u0010\u001a\u001a\u00020\u001bH\u0007J\b\u0010\u001c\u001a\u00020\rH\u0016J\b\u0010\u001d\u001a\u00020\rH\u0016J\b\u0010\u001e\u001a\u00020\rH\u0016J\u0010\u0010\u001f\u001a\u00020\r2\u0006\u0010 \u001a\u00020\nH\u0002J\u0010\u0010!\u001a\u00020\r2\u0006\u0010\"\u001a\u00020#H\u0016R\u000e\u0010\u0004\u001a\u00020\u0005X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0014\u0010\u0006\u001a\u00020\u00058VX\u0096\u0004\u00a2\u0006\u0006\u001a\u0004\b\u0007\u0010\bR\u0016\u0010\t\u001a\n \u000b*\u0004\u0018\u00010\n0\nX\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006%", d2 = {"Lcom/dalvedor/android/biz/today/attendance/clock/AttendanceClockInFragment;", "Lcom/dalvedor/android/biz/common/base/BizFragment;", "Lcom/dalvedor/android/biz/interf/OnTabReselectListener;", "()V", "dalvedorUserID", "", "layoutId", "getLayoutId", "()I", "todayCalendar", "Ljava/util/Calendar;", "kotlin.jvm.PlatformType", "getAttendanceRecord", "", "handleAttendanceData", "data", "Lcom/dalvedor/android/biz/today/attendance/clock/model/AttendanceRecord;", "initData", "initEvent", "initView", "savedInstanceState", "Landroid/os/Bundle;", "view", "Landroid/view/View;", "onDestroy", "onEvent", "event", "Lcom/dalvedor/android/biz/today/attendance/clock/event/UpdateClockInDataEvent;", "onPause", "onResume", "onTabReselect", "setTimeFilter", "calendar", "setUserVisibleHint", "isVisibleToUser", "", "Companion", "module-biz-today_release"}, xi = 48)
public final class AttendanceClockInFragment extends BizFragment implements OnTabReselectListener {
    public static final Companion Companion = new Companion(null);
    private int userId;
    private final Calendar todayCalendar = Calendar.getInstance();

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.biz_today_fragment_attendance_clock_in;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        View view2 = getView();
        ((AppCompatTextView) (view2 == null ? null : view2.findViewById(R.id.mTvTimeFilter))).setEnabled(false);
        View view3 = getView();
        ((AttendanceCalendarView) (view3 == null ? null : view3.findViewById(R.id.mViewAttendanceCalendar))).hideDateTitleBar();
        View view4 = getView();
        ((LoadingView) (view4 == null ? null : view4.findViewById(R.id.mLoadingView))).showType(LoadingView.LOADING);
        View view5 = getView();
        ((LoadingView) (view5 == null ? null : view5.findViewById(R.id.mLoadingView))).setEmptyDataContent("\u4f11\u606f  \u4f11\u606f\uff5e", R.drawable.biz_today_ic_attendance_empty_data);
        EventBusUtils.register(this);
    }

    @Override
    public void initEvent() {
        View view = getView();
        ((AppCompatTextView) (view == null ? null : view.findViewById(R.id.mTvTimeFilter))).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view2) {
                AttendanceClockInFragment.onTimeFilterClick(AttendanceClockInFragment.this, view2);
            }
        });
        View view2 = getView();
        ((AttendanceCalendarView) (view2 == null ? null : view2.findViewById(R.id.mViewAttendanceCalendar))).setOnCalendarSelectListener(new Function2() {
            @Override
            public Object invoke(Object calendar, Object attendanceRecord) {
                onCalendarSelected((Calendar) calendar, (AttendanceRecord) attendanceRecord);
                return Unit.INSTANCE;
            }

            public final void onCalendarSelected(Calendar calendar, AttendanceRecord attendanceRecord) {
                Intrinsics.checkNotNullParameter(calendar, "calendar");
                AttendanceClockInFragment.this.setTimeFilter(calendar);
                View view3 = AttendanceClockInFragment.this.getView();
                ((DropDownMenuView) (view3 == null ? null : view3.findViewById(R.id.mDropDownMenuView))).dismiss();
                AttendanceClockInFragment.this.handleAttendanceData(attendanceRecord);
            }
        });
        View view3 = getView();
        ((LoadingView) (view3 != null ? view3.findViewById(R.id.mLoadingView) : null)).setOnEmptyLayoutClickListener(new kotlin.jvm.functions.Function1() {
            @Override
            public Object invoke(Object value) {
                invoke(((Number) value).intValue());
                return Unit.INSTANCE;
            }

            public final void invoke(int status) {
                if (status == LoadingView.ERROR) {
                    AttendanceClockInFragment.this.getAttendanceRecord();
                } else {
                    View view4 = AttendanceClockInFragment.this.getView();
                    ((LoadingView) (view4 == null ? null : view4.findViewById(R.id.mLoadingView))).showType(LoadingView.EMPTY_DATA);
                }
            }
        });
    }

    private static final void onTimeFilterClick(AttendanceClockInFragment attendanceClockInFragment, View view) {
        Intrinsics.checkNotNullParameter(attendanceClockInFragment, "this$0");
        View view2 = attendanceClockInFragment.getView();
        ((DropDownMenuView) (view2 == null ? null : view2.findViewById(R.id.mDropDownMenuView))).show();
        View view3 = attendanceClockInFragment.getView();
        ((AttendanceCalendarView) (view3 == null ? null : view3.findViewById(R.id.mViewAttendanceCalendar))).fetchData(attendanceClockInFragment.userId, false);
    }

    @Override
    public void initData() {
        setTimeFilter(this.todayCalendar);
        this.userId = UserCache.getUserID(getMContext());
        getAttendanceRecord();
    }

    private final void getAttendanceRecord() {
        String time = DateUtils.formatTime(this.todayCalendar.getTimeInMillis(), DateUtils.DATE_FORMAT);
        AttendanceApiService attendanceApiService = AttendanceApiService.Companion.getInstance(getMContext());
        Intrinsics.checkNotNullExpressionValue(time, "time");
        attendanceApiService.getAttendanceRecordByDay(time, time, this.userId).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)).subscribe(new RespHandler() {
            @Override
            public void onSuccess(Object data) {
                onSuccess((List<AttendanceRecord>) data);
            }

            public void onSuccess(List<AttendanceRecord> data) {
                Intrinsics.checkNotNullParameter(data, "data");
                AttendanceClockInFragment.this.handleAttendanceData(!data.isEmpty() ? data.get(0) : null);
            }

            @Override
            public void onFailure(ApiException e) {
                Intrinsics.checkNotNullParameter(e, "e");
                View view = AttendanceClockInFragment.this.getView();
                ((LoadingView) (view == null ? null : view.findViewById(R.id.mLoadingView))).showType(LoadingView.ERROR);
                AttendanceClockInFragment.this.showToast(e.getMessage());
            }
        });
    }

    private final void handleAttendanceData(AttendanceRecord attendanceRecord) {
        View view = getView();
        View view2 = null;
        ((AppCompatTextView) (view == null ? null : view.findViewById(R.id.mTvTimeFilter))).setEnabled(true);
        View view3 = getView();
        ((ClockInView) (view3 == null ? null : view3.findViewById(R.id.mViewClockIn))).setData(attendanceRecord);
        View view4 = getView();
        ((ClockInTimelineView) (view4 == null ? null : view4.findViewById(R.id.mViewClockInTimeline))).setData(attendanceRecord);
        if (attendanceRecord != null) {
            if (attendanceRecord.getAmState() == 4 && attendanceRecord.getPmState() == 4 && attendanceRecord.isChecked()) {
                View view5 = getView();
                if (view5 != null) {
                    view2 = view5.findViewById(R.id.mLoadingView);
                }
                ((LoadingView) view2).showType(LoadingView.EMPTY_DATA);
                return;
            }
            View view6 = getView();
            if (view6 != null) {
                view2 = view6.findViewById(R.id.mLoadingView);
            }
            ((LoadingView) view2).hide();
            return;
        }
        View view7 = getView();
        if (view7 != null) {
            view2 = view7.findViewById(R.id.mLoadingView);
        }
        ((LoadingView) view2).hide();
    }

    @Override
    public void onTabReselect() {
        if (isViewInitiated() && isVisibleToUser()) {
            View view = getView();
            ((ClockInView) (view == null ? null : view.findViewById(R.id.mViewClockIn))).start();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isViewInitiated()) {
            View view = null;
            if (isVisibleToUser) {
                View view2 = getView();
                if (view2 != null) {
                    view = view2.findViewById(R.id.mViewClockIn);
                }
                ((ClockInView) view).start();
                return;
            }
            View view3 = getView();
            if (view3 != null) {
                view = view3.findViewById(R.id.mViewClockIn);
            }
            ((ClockInView) view).stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isViewInitiated() && isVisibleToUser()) {
            View view = getView();
            ((ClockInView) (view == null ? null : view.findViewById(R.id.mViewClockIn))).start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        View view = getView();
        ((ClockInView) (view == null ? null : view.findViewById(R.id.mViewClockIn))).stop();
    }

    private final void setTimeFilter(Calendar calendar) {
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        String monthText = month < 10 ? Intrinsics.stringPlus("0", Integer.valueOf(month)) : String.valueOf(month);
        String dayText = day < 10 ? Intrinsics.stringPlus("0", Integer.valueOf(day)) : String.valueOf(day);
        String[] weekdayNames = {"\u5468\u65e5", "\u5468\u4e00", "\u5468\u4e8c", "\u5468\u4e09", "\u5468\u56db", "\u5468\u4e94", "\u5468\u516d"};
        View view = getView();
        AppCompatTextView appCompatTextView = (AppCompatTextView) (view == null ? null : view.findViewById(R.id.mTvTimeFilter));
        String format = String.format("%s.%s/%s", Arrays.copyOf(new Object[]{monthText, dayText, weekdayNames[dayOfWeek - 1]}, 3));
        Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
        appCompatTextView.setText(format);
        if (calendar.get(Calendar.YEAR) == this.todayCalendar.get(Calendar.YEAR) && calendar.get(Calendar.MONTH) == this.todayCalendar.get(Calendar.MONTH) && calendar.get(Calendar.DAY_OF_MONTH) == this.todayCalendar.get(Calendar.DAY_OF_MONTH)) {
            View view2 = getView();
            ((ClockInView) (view2 != null ? view2.findViewById(R.id.mViewClockIn) : null)).setVisibility(View.VISIBLE);
            return;
        }
        View view3 = getView();
        ((ClockInView) (view3 != null ? view3.findViewById(R.id.mViewClockIn) : null)).setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(UpdateClockInDataEvent updateClockInDataEvent) {
        Intrinsics.checkNotNullParameter(updateClockInDataEvent, "event");
        getAttendanceRecord();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0006\u0010\u0003\u001a\u00020\u0004\u00a8\u0006\u0005", d2 = {"Lcom/dalvedor/android/biz/today/attendance/clock/AttendanceClockInFragment$Companion;", "", "()V", "newInstance", "Lcom/dalvedor/android/biz/today/attendance/clock/AttendanceClockInFragment;", "module-biz-today_release"}, xi = 48)
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public static AttendanceClockInFragment newInstance() {
            return new AttendanceClockInFragment();
        }
    }
}
