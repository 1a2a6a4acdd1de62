package com.dalvedor.android.biz.today.rank.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dalvedor.android.biz.common.utils.TimeUtils;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.rank.adapter.CallHistoryAdapter;
import com.dalvedor.android.biz.today.rank.api.RankRepository;
import com.dalvedor.android.biz.today.rank.model.CallHistory;
import com.dalvedor.android.biz.widget.DalvedorSwipeRefreshLayout;
import com.dalvedor.android.biz.widget.TitleBar;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = {"\0F\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 \u001d2\u00020\u0001:\u0001\u001dB\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u000f\u001a\u00020\u0010H\u0002J\b\u0010\u0011\u001a\u00020\u0010H\u0016J\b\u0010\u0012\u001a\u00020\u0010H\u0016J\u001c\u0010\u0013\u001a\u00020\u00102\b\u0010\u0014\u001a\u0004\u0018\u00010\u00152\b\u0010\u0016\u001a\u0004\u0018\u00010\u0017H\u0016J\b\u0010\u0018\u001a\u00020\u0010H\u0002J\u0010\u0010\u0019\u001a\u00020\u00102\u0006\u0010\u001a\u001a\u00020\u001bH\u0002J\b\u0010\u001c\u001a\u00020\u0010H\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0014\u0010\u0005\u001a\u00020\u00068VX\u0096\u0004\u00a2\u0006\u0006\u001a\u0004\b\u0007\u0010\bR\u000e\u0010\t\u001a\u00020\nX\u0082.\u00a2\u0006\u0002\n\0R\u0010\u0010\u000b\u001a\u0004\u0018\u00010\fX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\r\u001a\u00020\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u000e\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u001e"}, d2 = {"Lcom/dalvedor/android/biz/today/rank/activity/CallHistoryActivity;", "Lcom/dalvedor/android/biz/common/base/BizActivity;", "()V", "filterTime", "", "layoutId", "", "getLayoutId", "()I", "mAdCallHistory", "Lcom/dalvedor/android/biz/today/rank/adapter/CallHistoryAdapter;", "timeFilterDialog", "Lcom/bigkoo/pickerview/view/TimePickerView;", "userId", "userName", "getCallHistoryRecordData", "", "initData", "initEvent", "initView", "savedInstanceState", "Landroid/os/Bundle;", "view", "Landroid/view/View;", "refresh", "setFilterTime", "calendar", "Ljava/util/Calendar;", "showTimeFilterDialog", "Companion", "module-biz-today_release"}, xi = 48)
public final class CallHistoryActivity extends BizActivity {
    public static final String SELECTED_TIME = "selectedTime";
    private static final String USER_ID = "userId";
    private static final String USER_NAME = "userName";
    public static final Companion companion = new Companion((DefaultConstructorMarker) null);
    private CallHistoryAdapter callHistoryAdapter;
    private String filterTime = "";
    private TimePickerView timeFilterDialog;
    private int userId;
    private String userName = "";

    @Metadata(k = 3, mv = {1, 5, 1}, d1 = {"\0\f\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\u0010\0\u001a\u00020\u00012\u0006\u0010\u0002\u001a\u00020\u0003H\n"}, d2 = {"<anonymous>", "", "it", ""}, xi = 48)
    private static final class EmptyLayoutClickListener extends Lambda implements Function1 {
        final CallHistoryActivity activity;

        public final void onEmptyLayoutClick(int it) {
            this.activity.startRefreshing();
        }

        EmptyLayoutClickListener(CallHistoryActivity activity) {
            super(1);
            this.activity = activity;
        }

        @Override
        public Object invoke(Object p1) {
            onEmptyLayoutClick(((Number) p1).intValue());
            return Unit.INSTANCE;
        }
    }

    @Metadata(k = 3, mv = {1, 5, 1}, d1 = {"\0\u0006\n\0\n\u0002\u0010\u0002\u0010\0\u001a\u00020\u0001H\n"}, d2 = {"<anonymous>", ""}, xi = 48)
    private static final class StatisticsMenuListener extends Lambda implements Function0 {
        final CallHistoryActivity activity;

