/*
 * Lets the user pick one VR camera order for a company and returns it to the caller as an activity
 * result. The caller builds the start intent with Launcher, passing the company key, the express
 * goods ID and an optional key of an order to preselect. initData reads those extras and starts
 * the request. loadCompanyVROrders fetches the list, keeps only version 2 orders, marks the
 * preselected one and fills the adapter. Row clicks keep a single selection, and confirm returns
 * the selected order under EXTRA_VR_ORDER_SELECTED.
 */
package com.dalvedor.android.biz.office.express.apply.vr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.trello.rxlifecycle3.android.ActivityEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.express.api.ExpressApiService;
import com.dalvedor.android.biz.widget.load.LoadingView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * VR 订单选择
 */
public final class CompanyVROrderSelectorActivity extends BizActivity {

    /**
     * Public because the caller reads the chosen order back from the result intent under this key,
     * as a Serializable CompanyVROrder.
     */
    public static final String EXTRA_VR_ORDER_SELECTED = "extraVROrderSelected";
    private static final String EXTRA_PK_COMPANY = "extraPkCompany";
    private static final String EXTRA_EXPRESS_GOODS_ID = "extraExpressGoodsID";
    private static final String EXTRA_PK_VR_ORDER_SELECTED = "extraPkVROrderSelected";

    /**
     * Shared launcher. Its private constructor means this instance is the only way to build the
     * start intent, so the extra keys stay private to this class.
     */
    public static final Launcher LAUNCHER = new Launcher();

    private CompanyVROrderSelectorAdapter orderAdapter;
    /**
     * The string fields default to empty so that a missing extra never sends null into the request
     * or the preselect comparison; initData overwrites them.
     */
    private String pkCompany = "";
    private int expressGoodsId;
    private String pkVROrderSelected = "";

    /**
     * Runs the request and the version filter on the io scheduler and delivers the result on the
     * main thread. It is unbound at DESTROY so the callbacks do not touch the views of a finished
     * screen. It is called from initData and again from the loading view's empty-layout click,
     * which acts as a retry.
     */
    private void loadCompanyVROrders() {
        ExpressApiService.Companion.getInstance(getMContext())
                .getCompanyVRCameraOrderList(pkCompany, expressGoodsId)
                .map(it -> filterVersionTwoOrders(it))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<List<CompanyVROrder>>() {

                    @Override
                    public void onSuccess(@NonNull List<CompanyVROrder> data) {
                        // setList replaces the adapter data rather than appending to it, so a
                        // retry does not duplicate rows.
                        orderAdapter.setList((Collection<CompanyVROrder>) data);
                        if (!data.isEmpty()) {
                            findViewById(R.id.mLlOperateLayout).setVisibility(View.VISIBLE);
                            ((LoadingView) findViewById(R.id.mLoadingView)).hide();
                        } else {
                            // Hides the operate area when there are no orders, so confirm cannot
                            // be pressed with nothing to choose.
                            findViewById(R.id.mLlOperateLayout).setVisibility(View.GONE);
                            // empty state
                            ((LoadingView) findViewById(R.id.mLoadingView)).showType(LoadingView.EMPTY_DATA);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull ApiException e) {
                        // error state
                        ((LoadingView) findViewById(R.id.mLoadingView)).showType(LoadingView.ERROR);
                        // On failure, only the loading view and a toast change; the operate area
                        // keeps whatever visibility it already had.
                        showToast(e.getMessage());
                    }
                });
    }

    /**
     * Keeps only orders whose version is 2 and sets the select flag on the one whose PK equals
     * pkVROrderSelected, using null-safe equality. For example, with versions [1, 2, 2] where the
     * third order's PK matches, the result holds two orders and the second of them is preselected.
     * Flags on orders that do not match are left as they arrived.
     */
    private List<CompanyVROrder> filterVersionTwoOrders(List<CompanyVROrder> orders) {
        List<CompanyVROrder> result = new ArrayList<>();
        for (CompanyVROrder item : orders) {
            if (item.getVersion() == 2) {
                if (Intrinsics.areEqual(item.getPKVRCameraOrder(), pkVROrderSelected)) {
                    item.setSelect(true);
                }
                result.add(item);
            }
        }
        return result;
    }

    @Override
    public int getLayoutId() {
        return R.layout.biz_office_activity_company_vr_order_selector;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState, @Nullable View contentView) {
        RecyclerView mRvCompanyVROrderSelector = findViewById(R.id.mRvCompanyVROrderSelector);
        mRvCompanyVROrderSelector.setLayoutManager(new LinearLayoutManager(getMContext()));
        orderAdapter = new CompanyVROrderSelectorAdapter();
        mRvCompanyVROrderSelector.setAdapter(orderAdapter);
    }

    @Override
    public void initEvent() {
        ((LoadingView) findViewById(R.id.mLoadingView)).setOnEmptyLayoutClickListener(new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer status) {
                loadCompanyVROrders();
                return Unit.INSTANCE;
            }
        });
        // Enforces single selection: every row is set to selected only if its index equals the
        // clicked position. The whole list is then refreshed so the old check icon clears.
        orderAdapter.setOnItemClickListener((OnItemClickListener) (adapter, view, position) -> {
            for (int i = 0; i < orderAdapter.getData().size(); i++) {
                orderAdapter.getData().get(i).setSelect(i == position);
            }
            orderAdapter.notifyDataSetChanged();
        });
        findViewById(R.id.mTvConfirm).setOnClickListener(v -> {
            confirmSelection();
        });
    }

    /**
     * Takes the first selected order in list order; with none selected it shows a toast and stays
     * on the screen.
     */
    private void confirmSelection() {
        CompanyVROrder orderSelected = null;
        for (CompanyVROrder item : orderAdapter.getData()) {
            if (item.isSelect()) {
                orderSelected = item;
                break;
            }
        }
        if (orderSelected == null) {
            showToast("请选择订单");
            return;
        }
        Intent data = new Intent();
        // The cast requires CompanyVROrder to implement Serializable; otherwise it throws a
        // ClassCastException at this point.
        data.putExtra(EXTRA_VR_ORDER_SELECTED, (Serializable) orderSelected);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void initData() {
        String pkCompanyExtra = getIntent().getStringExtra(EXTRA_PK_COMPANY);
        pkCompany = pkCompanyExtra == null ? "" : pkCompanyExtra;
        // Falls back to 0 when the caller omitted the goods ID.
        expressGoodsId = getIntent().getIntExtra(EXTRA_EXPRESS_GOODS_ID, 0);
        String pkVROrderSelectedExtra = getIntent().getStringExtra(EXTRA_PK_VR_ORDER_SELECTED);
        pkVROrderSelected = pkVROrderSelectedExtra != null ? pkVROrderSelectedExtra : "";
        // loading state
        ((LoadingView) findViewById(R.id.mLoadingView)).showType(LoadingView.LOADING);
        loadCompanyVROrders();
    }

    public final static class Launcher {

        private Launcher() {
        }

        /**
         * pkVROrderSelected may be the key of an order chosen earlier, so that order appears
         * already selected when the list loads.
         */
        public final Intent createIntent(@NonNull Context context, @NonNull String pkCompany, int expressGoodsID
                , @NonNull String pkVROrderSelected) {
            Intent intent = new Intent(context, CompanyVROrderSelectorActivity.class);
            intent.putExtra(EXTRA_PK_COMPANY, pkCompany);
            intent.putExtra(EXTRA_EXPRESS_GOODS_ID, expressGoodsID);
            intent.putExtra(EXTRA_PK_VR_ORDER_SELECTED, pkVROrderSelected);
            return intent;
        }
    }

}
