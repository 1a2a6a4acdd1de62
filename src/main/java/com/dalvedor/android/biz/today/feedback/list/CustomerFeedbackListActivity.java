/*
 * Shows the feedback list ten rows per page and opens the details screen for a tapped row.
 * initData shows the loading view and fetches the first page, and the adapter's load-more callback
 * fetches each later page through the same fetchData. pageIndex is the state they share: it names
 * the next page to request and grows only after a page arrives that leaves rows still to load.
 */
package com.dalvedor.android.biz.today.feedback.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.feedback.api.CustomerFeedbackApiService;
import com.dalvedor.android.biz.today.feedback.details.CustomerFeedbackDetailsActivity;
import com.dalvedor.android.biz.today.feedback.list.adapter.CustomerFeedbackListAdapter;
import com.dalvedor.android.biz.today.feedback.list.model.CustomerFeedback;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.trello.rxlifecycle3.android.ActivityEvent;

import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 客户反馈: the customers' feedback, newest first, a page at a time; a row opens its details.
 */
public final class CustomerFeedbackListActivity extends BizActivity {
    private final CustomerFeedbackListAdapter adapter = new CustomerFeedbackListAdapter();
    /**
     * 1-based: page 1 replaces the list, and later pages append to it.
     */
    private int pageIndex = 1;
    private final int pageSize = 10;

    public static Intent createIntent(Context context) {
        return new Intent(context, CustomerFeedbackListActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.biz_today_activity_customer_feedback_list;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        RecyclerView list = findViewById(R.id.mRvCustomerFeedback);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }

    @Override
    public void initEvent() {
        adapter.setOnItemClickListener((a, v, position) -> startActivity(
                CustomerFeedbackDetailsActivity.createIntent(getMContext(), adapter.getItem(position).getFeedbackID())));
        // Load-more calls fetchData directly, so it depends on the previous success having
        // advanced pageIndex.
        adapter.getLoadMoreModule().setOnLoadMoreListener(this::fetchData);
    }

    @Override
    public void initData() {
        ((LoadingView) findViewById(R.id.mLoadingView)).showType(LoadingView.LOADING);
        fetchData();
    }

    private void fetchData() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        CustomerFeedbackApiService.Companion.getInstance(getMContext()).getCustomerFeedbackList(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose((ObservableTransformer) bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<CustomerFeedback>() {
                    @Override
                    public void onSuccess(CustomerFeedback data) {
                        // The first page replaces whatever is shown, and later pages append.
                        if (pageIndex == 1) {
                            adapter.setList(data.getFeedbackList());
                        } else {
                            adapter.addData(data.getFeedbackList());
                        }
                        // More pages remain while the shown count is below the server total. With
                        // a total of 23: after page 1 (10 below 23) and page 2 (20 below 23),
                        // pageIndex advances each time; after page 3, 23 is not below 23, so
                        // loading ends with pageIndex still 3.
                        if (adapter.getData().size() < data.getTotalCount()) {
                            adapter.getLoadMoreModule().loadMoreComplete();
                            pageIndex++;
                        } else {
                            // Passing false keeps the end-of-list footer visible instead of
                            // removing it.
                            adapter.getLoadMoreModule().loadMoreEnd(false);
                        }
                        // The empty state appears only when the whole list is empty, not when a
                        // later page adds nothing.
                        if (adapter.getData().isEmpty()) {
                            ((LoadingView) findViewById(R.id.mLoadingView)).showType(LoadingView.EMPTY_DATA);
                        } else {
                            ((LoadingView) findViewById(R.id.mLoadingView)).hide();
                        }
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        showToast(e.getMessage());
                        // Only later pages have a load-more footer to mark as failed. pageIndex is
                        // left unchanged, so the next load-more asks for the same page again.
                        if (pageIndex > 1) {
                            adapter.getLoadMoreModule().loadMoreFail();
                        }
                        ((LoadingView) findViewById(R.id.mLoadingView)).hide();
                    }
                });
    }
}