        StatisticsMenuListener(CallHistoryActivity activity) {
            super(0);
            this.activity = activity;
        }

        @Override
        public Object invoke() {
            onMenuClick();
            return Unit.INSTANCE;
        }

        public final void onMenuClick() {
            this.activity.startActivity(CallStatisticalActivity.Companion.createIntent(this.activity.getMContext(), this.activity.userId, this.activity.userName));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.biz_today_activity_call_history;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        ((RecyclerView) findViewById(R.id.mRvCallHistory)).setLayoutManager(new LinearLayoutManager(getMContext()));
        this.callHistoryAdapter = new CallHistoryAdapter();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.mRvCallHistory);
        CallHistoryAdapter adapter = this.callHistoryAdapter;
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initEvent() {
        final CallHistoryActivity callHistoryActivity = this;
        ((TitleBar) findViewById(R.id.mTitleBar)).setOnMenuClickListener(new StatisticsMenuListener(this));
        ((AppCompatTextView) findViewById(R.id.mTvTimeFilter)).setOnClickListener(view -> onTimeFilterClick(callHistoryActivity, view));
        ((DalvedorSwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout)).setOnRefreshListener(() -> onSwipeRefresh(callHistoryActivity));
        ((LoadingView) findViewById(R.id.mLoadingView)).setOnEmptyLayoutClickListener(new EmptyLayoutClickListener(this));
        CallHistoryAdapter adapter = this.callHistoryAdapter;
        adapter.setOnItemClickListener((OnItemClickListener) (baseAdapter, itemView, position) -> onHistoryItemClick(callHistoryActivity, baseAdapter, itemView, position));
    }

    private static final void onTimeFilterClick(CallHistoryActivity activity, View view) {
        activity.showTimeFilterDialog();
    }

    private static final void onSwipeRefresh(CallHistoryActivity activity) {
        activity.startRefreshing();
    }

