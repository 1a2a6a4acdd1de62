package com.dalvedor.android.biz.today.attendance.statistical;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.AvatarUtils;
import com.dalvedor.android.biz.common.base.BizFragment;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.utils.GlideUtils;
import com.dalvedor.android.biz.common.utils.TimeUtils;
import com.dalvedor.android.biz.db.DaoManager;
import com.dalvedor.android.biz.greendao.ContactsDao;
import com.dalvedor.android.biz.model.Contacts;
import com.dalvedor.android.biz.model.User;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.attendance.api.AttendanceApiService;
import com.dalvedor.android.biz.today.attendance.statistical.model.AttendanceStatistical;
import com.dalvedor.android.biz.today.attendance.statistical.month.AttendanceMonthCalendarActivity;
import com.dalvedor.android.biz.widget.DalvedorSwipeRefreshLayout;
import com.dalvedor.android.biz.widget.TitleBar;
import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0D\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\b\u0018\0 \u001f2\u00020\u0001:\u0001\u001fB\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0010\u001a\u00020\u0011H\u0002J\b\u0010\u0012\u001a\u00020\u0011H\u0016J\b\u0010\u0013\u001a\u00020\u0011H\u0016J\u001c\u0010\u0014\u001a\u00020\u00112\b\u0010\u0015\u001a\u0004\u0018\u00010\u00162\b\u0010\u0017\u001a\u0004\u0018\u00010\u0018H\u0016J\b\u0010\u0019\u001a\u00020\u0011H\u0002J\b\u0010\u001a\u001a\u00020\u0011H\u0002J\b\u0010\u001b\u001a\u00020\u0011H\u0002J\u0010\u0010\u001c\u001a\u00020\u00112\u0006\u0010\u001d\u001a\u00020\u0006H\u0002J\b\u0010\u001e\u001a\u00020\u0011H\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0005\u001a\u0004\u0018\u00010\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0014\u0010\u0007\u001a\u00020\b8VX\u0096\u0004\u00a2\u0006\u0006\u001a\u0004\b\t\u0010\nR\u000e\u0010\u000b\u001a\u00020\fX\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\r\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u000e\u001a\u00020\u000fX\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006 ", d2 = {"Lcom/dalvedor/android/biz/today/attendance/statistical/AttendanceStatisticalFragment;", "Lcom/dalvedor/android/biz/common/base/BizFragment;", "()V", "endTime", "", "filterDate", "Ljava/util/Calendar;", "layoutId", "", "getLayoutId", "()I", "mAdAttendanceStatistical", "Lcom/dalvedor/android/biz/today/attendance/statistical/AttendanceStatisticalAdapter;", "startTime", "user", "Lcom/dalvedor/android/biz/model/User;", "getAttendanceRecord", "", "initData", "initEvent", "initView", "savedInstanceState", "Landroid/os/Bundle;", "view", "Landroid/view/View;", "refresh", "setAvatarByDalvedorUserID", "setPositionByDalvedorUserID", "setTimeFilter", "calendar", "showAttendanceStatisticalTimeFilterDialog", "Companion", "module-biz-today_release"}, xi = 48)
public final class AttendanceStatisticalFragment extends BizFragment {
    public static final Companion Companion = new Companion(null);
    private AttendanceStatisticalAdapter adapter;
    private Calendar filterDate;
    private User user;
    private String startTime = "";
    private String endTime = "";

