/*
 * Lists the signed-in user's orders of status 2 in pages of ten, with pull-to-refresh and
 * load-more. Refresh resets to page 1, increments a sequence number and requests data; load-more
 * calls getOrderData directly for the current page. A response is dropped if a newer refresh
 * started after it was sent. Otherwise it replaces the list while refreshing, or is appended, and
 * pageIndex advances only while fewer rows are shown than the server's total. Each request is
 * bound to the activity and ends at DESTROY.
 */
package com.dalvedor.android.biz.today.order.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.utils.AppUtils;
import com.dalvedor.android.biz.office.api.model.Order;
import com.dalvedor.android.biz.office.api.router.OrderDetailsLauncher;
import com.dalvedor.android.biz.office.ordermanagement.api.OrderApiService;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.order.adapter.PendingOrderAdapter;
import com.dalvedor.android.biz.widget.DalvedorSwipeRefreshLayout;
import com.dalvedor.android.router.Launcher;
import com.hjq.toast.ToastUtils;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * The signed-in user's orders still waiting to be dealt with (not yet valid), page by page. The
 * city, company or "deal" of a row opens the order; the phones call.
 */
public final class PendingOrderActivity extends BizActivity {
    /** The order list's status for orders not yet valid (1 is the valid ones). */
    private static final int STATUS_PENDING = 2;
    private static final int PAGE_SIZE = 10;
    private DalvedorSwipeRefreshLayout mSwipeRefreshLayout;
    private PendingOrderAdapter adapter;
    /**
     * The next page to request, starting at 1. It is reset by refresh and advanced only in
     * onSuccess.
     */
    private int pageIndex = 1;
    // Incremented on every refresh; responses of earlier requests are ignored.
    private int requestSeq;

    @Override
    public int getLayoutId() {
        return R.layout.biz_today_activity_pending_order;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        mSwipeRefreshLayout = findViewById(R.id.mSwipeRefreshLayout);
        RecyclerView recyclerView = findViewById(R.id.mRvPendingOrder);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PendingOrderAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initEvent() {
        mSwipeRefreshLayout.setOnRefreshListener(this::refresh);
        // Refresh and load-more share getOrderData; only refresh resets the page and the sequence.
        adapter.getLoadMoreModule().setOnLoadMoreListener(this::getOrderData);
        adapter.setOnItemChildClickListener((OnItemChildClickListener) this::onChildClick);
    }

    @Override
    public void initData() {
        // Posting runs the first refresh once the view's queued work runs, so setRefreshing(true)
        // can show the spinner.
        mSwipeRefreshLayout.post(this::refresh);
    }

    private void onChildClick(BaseQuickAdapter<?, ?> a, View view, int position) {
        Order.OrderModel order = adapter.getItem(position);
        int id = view.getId();
        // Each phone view dials its own number; any other registered child opens the order
        // details, and only when Launcher.check() passes.
        if (id == R.id.mTvCellphone) {
            AppUtils.callPhone(mContext, order.getCellphone());
        } else if (id == R.id.mTvCompanyCellphone) {
            AppUtils.callPhone(mContext, order.getCompanyCellphone());
        } else if (Launcher.check()) {
            Launcher.navigation(OrderDetailsLauncher.class).startOrderDetailsActivity(mContext, order.getPKOrder(), order.getOrderType());
        }
    }

    private void refresh() {
        pageIndex = 1;
        // Incrementing before the request means any response still in flight from an earlier
        // request fails the sequence check and is ignored.
        requestSeq++;
        // The refreshing flag also tells onSuccess to replace the list rather than append to it,
        // so it must be set before the request.
        mSwipeRefreshLayout.setRefreshing(true);
        getOrderData();
    }

    private void getOrderData() {
        Map<String, Object> params = new HashMap<>();
        params.put("dalvedorUserID", UserCache.getUserID(mContext));
        params.put("status", STATUS_PENDING);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", PAGE_SIZE);
        // The sequence is captured when the request is built, and both callbacks compare it with
        // the current value.
        final int seq = requestSeq;
        OrderApiService.Companion.getInstance(mContext)
                .getOrderList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<Order>() {
                    @Override
                    public void onSuccess(Order data) {
                        if (seq != requestSeq) return;
                        // While refreshing, the response is page 1: it replaces the whole list and
                        // the spinner stops. Otherwise the page is appended.
                        if (mSwipeRefreshLayout.isRefreshing()) {
                            adapter.setList(data.getPagedList());
                            mSwipeRefreshLayout.setRefreshing(false);
                        } else {
                            adapter.addData(data.getPagedList());
                        }
                        // Example: a total of 23 in pages of 10. After page 1 there are 10 rows,
                        // fewer than 23, so pageIndex becomes 2. After page 3 there are 23 rows,
                        // so loadMoreEnd(false) stops further loading and keeps the end footer
                        // visible.
                        if (adapter.getData().size() < data.getTotalCount()) {
                            pageIndex++;
                            adapter.getLoadMoreModule().loadMoreComplete();
                        } else {
                            adapter.getLoadMoreModule().loadMoreEnd(false);
                        }
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        // A stale failure is ignored as well. Otherwise the spinner and the
                        // load-more footer are both reset, and pageIndex is unchanged, so a retry
                        // asks for the same page.
                        if (seq != requestSeq) return;
                        mSwipeRefreshLayout.setRefreshing(false);
                        adapter.getLoadMoreModule().loadMoreFail();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }
}
