/*
 * Lists the signed-in user's tasks for one day, today by default. The user can step a day back or
 * forward, pick a day in CalendarTaskActivity, or pull to return to today. The shared calendar and
 * isToday fields decide both the title and the request: each navigation path changes them, then
 * calls updateTitle and reloadData in that order. reloadData shows the refresh spinner and asks
 * TodayTaskRepository for the list, and the result fills TodayTaskAdapter and switches the empty
 * or error state. Tapping a row opens its company, and the row buttons edit the task or call or
 * text the contact.
 */
package com.dalvedor.android.biz.today.todaytask.activity;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.utils.AppUtils;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.customer.api.router.AddTaskLauncher;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.api.event.UpdateTodayTaskMessageEvent;
import com.dalvedor.android.biz.today.todaytask.adapter.TodayTaskAdapter;
import com.dalvedor.android.biz.today.todaytask.api.TodayTaskRepository;
import com.dalvedor.android.biz.today.todaytask.model.TodayTask;
import com.dalvedor.android.biz.widget.TitleBar;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.dalvedor.android.router.CompanyDetailsLauncher;
import com.dalvedor.android.router.Launcher;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 今日任务
 */
public class TodayTaskActivity extends BizActivity {
    /**
     * Lets onActivityResult pick out only the result started by openCalendar.
     */
    private static final int REQUEST_CODE_CALENDAR = 17;
    private TitleBar titleBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TodayTaskAdapter adapter;
    private LoadingView loadingView;

    /**
     * The day being shown. Every navigation path changes it in place, and it is passed to
     * CalendarTaskActivity as the starting date.
     */
    private final Calendar calendar = Calendar.getInstance();
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日", Locale.CHINA);
    /**
     * While true, the request sends an empty day and the title reads 今日任务, whatever calendar
     * holds.
     */
    private boolean isToday = true;

