/*
 * Shows the special task list page by page. refresh loads page 1 and replaces the rows, and the
 * adapter's load-more appends the next page. Filter changes, pull-to-refresh and the empty layout
 * all call refresh. pageIndex, requestSeq and the filter fields are shared by these paths, and a
 * response is applied only if no refresh started after its request. Tapping a row opens its
 * details; tapping a child view toggles its progress.
 */
package com.dalvedor.android.biz.customer.specialtask.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.specialtask.api.SpecialTaskApiService;
import com.dalvedor.android.biz.customer.specialtask.details.activity.SpecialTaskDetailsActivity;
import com.dalvedor.android.biz.customer.specialtask.list.adapter.SpecialTaskListAdapter;
import com.dalvedor.android.biz.customer.specialtask.list.filter.view.SpecialTaskFilterMenuLayout;
import com.dalvedor.android.biz.customer.specialtask.list.filter.view.SpecialTaskFilterTabLayout;
import com.dalvedor.android.biz.customer.specialtask.list.model.SpecialTask;
import com.dalvedor.android.biz.widget.DalvedorSwipeRefreshLayout;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.dalvedor.android.biz.widget.popup.DropDownMenuView;
import com.trello.rxlifecycle3.android.ActivityEvent;

import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;

/**
 * All special tasks, filtered by type and status and paged; a row's progress opens under it, a
 * row opens the task.
 */
public final class SpecialTaskListActivity extends BizActivity {
    private SpecialTaskListAdapter mAdapter;
    /**
     * The next page to request. It starts at 1, is reset by refresh and advances only after a
     * successful page that leaves more to load.
     */
    private int pageIndex = 1;
    // Incremented on every refresh; responses of earlier requests are ignored.
    private int requestSeq;
    /**
     * Filter values are sent as they are; 0 and -1 are the starting values until the filter menu
     * reports others.
     */
    private int type = 0;
    private int status = -1;

    public static Intent createIntent(Context context) {
        return new Intent(context, SpecialTaskListActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.biz_customer_activity_special_task_list;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        RecyclerView recyclerView = findViewById(R.id.mRvSpecialTask);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SpecialTaskListAdapter();
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initEvent() {
        DropDownMenuView dropDownMenuView = findViewById(R.id.mDropDownMenuView);
        SpecialTaskFilterTabLayout tabLayout = findViewById(R.id.mTabLayout);
        SpecialTaskFilterMenuLayout menuLayout = findViewById(R.id.mMenuLayout);
        tabLayout.setupDropDownMenuView(dropDownMenuView, menuLayout);
        menuLayout.setupWithTab(dropDownMenuView, tabLayout, (taskType, statusId) -> {
            // A filter change stores both values and reloads from page 1.
            type = taskType;
            status = statusId;
            refresh();
            return Unit.INSTANCE;
        });
        ((DalvedorSwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout)).setOnRefreshListener(this::refresh);
        ((LoadingView) findViewById(R.id.mLoadingView)).setOnEmptyLayoutClickListener(it -> {
            refresh();
            return Unit.INSTANCE;
        });
        // Load more fetches pageIndex without bumping requestSeq, so its response stays valid
        // unless a refresh starts.
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(this::getSpecialTaskList);
        mAdapter.setOnItemClickListener((adapter, view, position) ->
                startActivity(SpecialTaskDetailsActivity.Companion.createIntent(this, mAdapter.getItem(position).getSpecialTaskID())));
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            SpecialTask.SpecialTaskModel item = mAdapter.getItem(position);
            // Flips the row's progress flag and redraws only that row.
            item.setShowProgress(!item.isShowProgress());
            mAdapter.notifyItemChanged(position);
        });
    }

    @Override
    public void initData() {
        // Posted through the refresh layout, so the first load runs from its message queue after
        // setup finishes.
        findViewById(R.id.mSwipeRefreshLayout).post(this::refresh);
    }

    private void refresh() {
        pageIndex = 1;
        requestSeq++;
        ((LoadingView) findViewById(R.id.mLoadingView)).hide();
        ((DalvedorSwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout)).setRefreshing(true);
        // The refreshing state is set before the request, since the response uses it to decide
        // between replacing and appending rows.
        getSpecialTaskList();
    }

    private void getSpecialTaskList() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("page", pageIndex);
        params.put("pageSize", 10);
        params.put("type", type);
        params.put("status", status);
        // The sequence is captured when the request is made and compared when the response
        // arrives.
        final int seq = requestSeq;
        SpecialTaskApiService.Companion.getInstance(this).getSpecialTaskManageList(params).map(it -> {
            for (SpecialTask.SpecialTaskModel model : it.getSpecialTaskList()) {
                // Progress is computed in the map step, on the io thread, before the rows reach
                // the adapter.
                model.calculateProgress();
            }
            return it;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<SpecialTask>() {
                    @Override
                    public void onSuccess(SpecialTask data) {
                        if (seq != requestSeq) return;
                        DalvedorSwipeRefreshLayout refreshLayout = findViewById(R.id.mSwipeRefreshLayout);
                        // The refresh spinner, not pageIndex, tells the first page from a later
                        // one: refreshing replaces the rows, otherwise they are appended.
                        if (refreshLayout.isRefreshing()) {
                            mAdapter.setList(data.getSpecialTaskList());
                            refreshLayout.setRefreshing(false);
                        } else {
                            mAdapter.addData(data.getSpecialTaskList());
                        }
                        // More pages remain while the loaded rows are fewer than the total. With
                        // 25 in total, page 1 leaves 10 < 25 rows, so pageIndex becomes 2; after
                        // page 3 all 25 are in, and loading ends with pageIndex left at 3.
                        if (mAdapter.getData().size() < data.getTotalCount()) {
                            mAdapter.getLoadMoreModule().loadMoreComplete();
                            pageIndex++;
                        } else {
                            // The flag passed to loadMoreEnd is true only when the total is under
                            // 8.
                            mAdapter.getLoadMoreModule().loadMoreEnd(data.getTotalCount() < 8);
                        }
                        // The empty layout shows only when no rows are loaded at all.
                        if (mAdapter.getData().isEmpty()) {
                            ((LoadingView) findViewById(R.id.mLoadingView)).showType(LoadingView.EMPTY_DATA);
                        }
                    }

                    @Override
                    public void onFailure(RespException e) {
                        if (seq != requestSeq) return;
                        DalvedorSwipeRefreshLayout refreshLayout = findViewById(R.id.mSwipeRefreshLayout);
                        // On failure pageIndex stays put, so a retried load more asks for the same
                        // page; loadMoreFail applies only outside a refresh.
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        } else {
                            mAdapter.getLoadMoreModule().loadMoreFail();
                        }
                        // The error layout shows only when there are no rows; otherwise the list
                        // stays and a toast reports the error.
                        if (mAdapter.getData().isEmpty()) {
                            ((LoadingView) findViewById(R.id.mLoadingView)).showType(LoadingView.ERROR);
                        }
                        showToast(e.getMessage());
                    }
                });
    }
}
