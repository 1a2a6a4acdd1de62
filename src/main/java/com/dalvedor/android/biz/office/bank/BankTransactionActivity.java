/*
 * Shows a paged, pull-to-refresh list of bank finance records, which can be filtered by tapping a
 * row's type label. loadFirstPage resets paging, bumps a request sequence number and calls
 * requestTransactions; load-more calls requestTransactions directly for the next page. Each
 * request runs through BankRepository on an IO thread, is delivered on the main thread and is
 * dropped if a newer first-page load has started since. Whether the refresh indicator is showing
 * decides whether a result replaces the list or is appended to it.
 */
package com.dalvedor.android.biz.office.bank;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.bank.api.BankRepository;
import com.dalvedor.android.biz.office.bank.model.BankTransaction;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.trello.rxlifecycle3.android.ActivityEvent;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class BankTransactionActivity extends BizActivity {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private BankTransactionAdapter adapter;

    private LoadingView loadingView;

    /**
     * Sent as the BankType query value; pull-to-refresh puts it back to -1, and tapping a row's
     * type label sets it to that row's pay type.
     */
    private int payType = -1;

    /**
     * One-based page number for the next request; it advances only after a full page of 20 rows
     * arrives.
     */
    private int pageIndex = 1;
    /**
     * Bumped by every first-page load; responses captured under an older value are ignored.
     */
    private int requestSeq;

    @Override
    public int getLayoutId() {
        return R.layout.biz_office_activity_bank_transaction;
    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        refreshLayout = findViewById(R.id.swipe_refresh_layout);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BankTransactionAdapter();
        recyclerView.setAdapter(adapter);

        loadingView = findViewById(R.id.loading_view);
    }

    @Override
    public void initEvent() {
        // A pull-to-refresh also clears any type filter chosen from a row.
        refreshLayout.setOnRefreshListener(this::refresh);

        loadingView.setOnEmptyLayoutClickListener(this::onEmptyLayoutClick);

        adapter.getLoadMoreModule().setOnLoadMoreListener(this::requestTransactions);
        adapter.setOnItemChildClickListener((OnItemChildClickListener) this::onItemChildClick);
    }

    private void refresh() {
        payType = -1;
        loadFirstPage();
    }

    /**
     * Returns Unit because the loading view takes a Kotlin function as its listener.
     */
    private Unit onEmptyLayoutClick(Integer integer) {
        loadFirstPage();
        return Unit.INSTANCE;
    }

    // 点击银行类型时按该类型筛选
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.banType) {
            BankTransaction transaction = (BankTransaction) this.adapter.getItem(position);
            refreshLayout.setRefreshing(true);
            payType = transaction.getPayType();
            loadFirstPage();
        }
    }

    @Override
    public void initData() {
        // Posted so the first load and its refresh indicator run once the layout is attached, on
        // the main thread.
        refreshLayout.post(this::loadFirstPage);
    }

    public void loadFirstPage() {
        pageIndex = 1;
        // Invalidates any request still in flight, so a slow older page or filter cannot land on
        // the new list.
        requestSeq++;
        loadingView.hide();
        // The refresh flag also tells showTransactions that this result is a first page that
        // should replace the list.
        refreshLayout.setRefreshing(true);

        requestTransactions();
    }

    /**
     * Passed to the repository as the classes to build; the result map is keyed by these classes,
     * so the rows are read back under the first entry.
     */
    final List<Class> classes = new ArrayList<>(1);
    {
        classes.add(BankTransaction.class);
    }

    private void requestTransactions() {
        // Captured now and compared with the field on arrival, since the field may have moved on.
        final int seq = requestSeq;
        BankRepository.getInstance(mContext)
                .fetchRecordMap(payType, pageIndex, classes)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<Map>() {
                    @Override
                    public void onSuccess(Map data) {
                        if (seq != requestSeq) return;
                        List<BankTransaction> transactions = (List<BankTransaction>) data.get(classes.get(0));

                        if (transactions != null) {
                            showTransactions(transactions);
                        } else {
                            // A missing list is treated as an empty page, so the paging state and
                            // the empty view are still updated.
                            showTransactions(new ArrayList<>());
                        }
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        if (seq != requestSeq) return;
                        showError(e);
                    }
                });
    }

    private void showTransactions(List<BankTransaction> transactions) {
        if (refreshLayout.isRefreshing()) {
            adapter.setList((Collection) transactions);
            recyclerView.scrollToPosition(0);
            refreshLayout.setRefreshing(false);
        } else {
            adapter.addData((Collection) transactions);
        }

        // Fewer than 20 rows means this was the last page; loadMoreEnd gets true when the whole
        // list holds fewer than 10 rows, e.g. a first page of 7 passes true, while 40 earlier rows
        // plus 5 pass false.
        if (transactions.size() < 20) {
            adapter.getLoadMoreModule().loadMoreEnd(adapter.getData().size() < 10);
        } else {
            adapter.getLoadMoreModule().loadMoreComplete();
            // Only a full page advances the page number, so a failed load-more retries the same
            // page.
            pageIndex++;
        }

        if (!adapter.getData().isEmpty()) {
            loadingView.hide();
        } else {
            loadingView.showType(LoadingView.EMPTY_DATA);
        }
    }

    /**
     * A failed first load only stops the refresh indicator, while a failed load-more marks the
     * footer as failed; rows already shown stay, and the error view appears only when the list is
     * empty.
     */
    private void showError(ApiException e) {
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
}