    @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0006\u0010\u0003\u001a\u00020\u0004\u00a8\u0006\u0005", d2 = {"Lcom/dalvedor/android/biz/today/attendance/statistical/AttendanceStatisticalFragment$Companion;", "", "()V", "newInstance", "Lcom/dalvedor/android/biz/today/attendance/statistical/AttendanceStatisticalFragment;", "module-biz-today_release"}, xi = 48)
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public static AttendanceStatisticalFragment newInstance() {
            return new AttendanceStatisticalFragment();
        }
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.biz_today_fragment_attendance_statistical;
    }

    @Override
    public void initView(Bundle bundle, View view) {
        setSupportLazyLoad();
        View view2 = getView();
        RecyclerView recyclerView = (RecyclerView) (view2 == null ? null : view2.findViewById(R.id.mRvAttendanceStatistical));
        recyclerView.setLayoutManager(new LinearLayoutManager(getMContext()));
        this.adapter = new AttendanceStatisticalAdapter();
        AttendanceStatisticalAdapter attendanceStatisticalAdapter = this.adapter;
        if (attendanceStatisticalAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdAttendanceStatistical");
            attendanceStatisticalAdapter = null;
        }
        recyclerView.setAdapter(attendanceStatisticalAdapter);
    }

    @Override
    public void initEvent() {
        View view = getView();
        ((AppCompatTextView) (view == null ? null : view.findViewById(R.id.mTvTimeFilter))).setOnClickListener(
                clickedView -> onTimeFilterClick(this, clickedView));
        View view2 = getView();
        ((TitleBar) (view2 == null ? null : view2.findViewById(R.id.mTitleBar))).setOnMenuClickListener(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                AttendanceStatisticalFragment.this.startActivity(new Intent(AttendanceStatisticalFragment.this.getMContext(), AttendanceMonthCalendarActivity.class));
                return Unit.INSTANCE;
            }
        });
        View view3 = getView();
        ((DalvedorSwipeRefreshLayout) (view3 != null ? view3.findViewById(R.id.mSwipeRefreshLayout) : null)).setOnRefreshListener(
                () -> onSwipeRefresh(this));
    }

    private static final void onTimeFilterClick(AttendanceStatisticalFragment attendanceStatisticalFragment, View view) {
        Intrinsics.checkNotNullParameter(attendanceStatisticalFragment, "this$0");
        attendanceStatisticalFragment.showAttendanceStatisticalTimeFilterDialog();
    }

    private static final void onSwipeRefresh(AttendanceStatisticalFragment attendanceStatisticalFragment) {
        Intrinsics.checkNotNullParameter(attendanceStatisticalFragment, "this$0");
        attendanceStatisticalFragment.refresh();
    }

    @Override
    public void initData() {
        this.user = UserCache.getUser(getMContext());
        View view = getView();
        AppCompatTextView appCompatTextView = (AppCompatTextView) (view == null ? null : view.findViewById(R.id.mTvUserName));
        User user = this.user;
        if (user == null) {
            Intrinsics.throwUninitializedPropertyAccessException("user");
            user = null;
        }
        appCompatTextView.setText(user.getDalvedorUserName());
        setAvatarByDalvedorUserID();
        setPositionByDalvedorUserID();
        Calendar calendar = Calendar.getInstance();
        Intrinsics.checkNotNullExpressionValue(calendar, "getInstance()");
        setTimeFilter(calendar);
        String startOfMonth = TimeUtils.getStartDayOfMonth();
        Intrinsics.checkNotNullExpressionValue(startOfMonth, "getStartDayOfMonth()");
        this.startTime = startOfMonth;
        String endOfMonth = TimeUtils.getEndDayOfMonth();
        Intrinsics.checkNotNullExpressionValue(endOfMonth, "getEndDayOfMonth()");
        this.endTime = endOfMonth;
        View view2 = getView();
        ((DalvedorSwipeRefreshLayout) (view2 != null ? view2.findViewById(R.id.mSwipeRefreshLayout) : null)).post(
                () -> onRefreshPosted(this));
    }

    private static final void onRefreshPosted(AttendanceStatisticalFragment attendanceStatisticalFragment) {
        Intrinsics.checkNotNullParameter(attendanceStatisticalFragment, "this$0");
        attendanceStatisticalFragment.refresh();
    }

    private final void refresh() {
        View view = getView();
        ((DalvedorSwipeRefreshLayout) (view == null ? null : view.findViewById(R.id.mSwipeRefreshLayout))).setRefreshing(true);
        getAttendanceRecord();
    }

    private final void setAvatarByDalvedorUserID() {
        Observable.create(emitter -> emitAvatarUrl(this, emitter))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose((ObservableTransformer) bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new RespHandler<String>() {
            @Override
            public void onSuccess(String data) {
                Intrinsics.checkNotNullParameter(data, "data");
                View view = AttendanceStatisticalFragment.this.getView();
                GlideUtils.loadImageWithPlaceholder(AttendanceStatisticalFragment.this.getContext(),
                        (ImageView) (view == null ? null : view.findViewById(R.id.mIvAvatar)), data, R.drawable.biz_ic_default_avatar);
            }
        });
    }

    private static final void emitAvatarUrl(AttendanceStatisticalFragment attendanceStatisticalFragment, ObservableEmitter emitter) {
        Intrinsics.checkNotNullParameter(attendanceStatisticalFragment, "this$0");
        Intrinsics.checkNotNullParameter(emitter, "it");
        User user = attendanceStatisticalFragment.user;
        if (user == null) {
            Intrinsics.throwUninitializedPropertyAccessException("user");
            user = null;
        }
        emitter.onNext(AvatarUtils.getAvatarUrl(user.getDalvedorUserID()));
        emitter.onComplete();
    }

    private final void setPositionByDalvedorUserID() {
        Observable.create(emitter -> emitPosition(this, emitter))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose((ObservableTransformer) bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new RespHandler<String>() {
            @Override
            public void onSuccess(String data) {
                Intrinsics.checkNotNullParameter(data, "data");
                View view = AttendanceStatisticalFragment.this.getView();
                ((AppCompatTextView) (view == null ? null : view.findViewById(R.id.mTvPosition))).setText(data);
            }
        });
    }

    private static final void emitPosition(AttendanceStatisticalFragment attendanceStatisticalFragment, ObservableEmitter emitter) {
        Intrinsics.checkNotNullParameter(attendanceStatisticalFragment, "this$0");
        Intrinsics.checkNotNullParameter(emitter, "it");
        QueryBuilder<Contacts> queryBuilder = DaoManager.getInstance().getDaoSession().getContactsDao().queryBuilder();
        Property property = ContactsDao.Properties.DalvedorUserID;
        User user = attendanceStatisticalFragment.user;
        if (user == null) {
            Intrinsics.throwUninitializedPropertyAccessException("user");
            user = null;
        }
        List<Contacts> contactsList = queryBuilder.where(property.eq(Integer.valueOf(user.getDalvedorUserID())), new WhereCondition[0]).list();
        // An unknown contact has no title
        emitter.onNext(contactsList.size() == 0 ? "" : contactsList.get(0).getTitle());
        emitter.onComplete();
    }

    private final void showAttendanceStatisticalTimeFilterDialog() {
        Calendar start = Calendar.getInstance();
        start.set(Calendar.YEAR, 2010);
        start.set(Calendar.MONTH, 0);
        TimePickerView timePicker = new TimePickerBuilder(getMContext(), (date, view) -> onTimeSelected(this, date, view))
                .setType(new boolean[]{true, true, false, false, false, false}).setLabel("年", "月", "", "", "", "").setContentTextSize(18)
                .setRangDate(start, Calendar.getInstance())
                .setCancelColor(ContextCompat.getColor(getMContext(), R.color.color_base_text3))
                .setSubmitColor(ContextCompat.getColor(getMContext(), R.color.colorPrimary)).build();
        timePicker.setDate(this.filterDate);
        timePicker.show();
    }

    private static final void onTimeSelected(AttendanceStatisticalFragment attendanceStatisticalFragment, Date date, View view) {
        Intrinsics.checkNotNullParameter(attendanceStatisticalFragment, "this$0");
        Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        Intrinsics.checkNotNullExpressionValue(instance, "calendar");
        attendanceStatisticalFragment.setTimeFilter(instance);
        String monthStart = TimeUtils.stringFormat(TimeUtils.getFirstDayOfMonth(date), TimeUtils.DEFAULT_YMD);
        Intrinsics.checkNotNullExpressionValue(monthStart, "stringFormat(TimeUtils.g…), TimeUtils.DEFAULT_YMD)");
        attendanceStatisticalFragment.startTime = monthStart;
        String monthEnd = TimeUtils.stringFormat(TimeUtils.getLastDayOfMonth(date), TimeUtils.DEFAULT_YMD);
        Intrinsics.checkNotNullExpressionValue(monthEnd, "stringFormat(TimeUtils.g…), TimeUtils.DEFAULT_YMD)");
        attendanceStatisticalFragment.endTime = monthEnd;
        attendanceStatisticalFragment.refresh();
    }

    private final void setTimeFilter(Calendar calendar) {
        this.filterDate = calendar;
        View view = getView();
        AppCompatTextView appCompatTextView = (AppCompatTextView) (view == null ? null : view.findViewById(R.id.mTvTimeFilter));
        Object[] formatArgs = new Object[2];
        formatArgs[0] = String.valueOf(calendar.get(Calendar.YEAR));
        String monthText = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        // Months below 10 get a leading zero
        if (calendar.get(Calendar.MONTH) + 1 < 10) {
            monthText = Intrinsics.stringPlus("0", (Object) monthText);
        }
        formatArgs[1] = monthText;
        String format = String.format("%s.%s", Arrays.copyOf(formatArgs, 2));
        Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
        appCompatTextView.setText(format);
    }

    private final void getAttendanceRecord() {
        AttendanceApiService service = AttendanceApiService.Companion.getInstance(getMContext());
        User user = this.user;
        if (user == null) {
            Intrinsics.throwUninitializedPropertyAccessException("user");
            user = null;
        }
        service.getAttendanceRecordByDay(this.startTime, this.endTime, user.getDalvedorUserID()).map(list -> toAttendanceStatisticalList(list))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose((ObservableTransformer) bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new RespHandler<List<AttendanceStatistical>>() {
            @Override
            public void onSuccess(List<AttendanceStatistical> list) {
                Intrinsics.checkNotNullParameter(list, "data");
                View view = AttendanceStatisticalFragment.this.getView();
                ((RecyclerView) (view == null ? null : view.findViewById(R.id.mRvAttendanceStatistical))).scrollToPosition(0);
                AttendanceStatisticalAdapter currentAdapter = AttendanceStatisticalFragment.this.adapter;
                if (currentAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAdAttendanceStatistical");
                    currentAdapter = null;
                }
                currentAdapter.setList(list);
            }

            @Override
            public void onFailure(ApiException e) {
                Intrinsics.checkNotNullParameter(e, "e");
                AttendanceStatisticalFragment.this.showToast(e.getMessage());
            }

            @Override
            public void onFinish() {
                View view = AttendanceStatisticalFragment.this.getView();
                ((DalvedorSwipeRefreshLayout) (view == null ? null : view.findViewById(R.id.mSwipeRefreshLayout))).setRefreshing(false);
            }
        });
    }

    private static final List toAttendanceStatisticalList(List list) {
        Intrinsics.checkNotNullParameter(list, "it");
        return AttendanceStatistical.Companion.convert(list);
    }
}
