/*
 * Loads a paged list of certification applications and lets a reviewer filter, refuse or start
 * approval. Every load goes through getApplyList, which reads the current page and filter fields.
 * refresh resets to page 1 and turns on the swipe indicator, and that indicator's state is how the
 * response handlers tell a reload, which replaces rows, from a load-more, which appends them. A
 * request counter drops any reply that a newer request has overtaken. Filter picks,
 * pull-to-refresh, a tap on the empty view, a successful refusal and three bus events all end in
 * refresh.
 */
package com.dalvedor.android.biz.customer.gateway.certificationlist.certification;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.biz.common.base.BizFragment;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.gateway.api.GatewayApiService;
import com.dalvedor.android.biz.customer.gateway.certificationlist.certification.filter.view.GatewayCertificationApplyFilterMenuLayout;
import com.dalvedor.android.biz.customer.gateway.certificationlist.certification.filter.view.GatewayCertificationApplyFilterTabLayout;
import com.dalvedor.android.biz.customer.gateway.certificationlist.certification.model.GatewayCertificationApply;
import com.dalvedor.android.biz.customer.gateway.physicalcompany.associated.GatewayPhysicalStoreAssociatedActivity;
import com.dalvedor.android.biz.customer.gateway.physicalcompany.event.GatewayAssociatedEvent;
import com.dalvedor.android.biz.customer.gateway.physicalcompany.event.GatewayPhysicalStoreRefreshEvent;
import com.dalvedor.android.biz.customer.gateway.physicalcompany.event.StoreAddedEvent;
import com.dalvedor.android.biz.widget.DalvedorSwipeRefreshLayout;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.dalvedor.android.biz.widget.popup.DropDownMenuView;
import com.dalvedor.android.router.CompanyDetailsLauncher;
import com.dalvedor.android.router.Launcher;
import com.trello.rxlifecycle3.android.FragmentEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;

/**
 * The applications tab of the gateway certification screen: applications filtered by type and
 * status, paged; a pending one is refused here or approved by linking it to a physical store.
 */
public final class GatewayCertificationApplyFragment extends BizFragment {
    private GatewayCertificationApplyAdapter mAdapter;
    /**
     * The next page to request; it starts at 1 and rises only after a successful page that leaves
     * rows still to load.
     */
    private int pageIndex = 1;
    /**
     * The type and status filter values sent as-is; they start at 0 and -1 until the menu reports
     * a pick.
     */
    private int typeID = 0;
    private int statusID = -1;
    /**
     * Counts requests sent so that only the reply to the newest one is used.
     */
    private int mRequestSeq;

    public static GatewayCertificationApplyFragment newInstance() {
        return new GatewayCertificationApplyFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.biz_customer_fragment_gateway_certification_apply;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        setSupportLazyLoad();
        RecyclerView recyclerView = contentView.findViewById(R.id.mRvGatewayCertificationApply);
        recyclerView.setLayoutManager(new LinearLayoutManager(getMContext()));
        mAdapter = new GatewayCertificationApplyAdapter();
        recyclerView.setAdapter(mAdapter);
        // Registration here is paired with unregistering in onDestroyView, so the bus subscription
        // lasts only as long as the view.
        EventBusUtils.register(this);
    }

    @Override
    public void initEvent() {
        View view = getMContentView();
        DropDownMenuView dropDownMenuView = view.findViewById(R.id.mDropDownMenuView);
        GatewayCertificationApplyFilterTabLayout tabLayout = view.findViewById(R.id.mTabLayout);
        GatewayCertificationApplyFilterMenuLayout menuLayout = view.findViewById(R.id.mMenuLayout);
        tabLayout.setupDropDownMenuView(dropDownMenuView, menuLayout);
        // The callback is a Kotlin function type, so the Java lambda must return Unit.INSTANCE.
        menuLayout.setupWithTab(dropDownMenuView, tabLayout, (type, status) -> {
            typeID = type;
            statusID = status;
            refresh();
            return Unit.INSTANCE;
        });
        this.<DalvedorSwipeRefreshLayout>find(R.id.mSwipeRefreshLayout).setOnRefreshListener(this::refresh);
        this.<LoadingView>find(R.id.mLoadingView).setOnEmptyLayoutClickListener(it -> {
            refresh();
            return Unit.INSTANCE;
        });
        // A load-more calls getApplyList directly, with no refresh, so it requests the page
        // already advanced and the indicator stays off, which makes the reply append.
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(this::getApplyList);
        mAdapter.setOnItemClickListener((adapter, v, position) -> {
            GatewayCertificationApply.GatewayCertificationApplyModel item = mAdapter.getItem(position);
            // The tap opens company details only when Launcher.check() is true; otherwise it does
            // nothing.
            if (Launcher.check()) {
                Launcher.navigation(CompanyDetailsLauncher.class).startActivity(getMContext(), item.getPkCompany(), item.getCompany());
            }
        });
        mAdapter.setOnItemChildClickListener((adapter, v, position) -> {
            GatewayCertificationApply.GatewayCertificationApplyModel item = mAdapter.getItem(position);
            if (v.getId() == R.id.mTvRefused) {
                refuse(item);
            } else if (v.getId() == R.id.mTvApproval) {
                // Approval happens on the store-linking screen, which receives the row's company,
                // department, gateway, applicant, mac type, mac and operation type. This list
                // reloads on any of the three events below.
                startActivity(GatewayPhysicalStoreAssociatedActivity.Companion.createIntent(getMContext(), item.getPkCompany(),
                        item.getPkDepartment(), item.getGatewayID(), item.getApplyPkUser(), item.getMacType(), item.getMac(),
                        item.getOperationType()));
            }
        });
    }