    private static final void onHistoryItemClick(CallHistoryActivity activity, BaseQuickAdapter<?, ?> baseAdapter, View itemView, int position) {
        CallHistoryAdapter historyAdapter = activity.callHistoryAdapter;
        CallHistory.CallHistoryModel item = (CallHistory.CallHistoryModel) historyAdapter.getItem(position);
        Intent intent = new Intent();
        intent.putExtra(SELECTED_TIME, item.getCallDate());
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void initData() {
        this.userId = getIntent().getIntExtra("userId", 0);
        String stringExtra = getIntent().getStringExtra("userName");
        if (stringExtra == null) {
            stringExtra = "";
        }
        this.userName = stringExtra;
        ((TitleBar) findViewById(R.id.mTitleBar)).setTitleText(Intrinsics.stringPlus(this.userName, "的通话历史"));
        Calendar calendar = Calendar.getInstance();
        setFilterTime(calendar);
        ((DalvedorSwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout)).post(() -> onSwipeLayoutPosted(this));
    }

    private static final void onSwipeLayoutPosted(CallHistoryActivity activity) {
        activity.startRefreshing();
    }

    private final void showTimeFilterDialog() {
        if (this.timeFilterDialog == null) {
            this.timeFilterDialog = new TimePickerBuilder(getMContext(), (date, v) -> onTimeSelected(this, date, v)).setType(new boolean[]{true, true, false, false, false, false}).setLabel("年", "月", "", "", "", "").setContentTextSize(18).setCancelColor(ContextCompat.getColor(getMContext(), R.color.color_base_text3)).setSubmitColor(ContextCompat.getColor(getMContext(), R.color.colorPrimary)).build();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(TimeUtils.string2Date(this.filterTime, DateUtils.FORMAT_YEAR_MONTH));
        this.timeFilterDialog.setDate(calendar);
        this.timeFilterDialog.show();
    }

    private static final void onTimeSelected(CallHistoryActivity activity, Date date, View v) {
        Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        activity.setFilterTime(instance);
        activity.startRefreshing();
    }

    // Stores the first day of the chosen month as the query filter and updates the filter label
    private final void setFilterTime(Calendar calendar) {
        int month = calendar.get(Calendar.MONTH) + 1;
        String format = String.format("%d-%s-01", Arrays.copyOf(new Object[]{Integer.valueOf(calendar.get(Calendar.YEAR)), month < 10 ? Intrinsics.stringPlus("0", Integer.valueOf(month)) : String.valueOf(month)}, 2));
        this.filterTime = format;
        Calendar nowCalendar = Calendar.getInstance();
        if (calendar.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR) && calendar.get(Calendar.MONTH) == nowCalendar.get(Calendar.MONTH)) {
            ((AppCompatTextView) findViewById(R.id.mTvTimeFilter)).setText("本月");
            return;
        }
        AppCompatTextView appCompatTextView = (AppCompatTextView) findViewById(R.id.mTvTimeFilter);
        String format2 = String.format("%d年%d月", Arrays.copyOf(new Object[]{Integer.valueOf(calendar.get(Calendar.YEAR)), Integer.valueOf(calendar.get(Calendar.MONTH) + 1)}, 2));
        appCompatTextView.setText(format2);
    }

    private final void startRefreshing() {
        ((LoadingView) findViewById(R.id.mLoadingView)).hide();
        ((DalvedorSwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout)).setRefreshing(true);
        requestCallHistory();
    }

    private final void requestCallHistory() {
        final String requestedTime = this.filterTime;
        RankRepository.getInstance(getMContext()).getCallHistory(this.userId, this.filterTime).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new RespHandler<CallHistory>() {
            @Override
            public void onSuccess(CallHistory data) {
                if (!requestedTime.equals(CallHistoryActivity.this.filterTime)) {
                    return;
                }
                AppCompatTextView appCompatTextView = (AppCompatTextView) CallHistoryActivity.this.findViewById(R.id.mTvVisitCount);
                String format = String.format("%d通 - %d家", Arrays.copyOf(new Object[]{Integer.valueOf(data.getCallTimes()), Integer.valueOf(data.getCallCompanyCount())}, 2));
                appCompatTextView.setText(format);
                CallHistoryAdapter adapter = CallHistoryActivity.this.callHistoryAdapter;
                adapter.setList(data.getCallDailyDataModels());
                ((RecyclerView) CallHistoryActivity.this.findViewById(R.id.mRvCallHistory)).scrollToPosition(0);
                if (!data.getCallDailyDataModels().isEmpty()) {
                    ((LoadingView) CallHistoryActivity.this.findViewById(R.id.mLoadingView)).hide();
                } else {
                    ((LoadingView) CallHistoryActivity.this.findViewById(R.id.mLoadingView)).showType(LoadingView.EMPTY_DATA);
                }
            }

            @Override
            public void onFailure(ApiException e) {
                ((AppCompatTextView) CallHistoryActivity.this.findViewById(R.id.mTvVisitCount)).setText("0通 - 0家");
                CallHistoryActivity.this.showToast(e.getMessage());
                CallHistoryAdapter adapter = CallHistoryActivity.this.callHistoryAdapter;
                if (adapter.getData().isEmpty()) {
                    ((LoadingView) CallHistoryActivity.this.findViewById(R.id.mLoadingView)).showType(LoadingView.ERROR);
                }
            }

            @Override
            public void onFinish() {
                ((DalvedorSwipeRefreshLayout) CallHistoryActivity.this.findViewById(R.id.mSwipeRefreshLayout)).setRefreshing(false);
            }
        });
    }

    @Metadata(k = 1, mv = {1, 5, 1}, d1 = {"\0(\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u001e\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\f2\u0006\u0010\r\u001a\u00020\u0004R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\u000e"}, d2 = {"Lcom/dalvedor/android/biz/today/rank/activity/CallHistoryActivity$Companion;", "", "()V", "SELECTED_TIME", "", "USER_ID", "USER_NAME", "createIntent", "Landroid/content/Intent;", "context", "Landroid/content/Context;", "dalvedorUserId", "", "userName", "module-biz-today_release"}, xi = 48)
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final Intent createIntent(Context context, int dalvedorUserId, String userName) {
            Intent intent = new Intent(context, CallHistoryActivity.class);
            intent.putExtra(CallHistoryActivity.USER_ID, dalvedorUserId);
            intent.putExtra(CallHistoryActivity.USER_NAME, userName);
            return intent;
        }
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }
}
