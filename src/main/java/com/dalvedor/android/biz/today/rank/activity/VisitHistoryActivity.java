/*
 * Shows one user's visits for a chosen month and hands the tapped day's visit date back to the
 * caller. initData reads the user extras, sets filterTime to the current month and queues
 * refresh(), which requests the month's history, flags late first visits in markLateVisits, and
 * fills the count label, the list and the loading view. Picking a month in the dialog rewrites
 * filterTime through setFilterTime and refreshes again. filterTime is the shared state between
 * picker, request and response, and a response is dropped if the filter changed while it was in
 * flight. Tapping a row sets RESULT_OK with SELECTED_TIME and finishes.
 */
package com.dalvedor.android.biz.today.rank.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.dalvedor.android.biz.today.rank.adapter.VisitHistoryAdapter;
import com.dalvedor.android.biz.today.rank.api.RankRepository;
import com.dalvedor.android.biz.today.rank.model.VisitHistory;
import com.dalvedor.android.biz.widget.DalvedorSwipeRefreshLayout;
import com.dalvedor.android.biz.widget.TitleBar;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public final class VisitHistoryActivity extends BizActivity {

    /**
     * Single shared factory callers use to build the launch Intent, since IntentFactory's
     * constructor is private.
     */
    public static final IntentFactory companion = new IntentFactory();
    /**
     * Bundle Extra - 到访历史归属人的用户id
     */
    private static final String USER_ID = "userId";
    /**
     * Bundle Extra - 到访历史归属人用户名称
     */
    private static final String USER_NAME = "userName";
    //带出去参数 - 选中的到访日期
    public static final String SELECTED_TIME = "selectedTime";

    /**
     * Stays 0 when the USER_ID extra is missing; it is sent as-is in both the history request and
     * the statistics screen's Intent.
     */
    private int userId;
    /**
     * Never null: initData swaps a missing extra for an empty string, so the title concatenation
     * and statistics Intent always get a string.
     */
    private String userName = "";

    /**
     * Created in initView, which must run before initEvent, because initEvent attaches the item
     * click listener to it.
     */
    private VisitHistoryAdapter adapter;
    //筛选日期，yyyy-MM-dd，使用 yyyy-MM-01
    private String filterTime = "";
    /**
     * Built lazily on the first filter tap and reused afterwards, so later opens keep the same
     * picker and only get a new date.
     */
    private TimePickerView timeFilterDialog;

    //================================= 2 Static Method =================================//
    public static final class IntentFactory {
        private IntentFactory() {
        }

        /**
         * Pairs the USER_ID and USER_NAME keys that initData reads back; an Intent without them
         * leaves userId at 0 and userName empty.
         */
        public final Intent createIntent(Context context, int userId, String userName) {
            Intent intent = new Intent(context, VisitHistoryActivity.class);
            intent.putExtra(USER_ID, userId);
            intent.putExtra(USER_NAME, userName);
            return intent;
        }
    }

    //================================= 3 Lifecycle Method =================================//

    @Override
    public int getLayoutId() {
        return R.layout.biz_today_activity_visit_history;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        ((RecyclerView) findViewById(R.id.mRvVisitHistory)).setLayoutManager(new LinearLayoutManager(getMContext()));
        // The adapter is also read by onItemClick and by onFailure, which checks whether rows are
        // already shown.
        adapter = new VisitHistoryAdapter();
        ((RecyclerView) findViewById(R.id.mRvVisitHistory)).setAdapter(adapter);
    }

    @Override
    public void initEvent() {
        ((TitleBar) findViewById(R.id.mTitleBar)).setOnMenuClickListener(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                openVisitStatistics();
                return Unit.INSTANCE;
            }

            private void openVisitStatistics() {
                // Passes the same userId and userName this screen was opened with, so the
                // statistics screen covers the same person.
                startActivity(VisitStatisticalActivity.Companion.createIntent(getMContext(), userId, userName));
            }
        });
        ((AppCompatTextView) findViewById(R.id.mTvTimeFilter)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onTimeFilterClick(VisitHistoryActivity.this, view);
            }
        });
        ((DalvedorSwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout))
                .setOnRefreshListener(() -> onRefresh(VisitHistoryActivity.this));
        ((LoadingView) findViewById(R.id.mLoadingView)).setOnEmptyLayoutClickListener(new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer it) {
                onEmptyLayoutClick(it.intValue());
                return Unit.INSTANCE;
            }

            private void onEmptyLayoutClick(int it) {
                // Tapping the empty or error placeholder retries the same month by refreshing with
                // the unchanged filterTime.
                refresh();
            }
        });
        adapter.setOnItemClickListener((OnItemClickListener) (baseQuickAdapter, view, position) -> onItemClick(VisitHistoryActivity.this, baseQuickAdapter, view, position));
    }

    @Override
    public void initData() {
        userId = getIntent().getIntExtra(USER_ID, 0);
        String extra = getIntent().getStringExtra(USER_NAME);
        // A missing name would otherwise put "null" into the title.
        userName = extra == null ? "" : extra;

        ((TitleBar) findViewById(R.id.mTitleBar)).setTitleText(userName + "的到访历史");

        Calendar calendar = Calendar.getInstance();
        // Starts on the current month, so the filter label reads 本月 and filterTime is this month's
        // first day.
        setFilterTime(calendar);

        ((DalvedorSwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout)).post(new Runnable() {
            @Override
            public final void run() {
                // Posting the first refresh to the refresh layout runs it on a later turn of the
                // UI message loop rather than inside initData.
                onPostRefresh(VisitHistoryActivity.this);
            }
        });
    }

    //================================= 4 Event Response =================================//

    private static final void onTimeFilterClick(VisitHistoryActivity visitHistoryActivity, View view) {
        visitHistoryActivity.showTimeFilterDialog();
    }

    private static final void onRefresh(VisitHistoryActivity visitHistoryActivity) {
        visitHistoryActivity.refresh();
    }

    private static final void onItemClick(VisitHistoryActivity visitHistoryActivity, BaseQuickAdapter adapter, View view, int pos) {
        // pos comes from the adapter's click callback, so it indexes the list currently set by
        // onSuccess.
        VisitHistory.VisitHistoryModel dailyData = visitHistoryActivity.adapter.getItem(pos);

        Intent result = new Intent();
        result.putExtra(SELECTED_TIME, dailyData.getVisitDate());
        // The caller reads the picked day's visit date from SELECTED_TIME.
        visitHistoryActivity.setResult(Activity.RESULT_OK, result);
        visitHistoryActivity.finish();
    }

    private static final void onPostRefresh(VisitHistoryActivity visitHistoryActivity) {
        visitHistoryActivity.refresh();
    }

    private final void showTimeFilterDialog() {
        if (timeFilterDialog == null) {
            // Only the year and month columns are enabled by setType, so any pick resolves to a
            // month and setFilterTime reduces it to day 01.
            timeFilterDialog = new TimePickerBuilder(getMContext(),
                    (date, view) -> onTimeSelected(VisitHistoryActivity.this, date, view))
                    .setType(new boolean[]{true, true, false, false, false, false})
                    .setLabel("年", "月", "", "", "", "")
                    .setContentTextSize(18).setCancelColor(ContextCompat.getColor(getMContext(), R.color.color_base_text3))
                    .setSubmitColor(ContextCompat.getColor(getMContext(), R.color.colorPrimary))
                    .build();
        }
        Calendar calendar = Calendar.getInstance();
        // Reparses the stored filter so the picker opens on the month currently listed instead of
        // today.
        calendar.setTime(TimeUtils.string2Date(filterTime, DateUtils.FORMAT_YEAR_MONTH));
        timeFilterDialog.setDate(calendar);
        timeFilterDialog.show();
    }

    private static final void onTimeSelected(VisitHistoryActivity visitHistoryActivity, Date date, View view) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // filterTime is updated before refresh so the request and the stale-response check both
        // see the new month.
        visitHistoryActivity.setFilterTime(calendar);
        visitHistoryActivity.refresh();
    }

    //================================= 6 Private Method =================================//

    private final void setFilterTime(Calendar calendar) {
        // Calendar.MONTH is zero-based; index 2 becomes 3, padded to "03", giving "<year>-03-01"
        // as the filter string.
        int month = calendar.get(Calendar.MONTH) + 1;
        Object[] formatArgs = {calendar.get(Calendar.YEAR), month < 10 ? "0" + month : String.valueOf(month)};
        String firstDayOfMonth = String.format("%d-%s-01", Arrays.copyOf(formatArgs, formatArgs.length));

        //内存里缓存筛选时间，yyyy-MM-dd
        filterTime = firstDayOfMonth;

        Calendar nowCalendar = Calendar.getInstance();
        // Both year and month must match today's; the same month number in another year gets the
        // full 年月 label, whose month is not zero-padded, e.g. 3月.
        if (calendar.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR) && calendar.get(Calendar.MONTH) == nowCalendar.get(Calendar.MONTH)) {
            ((AppCompatTextView) findViewById(R.id.mTvTimeFilter)).setText("本月");
        } else {
            Object[] labelArgs = {calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1};
            String monthLabel = String.format("%d年%d月", Arrays.copyOf(labelArgs, labelArgs.length));
            ((AppCompatTextView) findViewById(R.id.mTvTimeFilter)).setText(monthLabel);
        }
    }

    /**
     * Single entry point for every reload: first show, pull-to-refresh, placeholder tap and month
     * pick. Hiding the loading view first clears any earlier empty or error state while the
     * spinner runs.
     */
    private final void refresh() {
        ((LoadingView) findViewById(R.id.mLoadingView)).hide();
        ((DalvedorSwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout)).setRefreshing(true);

        getVisitHistoryRecordData();
    }

    private final void getVisitHistoryRecordData() {
        // Captures the month this request is for, so onSuccess can compare it with filterTime when
        // the response arrives.
        final String requestedTime = filterTime;
        // markLateVisits sits before observeOn(mainThread), so flags are set before results reach
        // the UI thread; bindUntilEvent(DESTROY) cuts the stream when the activity is destroyed,
        // so no callback touches views after that.
        RankRepository.getInstance(getMContext())
                .getVisitHistory(userId, filterTime)
                .map(history -> markLateVisits(history))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<VisitHistory>() {

                    @Override
                    public void onSuccess(VisitHistory data) {
                        // If the user picked another month meanwhile, this older result is ignored
                        // and the newer request fills the screen.
                        if (!requestedTime.equals(filterTime)) {
                            return;
                        }
                        //筛选时间区间内，到访门店数 - 到访次数
                        Object[] formatArgs = {data.getVisitStoreCount(), data.getVisitTimes()};
                        // Store count then visit count, e.g. 3 stores and 5 visits display as "3家
                        // - 5次".
                        String visitCountText = String.format("%d家 - %d次", Arrays.copyOf(formatArgs, formatArgs.length));
                        ((AppCompatTextView) VisitHistoryActivity.this.findViewById(R.id.mTvVisitCount)).setText(visitCountText);

                        // The list is replaced, not appended, and scrolled to the top so a new
                        // month never opens mid-list.
                        adapter.setList(data.getVisitDailyDataModels());
                        ((RecyclerView) VisitHistoryActivity.this.findViewById(R.id.mRvVisitHistory)).scrollToPosition(0);

                        // EMPTY_DATA is shown for an empty result and ERROR for a failure with no
                        // rows.
                        if (!data.getVisitDailyDataModels().isEmpty()) {
                            ((LoadingView) VisitHistoryActivity.this.findViewById(R.id.mLoadingView)).hide();
                        } else {
                            ((LoadingView) VisitHistoryActivity.this.findViewById(R.id.mLoadingView)).showType(LoadingView.EMPTY_DATA);
                        }
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        ((AppCompatTextView) VisitHistoryActivity.this.findViewById(R.id.mTvVisitCount)).setText("0家 - 0次");
                        VisitHistoryActivity.this.showToast(e.getMessage());

                        // Rows already on screen are kept after a failed reload; the error
                        // placeholder only covers an empty list.
                        if (adapter.getData().isEmpty()) {
                            ((LoadingView) VisitHistoryActivity.this.findViewById(R.id.mLoadingView)).showType(LoadingView.ERROR);
                        }
                    }

                    @Override
                    public void onFinish() {
                        ((DalvedorSwipeRefreshLayout) VisitHistoryActivity.this.findViewById(R.id.mSwipeRefreshLayout)).setRefreshing(false);
                    }
                });
    }

    /**
     * 首次到访时间（时:分）晚于 10:00 的记录标记为迟到
     */
    private static final VisitHistory markLateVisits(VisitHistory it) {
        // Mutates the items in place and returns the same object, so the adapter receives the
        // flagged models.
        for (VisitHistory.VisitHistoryModel dailyData : it.getVisitDailyDataModels()) {
            if (!TextUtils.isEmpty(dailyData.getFirstVistTime())) {
                String[] timeParts = dailyData.getFirstVistTime().split(":", -1);
                // Converts "HH:mm" to milliseconds since midnight and compares with 10:00
                // (36000000 ms). "10:30" gives 36000000 + 1800000 = 37800000, which is late;
                // "10:00" equals the limit and is not. Values without exactly one colon are
                // skipped.
                if (timeParts.length == 2 && (Integer.parseInt(timeParts[0]) * 60 * 60 * 1000) + (Integer.parseInt(timeParts[1]) * 60 * 1000) > 36000000) {
                    dailyData.setLate(true);
                }
            }
        }
        return it;
    }

}