    @Override
    public void initData() {
        // Posting queues the first refresh on the view's message queue instead of running it
        // inside initData.
        this.<DalvedorSwipeRefreshLayout>find(R.id.mSwipeRefreshLayout).post(this::refresh);
    }

    private <T extends View> T find(int id) {
        return getMContentView().findViewById(id);
    }

    /**
     * Only here is the refreshing flag set. Because of that, handleApplyList replaces the rows and
     * onFailure stops the spinner instead of failing a load-more.
     */
    private void refresh() {
        pageIndex = 1;
        this.<LoadingView>find(R.id.mLoadingView).hide();
        this.<DalvedorSwipeRefreshLayout>find(R.id.mSwipeRefreshLayout).setRefreshing(true);
        getApplyList();
    }

    private void getApplyList() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("page", pageIndex);
        // The page size is fixed at 10, which the paging check below relies on together with
        // totalCount.
        params.put("pageSize", 10);
        params.put("type", typeID);
        params.put("status", statusID);
        // Each call takes a new number, and its callbacks return early unless it is still the
        // newest. For example, while request 4 loads page 3, a filter change sends request 5 for
        // page 1; a late reply to request 4 is then ignored and cannot append stale rows.
        final int requestSeq = ++mRequestSeq;
        GatewayApiService.Companion.getInstance(getMContext()).getGatewayCertificationApplyList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new RespHandler<GatewayCertificationApply>() {
                    @Override
                    public void onSuccess(GatewayCertificationApply data) {
                        if (requestSeq != mRequestSeq) {
                            return;
                        }
                        handleApplyList(data);
                    }

                    @Override
                    public void onFailure(RespException e) {
                        if (requestSeq != mRequestSeq) {
                            return;
                        }
                        DalvedorSwipeRefreshLayout refreshLayout = find(R.id.mSwipeRefreshLayout);
                        // A failed reload stops the spinner; a failed load-more marks the footer
                        // failed. pageIndex is not advanced, so a retry asks for the same page.
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        } else {
                            mAdapter.getLoadMoreModule().loadMoreFail();
                        }
                        // The error view appears only when no rows are shown; earlier rows stay
                        // visible after a failed load-more.
                        if (mAdapter.getData().isEmpty()) {
                            GatewayCertificationApplyFragment.this.<LoadingView>find(R.id.mLoadingView).showType(LoadingView.ERROR);
                        }
                        showToast(e.getMessage());
                    }
                });
    }

    private void handleApplyList(GatewayCertificationApply data) {
        DalvedorSwipeRefreshLayout refreshLayout = find(R.id.mSwipeRefreshLayout);
        // A reload replaces the rows and a load-more appends them; the list from getList is never
        // null.
        if (refreshLayout.isRefreshing()) {
            mAdapter.setList(data.getList());
            refreshLayout.setRefreshing(false);
        } else {
            mAdapter.addData(data.getList());
        }
        // More pages remain while the rows held are fewer than totalCount. With 23 in total, the
        // counts go 10, then 20, then 23; at 23, loadMoreEnd is called. Its argument is true only
        // when totalCount is below 5, which in this adapter library hides the end-of-list footer
        // for such short lists.
        if (mAdapter.getData().size() < data.getTotalCount()) {
            mAdapter.getLoadMoreModule().loadMoreComplete();
            pageIndex++;
        } else {
            mAdapter.getLoadMoreModule().loadMoreEnd(data.getTotalCount() < 5);
        }
        // The empty view appears when the filter matches nothing.
        if (mAdapter.getData().isEmpty()) {
            this.<LoadingView>find(R.id.mLoadingView).showType(LoadingView.EMPTY_DATA);
        } else {
            this.<LoadingView>find(R.id.mLoadingView).hide();
        }
    }

    /**
     * Sends the row's gatewayID as ObjectID and its operationType. Success reloads from page 1 so
     * that the row shows its new status.
     */
    private void refuse(GatewayCertificationApply.GatewayCertificationApplyModel item) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("ObjectID", item.getGatewayID());
        params.put("OperationType", item.getOperationType());
        GatewayApiService.Companion.getInstance(getMContext()).refusedCertificationApply(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new RespHandler<Object>() {
                    @Override
                    public void onStart() {
                        // The blocking loading dialog opens on start and is dismissed on both
                        // success and failure.
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Object data) {
                        dismissLoading();
                        showToast("已拒绝");
                        refresh();
                    }

                    @Override
                    public void onFailure(RespException e) {
                        dismissLoading();
                        showToast(e.getMessage());
                    }
                });
    }

    /**
     * Each of the three events reloads from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GatewayAssociatedEvent event) {
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GatewayPhysicalStoreRefreshEvent event) {
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StoreAddedEvent event) {
        refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters as the view is destroyed, so a later event cannot reach a view that no
        // longer exists.
        EventBusUtils.unregister(this);
    }
}