    @Override
    public int getLayoutId() {
        return R.layout.biz_today_activity_today_task;
    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        titleBar = findViewById(R.id.title_bar);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        RecyclerView recyclerView = findViewById(R.id.rv_today_task);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter = new TodayTaskAdapter());
        loadingView = findViewById(R.id.loading_view);
    }

    @Override
    public void initEvent() {
        titleBar.setOnMenuClickListener(this::openCalendar);
        findViewById(R.id.iv_before_day).setOnClickListener(this::prevDay);
        findViewById(R.id.iv_after_day).setOnClickListener(this::nextDay);
        swipeRefreshLayout.setOnRefreshListener(this::onRefresh);
        loadingView.setOnEmptyLayoutClickListener(this::onEmptyClick);
        adapter.setOnItemChildClickListener(this::onChildClick);
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> onItemClick(baseQuickAdapter, view, position));
        EventBusUtils.register(this);
    }

    /**
     * Returns Unit because TitleBar takes a Kotlin function as its menu click listener.
     */
    private Unit openCalendar() {
        startActivityForResult(CalendarTaskActivity.newIntent(mContext, calendar), REQUEST_CODE_CALENDAR);
        return Unit.INSTANCE;
    }

    private void prevDay(View v) {
        // Stepping a day always leaves today mode, even when the step lands on the current date,
        // so the title then shows a date.
        isToday = false;
        calendar.add(Calendar.DATE, -1);
        updateTitle();
        reloadData();
    }

    private void nextDay(View v) {
        isToday = false;
        calendar.add(Calendar.DATE, 1);
        updateTitle();
        reloadData();
    }

    /**
     * Pull-to-refresh always jumps back to today instead of reloading the day being viewed.
     */
    private void onRefresh() {
        isToday = true;
        calendar.setTimeInMillis(System.currentTimeMillis());
        updateTitle();
        reloadData();
    }

    /**
     * Tapping the empty or error layout resets to today, the same as a pull-to-refresh.
     */
    private Unit onEmptyClick(Integer integer) {
        isToday = true;
        calendar.setTimeInMillis(System.currentTimeMillis());
        updateTitle();
        reloadData();
        return Unit.INSTANCE;
    }

    /**
     * Acts on the id of the tapped child view; any other id does nothing.
     */
    private void onChildClick(BaseQuickAdapter adapter, View view, int position) {
        TodayTask task = this.adapter.getItem(position);
        assert task != null;
        if (view.getId() == R.id.iv_task_edit) {
            // Navigation happens only when Launcher.check passes.
            if (Launcher.check()) {
                Launcher.navigation(AddTaskLauncher.class).startActivity(mContext, task.getPKCompany(), task.getPKTask());
            }

        } else if (view.getId() == R.id.tv_contact) {
            AppUtils.callPhone(mContext, task.getCellphone());
        } else if (view.getId() == R.id.ib_send_sms) {
            // Opens the SMS composer with an empty message body.
            AppUtils.sendSms(mContext, task.getCellphone(), "");
        }
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        TodayTask task = this.adapter.getItem(position);
        assert task != null;
        if (Launcher.check()) {
            Launcher.navigation(CompanyDetailsLauncher.class).startActivity(mContext, task.getPKCompany(), task.getCompany());
        }
    }

    @Override
    public void initData() {
        // Posting through the refresh layout runs the first load on a later main-thread message
        // rather than inside initData itself.
        swipeRefreshLayout.post(this::reloadData);
    }

    private void reloadData() {
        // Hides any earlier empty or error state so the list and spinner show during the reload.
        loadingView.hide();
        swipeRefreshLayout.setRefreshing(true);
        requestTasks();
    }

    private void requestTasks() {
        // An empty day requests today's tasks
        String selectedTime = isToday ? "" : DateUtils.formatTime(calendar.getTimeInMillis(), DateUtils.DATE_FORMAT);
        TodayTaskRepository.getInstance(mContext)
              .getTodayTaskList(UserCache.getUserID(mContext), selectedTime)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .compose(bindUntilEvent(ActivityEvent.DESTROY))
              .subscribe(new RespHandler<List<TodayTask>>() {
                  @Override
                  public void onSuccess(List<TodayTask> data) {
                      // The list is replaced rather than appended, so an empty response clears the
                      // previous day's rows.
                      adapter.setList(data);
                      if (data.isEmpty()) {
                          loadingView.showType(LoadingView.EMPTY_DATA);
                      } else {
                          loadingView.hide();
                      }
                  }

                  @Override
                  public void onFailure(ApiException e) {
                      // The error layout appears only when there are no rows. Otherwise the last
                      // loaded rows stay visible and a toast reports the failure.
                      if (adapter.getData().size() == 0) {
                          loadingView.showType(LoadingView.ERROR);
                      }
                      showToast(e.getMessage());
                  }

                  @Override
                  public void onFinish() {
                      // Stops the spinner that reloadData started.
                      swipeRefreshLayout.setRefreshing(false);
                  }
              });
    }

    private void updateTitle() {
        if (isToday) {
            titleBar.setTitleText("今日任务");
        } else {
            // Month and day come zero padded from dateFormat, unlike the unpadded header in
            // CalendarTaskActivity.
            String text = DateUtils.formatTime(calendar.getTimeInMillis(), dateFormat);
            titleBar.setTitleText(text);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or another request code leaves the current day as it is.
        if (requestCode == REQUEST_CODE_CALENDAR && resultCode == RESULT_OK && data != null) {
            isToday = false;
            // The millis come from CalendarTaskActivity's onCalendarSelect; if the extra were
            // missing, the value would be 0.
            calendar.setTimeInMillis(data.getLongExtra("ExtraSelectedDate", 0));
            updateTitle();
            reloadData();
        }
    }

    /**
     * Delivered on the main thread so it can touch views, and it reloads whichever day is
     * currently shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateTodayTaskMessageEvent(UpdateTodayTaskMessageEvent event) {
        reloadData();
    }

    @Override
    protected void onDestroy() {
        // Matches the register call in initEvent.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }
}
