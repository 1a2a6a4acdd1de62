/*
 * Lists one company's gateway store rows in a pull-to-refresh RecyclerView, with a LoadingView
 * overlay for the empty and error states. newInstance stores the company key in the arguments;
 * initData copies it into pkCompany and posts the first refresh, and both the swipe gesture and a
 * tap on the empty layout call refresh again. Each refresh fetches on the io scheduler, delivers
 * on the main thread and is dropped if the view is destroyed first. Success replaces the adapter's
 * rows; failure keeps whatever was shown and toasts the message.
 */
package com.dalvedor.android.biz.customer.gateway.companycertification.storemange;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.biz.common.base.BizFragment;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.gateway.api.GatewayApiService;
import com.dalvedor.android.biz.widget.DalvedorSwipeRefreshLayout;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;

/**
 * 公司认证-门店管理: the company's certified gateways by registered store, with the physical store
 * each is linked to.
 */
public final class CompanyGatewayStoreManageFragment extends BizFragment {
    private static final String EXTRA_PK_COMPANY = "extraPkCompany";
    private CompanyGatewayStoreManageAdapter mAdapter;
    /**
     * Empty until initData copies it from the arguments; if the argument is missing the request
     * still goes out with an empty key.
     */
    private String pkCompany = "";

    public static CompanyGatewayStoreManageFragment newInstance(String pkCompany) {
        CompanyGatewayStoreManageFragment fragment = new CompanyGatewayStoreManageFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_PK_COMPANY, pkCompany);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.biz_customer_fragment_company_gateway_store_manage;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        setSupportLazyLoad();
        RecyclerView recyclerView = contentView.findViewById(R.id.mRvGatewayStoreManage);
        recyclerView.setLayoutManager(new LinearLayoutManager(getMContext()));
        mAdapter = new CompanyGatewayStoreManageAdapter();
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initEvent() {
        this.<DalvedorSwipeRefreshLayout>find(R.id.mSwipeRefreshLayout).setOnRefreshListener(this::refresh);
        // The listener is a Kotlin function type, so the Java lambda has to return Unit.INSTANCE.
        this.<LoadingView>find(R.id.mLoadingView).setOnEmptyLayoutClickListener(it -> {
            refresh();
            return Unit.INSTANCE;
        });
    }

    @Override
    public void initData() {
        // Guards both a missing Bundle and a null value, so pkCompany never becomes null.
        if (getArguments() != null && getArguments().getString(EXTRA_PK_COMPANY) != null) {
            pkCompany = getArguments().getString(EXTRA_PK_COMPANY);
        }
        // Posting queues refresh on the view's message queue instead of running it inside
        // initData, so the swipe layout is attached before setRefreshing(true) reaches it.
        this.<DalvedorSwipeRefreshLayout>find(R.id.mSwipeRefreshLayout).post(this::refresh);
    }

    private <T extends View> T find(int id) {
        return getMContentView().findViewById(id);
    }

    private void refresh() {
        // Clears any previous empty or error state while the new request runs.
        this.<LoadingView>find(R.id.mLoadingView).hide();
        this.<DalvedorSwipeRefreshLayout>find(R.id.mSwipeRefreshLayout).setRefreshing(true);
        GatewayApiService.Companion.getInstance(getMContext()).getCompanyGatewayStoreManageData(pkCompany)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new RespHandler<CompanyGatewayStoreManage>() {
                    @Override
                    public void onSuccess(CompanyGatewayStoreManage data) {
                        CompanyGatewayStoreManageFragment.this.<DalvedorSwipeRefreshLayout>find(R.id.mSwipeRefreshLayout).setRefreshing(false);
                        mAdapter.setList(data.getList());
                        // The check reads the adapter after setList, so a response with no rows
                        // shows the empty layout.
                        if (mAdapter.getData().isEmpty()) {
                            CompanyGatewayStoreManageFragment.this.<LoadingView>find(R.id.mLoadingView).showType(LoadingView.EMPTY_DATA);
                        }
                    }

                    @Override
                    public void onFailure(RespException e) {
                        CompanyGatewayStoreManageFragment.this.<DalvedorSwipeRefreshLayout>find(R.id.mSwipeRefreshLayout).setRefreshing(false);
                        // On failure the rows already shown stay; the error layout appears only
                        // when there is nothing to show, and the toast fires either way.
                        if (mAdapter.getData().isEmpty()) {
                            CompanyGatewayStoreManageFragment.this.<LoadingView>find(R.id.mLoadingView).showType(LoadingView.ERROR);
                        }
                        showToast(e.getMessage());
                    }
                });
    }
}
