/*
 * Shows a paged list of company events for the cached user, switchable between two ranges by tabs,
 * with swipe-to-refresh, load-more and per-row actions. reload resets paging, bumps requestSeq and
 * calls loadEvents, which captures that number so that only the newest request's reply reaches
 * onEventsLoaded or onLoadFailed. Whether the refresh indicator is spinning decides whether a
 * reply replaces the list or is appended to it. Handling a row posts an update, removes that row
 * and posts a HomeRefreshEvent on the event bus.
 */
package com.dalvedor.android.biz.today.event;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.api.event.HomeRefreshEvent;
import com.dalvedor.android.biz.today.event.adapter.TodayEventAdapter;
import com.dalvedor.android.biz.today.event.api.TodayEventService;
import com.dalvedor.android.biz.today.event.model.TodayEvent;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.dalvedor.android.router.CompanyDetailsLauncher;
import com.dalvedor.android.router.Launcher;
import com.google.android.material.tabs.TabLayout;

import kotlin.Unit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TodayEventActivity extends BizActivity {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TodayEventAdapter adapter;
    private LoadingView loadingView;
    /**
     * Read once in initData and sent as DalvedorUserID when an event is handled.
     */
    private int userId;
    /**
     * Page that the next loadEvents call requests; reload sets it back to 1, and it only advances
     * after a reply of 10 or more rows.
     */
    private int pageIndex = 1;
    // Incremented on every refresh; responses of earlier requests are ignored.
    private int requestSeq;
    private TabLayout tabLayout;
    /**
     * Copied straight from the selected tab's position, so the order of the tabs added in initView
     * must match these values; sent as the rangeType query parameter.
     */
    private int rangeType = 0;  //0 我的事件 1 团队事件

    @Override
    public int getLayoutId() {
        return R.layout.biz_today_activity_today_event;
    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        refreshLayout = findViewById(R.id.swipe_refresh_layout);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TodayEventAdapter();
        recyclerView.setAdapter(adapter);
        loadingView = findViewById(R.id.loading_view);
        tabLayout = findViewById(R.id.mTabsLayout);
        // The first addTab selects this tab, but the listener is attached afterwards, so no reload
        // fires here; the first load comes from initData.
        tabLayout.addTab(tabLayout.newTab().setText("我的事件"));
        tabLayout.addTab(tabLayout.newTab().setText("团队事件"));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Fires only when the selection changes, so tapping the current tab again does not
                // reload.
                rangeType = tab.getPosition();
                reload();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void initEvent() {
        refreshLayout.setOnRefreshListener(this::reload);
        loadingView.setOnEmptyLayoutClickListener(this::onEmptyClick);
        // Load-more calls loadEvents directly, without reset, so it asks for the current pageIndex
        // under the current requestSeq.
        adapter.getLoadMoreModule().setOnLoadMoreListener(this::loadEvents);
        adapter.setOnItemChildClickListener((OnItemChildClickListener) this::onChildClick);
        adapter.setOnItemClickListener((OnItemClickListener) this::onItemClick);
    }

    /**
     * Returns Unit because the empty-layout listener is a Kotlin function type.
     */
    private Unit onEmptyClick(Integer layoutId) {
        reload();
        return Unit.INSTANCE;
    }

    /**
     * Only the two view ids registered in TodayEventAdapter arrive here; a position with no item
     * is ignored.
     */
    private void onChildClick(BaseQuickAdapter adapter, View view, int position) {
        TodayEvent entity = this.adapter.getItem(position);
        if (null == entity) {
            return;
        }

        //处理事件
        if (view.getId() == R.id.todayEventDeal) {
            // The position is kept so the success handler can remove this row.
            processEvent(entity.getCompanyEventID(), position);
        } else if (view.getId() == R.id.todayEventSms) {
            showReminder(entity.getSmsContent());
        }
    }

    /**
     * Opens company details with the company id as text and the company name, only when
     * Launcher.check() passes; getPKCompany must not be null here.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        TodayEvent entity = this.adapter.getItem(position);
        assert null != entity;
        if (Launcher.check()) {
            Launcher.navigation(CompanyDetailsLauncher.class).startActivity(mContext, entity.getPKCompany().toString(), entity.getCompany());
        }
    }

    @Override
    public void initData() {
        userId = UserCache.getUserID(mContext);
        // Posted to the view's queue so the first reload runs after initialisation, not inside
        // initData.
        refreshLayout.post(this::reload);
    }

    /**
     * requestSeq is bumped before loadEvents so the new request captures the new number and any
     * reply still pending carries an older one; setRefreshing(true) is the flag onEventsLoaded
     * later reads to replace rather than append.
     */
    public void reload() {
        pageIndex = 1;
        requestSeq++;
        loadingView.hide();
        refreshLayout.setRefreshing(true);
        loadEvents();
    }

    private void loadEvents() {
        // Captured per call; the handler compares it with the field when the reply arrives.
        final int seq = requestSeq;
        TodayEventService
                .getInstance(mContext)
                .fetchEvents(pageIndex,rangeType)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
                .subscribe(
                        new RespHandler<Response<List<TodayEvent>>>() {
                            @Override
                            public void onSuccess(Response<List<TodayEvent>> resp) {
                                // Example: the first load runs with seq 1, then a tab switch
                                // raises requestSeq to 2 before that reply arrives; the seq 1
                                // reply is dropped here.
                                if (seq != requestSeq) return;
                                onEventsLoaded(resp.getData());
                            }

                            @Override
                            public void onFailure(ApiException e) {
                                if (seq != requestSeq) return;
                                onLoadFailed(e);
                            }
                        }
                );
    }

    private void onEventsLoaded(List<TodayEvent> events) {
        // Null data shows the empty view but leaves any rows already in the adapter.
        if (null == events) {
            refreshLayout.setRefreshing(false);
            loadingView.showType(LoadingView.EMPTY_DATA);
            return;
        }

        // Spinning means this reply is page 1 from reload, so it replaces the list and scrolls to
        // the top; otherwise it is a load-more page and is appended.
        if (refreshLayout.isRefreshing()) {
            adapter.setList(events);
            recyclerView.scrollToPosition(0);
            refreshLayout.setRefreshing(false);
        } else {
            adapter.addData(events);
        }

        // Ten rows is treated as a full page. Example: page 1 brings 10 rows, so pageIndex becomes
        // 2; page 2 brings 4, so loadMoreEnd(false) is called with 14 rows shown; a first page of
        // 7 calls loadMoreEnd(true), which hides the end footer.
        if (events.size() >= 10) {
            adapter.getLoadMoreModule().loadMoreComplete();
            pageIndex++;
        } else {
            adapter.getLoadMoreModule().loadMoreEnd(adapter.getData().size() < 10);
        }

        // Decided on the whole adapter, so an empty later page still hides the loading view while
        // earlier rows exist.
        if (!adapter.getData().isEmpty()) {
            loadingView.hide();
        } else {
            loadingView.showType(LoadingView.EMPTY_DATA);
        }
    }

    /**
     * Stops whichever indicator is active; the error view appears only when no rows are shown, so
     * a failed load-more keeps the existing list.
     */
    private void onLoadFailed(ApiException e) {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        } else {
            adapter.getLoadMoreModule().loadMoreFail();
        }
        if (adapter.getData().isEmpty()) {
            loadingView.showType(LoadingView.ERROR);
        }

        showToast(e.getMessage());
    }

    /**
     * The dialog has no buttons; it only shows the SMS text.
     */
    private void showReminder(String content) {
        new AlertDialog.Builder(this)
                .setTitle("提醒")
                .setMessage(content)
                .show();
    }

    /**
     * Sends DalvedorUserID and CompanyEventID; the loading dialog spans onStart to onFinish, which
     * runs for both outcomes.
     */
    private void processEvent(int companyEventId, int position) {
        Map<String, Object> params = new HashMap<>(2);
        params.put("DalvedorUserID", userId);
        params.put("CompanyEventID", companyEventId);

        TodayEventService
                .getInstance(mContext)
                .updateEvent(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
                .subscribe(
                        new RespHandler<Object>() {
                            @Override
                            public void onStart() {
                                showLoading();
                            }

                            @Override
                            public void onSuccess(Object data) {
                                showToast("处理成功");
                                // removeAt drops the row by its position at click time;
                                // notifyDataSetChanged then rebinds every row.
                                adapter.removeAt(position);
                                adapter.notifyDataSetChanged();

                                EventBusUtils.post(new HomeRefreshEvent());

                                // Removing the last row leaves the list blank, so the empty view
                                // is shown without reloading.
                                if (adapter.getData().size() == 0) {
                                    //无数据
                                    loadingView.showType(LoadingView.EMPTY_DATA);
                                }
                            }

                            @Override
                            public void onFailure(ApiException e) {
                                // The base handler runs first, then the server message is shown as
                                // a toast.
                                super.onFailure(e);
                                showToast(e.getMessage());
                            }

                            @Override
                            public void onFinish() {
                                dismissLoading();
                            }
                        }
                );
    }
}
