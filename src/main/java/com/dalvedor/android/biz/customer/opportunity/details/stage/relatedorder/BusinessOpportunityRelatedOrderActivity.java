package com.dalvedor.android.biz.customer.opportunity.details.stage.relatedorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.opportunity.api.BusinessOpportunityApiService;
import com.dalvedor.android.biz.widget.TitleBar;
import com.dalvedor.android.biz.widget.load.LoadingView;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import io.reactivex.Observer;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.trello.rxlifecycle3.android.ActivityEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\u00006\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 \u00152\u00020\u0001:\u0001\u0015B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u000b\u001a\u00020\fH\u0002J\b\u0010\r\u001a\u00020\fH\u0002J\b\u0010\u000e\u001a\u00020\fH\u0016J\b\u0010\u000f\u001a\u00020\fH\u0016J\u001c\u0010\u0010\u001a\u00020\f2\b\u0010\u0011\u001a\u0004\u0018\u00010\u00122\b\u0010\u0013\u001a\u0004\u0018\u00010\u0014H\u0016R\u0014\u0010\u0003\u001a\u00020\u00048VX\u0096\u0004\u00a2\u0006\u0006\u001a\u0004\b\u0005\u0010\u0006R\u000e\u0010\u0007\u001a\u00020\bX\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\nX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0016", d2 = {"Lcom/dalvedor/android/biz/customer/opportunity/details/stage/relatedorder/BusinessOpportunityRelatedOrderActivity;", "Lcom/dalvedor/android/biz/common/base/BizActivity;", "()V", "layoutId", "", "getLayoutId", "()I", "mAdBusinessOpportunityRelatedOrder", "Lcom/dalvedor/android/biz/customer/opportunity/details/stage/relatedorder/BusinessOpportunityRelatedOrderAdapter;", "pkCompany", "", "checkInfo", "", "getCompanyOrderData", "initData", "initEvent", "initView", "savedInstanceState", "Landroid/os/Bundle;", "view", "Landroid/view/View;", "Companion", "module-biz-customer_release"}, xi = 48)
public final class BusinessOpportunityRelatedOrderActivity extends BizActivity {
    public static final Companion factory = new Companion(null);
    public static final String EXTRA_SELECTED_ORDER = "extraSelectedOrder";
    private static final String EXTRA_PK_COMPANY = "extraPkCompany";
    private BusinessOpportunityRelatedOrderAdapter mAdBusinessOpportunityRelatedOrder;
    private String pkCompany;

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    public BusinessOpportunityRelatedOrderActivity() {
        this.pkCompany = "";
    }

    @Override
    public int getLayoutId() {
        return R.layout.biz_customer_activity_business_opportunity_related_order;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        View findViewById = findViewById(R.id.mRvOrder);
        ((RecyclerView) findViewById).setLayoutManager(new LinearLayoutManager(getMContext()));
        RecyclerView rv = (RecyclerView) findViewById;
        BusinessOpportunityRelatedOrderAdapter businessOpportunityRelatedOrderAdapter = new BusinessOpportunityRelatedOrderAdapter();
        this.mAdBusinessOpportunityRelatedOrder = businessOpportunityRelatedOrderAdapter;
        if (businessOpportunityRelatedOrderAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdBusinessOpportunityRelatedOrder");
        }
        rv.setAdapter(businessOpportunityRelatedOrderAdapter);
        View findViewById2 = findViewById(R.id.mLoadingView);
        ((LoadingView) findViewById2).showType(LoadingView.LOADING);
    }

    @Override
    public void initEvent() {
        View findViewById = findViewById(R.id.mTitleBar);
        ((TitleBar) findViewById).setOnMenuClickListener(() -> {
            access$checkInfo(this);
            return Unit.INSTANCE;
        });
        findViewById = findViewById(R.id.mLoadingView);
        ((LoadingView) findViewById).setOnEmptyLayoutClickListener(it -> {
            access$getCompanyOrderData(this);
            return Unit.INSTANCE;
        });
        BusinessOpportunityRelatedOrderAdapter businessOpportunityRelatedOrderAdapter = this.mAdBusinessOpportunityRelatedOrder;
        if (businessOpportunityRelatedOrderAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdBusinessOpportunityRelatedOrder");
        }
        // Toggles the selection of the clicked order
        businessOpportunityRelatedOrderAdapter.setOnItemClickListener((OnItemClickListener) (adapter, view, position) -> {
            BusinessOpportunityRelatedOrderAdapter orderAdapter = this.mAdBusinessOpportunityRelatedOrder;
            if (orderAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdBusinessOpportunityRelatedOrder");
            }
            CompanyOrder.Order order = (CompanyOrder.Order) orderAdapter.getItem(position);
            order.setSelect(!order.isSelect());
            orderAdapter.notifyItemChanged(position);
        });
    }

    @Override
    public void initData() {
        String stringExtra = getIntent().getStringExtra(EXTRA_PK_COMPANY);
        if (stringExtra == null) {
            stringExtra = "";
        }
        this.pkCompany = stringExtra;
        getCompanyOrderData();
    }

    private final void getCompanyOrderData() {
        BusinessOpportunityApiService.Companion.getInstance(getMContext()).getCompanyOrderList(this.pkCompany)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose((ObservableTransformer) bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<CompanyOrder>() {
                    @Override
                    public void onSuccess(CompanyOrder data) {
                        Collection<CompanyOrder.Order> orderList = data.getOrderList();
                        if (orderList != null && !orderList.isEmpty()) {
                            BusinessOpportunityRelatedOrderAdapter adapter = access$getMAdBusinessOpportunityRelatedOrder$p(BusinessOpportunityRelatedOrderActivity.this);
                            if (adapter == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mAdBusinessOpportunityRelatedOrder");
                            }
                            adapter.setList((Collection) data.getOrderList());
                            ((TitleBar) BusinessOpportunityRelatedOrderActivity.this.findViewById(R.id.mTitleBar)).setMenuText("提交");
                            ((LoadingView) BusinessOpportunityRelatedOrderActivity.this.findViewById(R.id.mLoadingView)).hide();
                        } else {
                            ((LoadingView) BusinessOpportunityRelatedOrderActivity.this.findViewById(R.id.mLoadingView)).showType(LoadingView.EMPTY_DATA);
                        }
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        ((LoadingView) BusinessOpportunityRelatedOrderActivity.this.findViewById(R.id.mLoadingView)).showType(LoadingView.ERROR);
                        BusinessOpportunityRelatedOrderActivity.this.showToast(e.getMessage());
                    }
                });
    }

    private final void checkInfo() {
        List<CompanyOrder.Order> selectOrderInfo = new ArrayList<>();
        BusinessOpportunityRelatedOrderAdapter businessOpportunityRelatedOrderAdapter = this.mAdBusinessOpportunityRelatedOrder;
        if (businessOpportunityRelatedOrderAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdBusinessOpportunityRelatedOrder");
        }
        for (CompanyOrder.Order t : businessOpportunityRelatedOrderAdapter.getData()) {
            if (t.isSelect()) {
                selectOrderInfo.add(t);
            }
        }
        if (selectOrderInfo.isEmpty()) {
            showToast("请选择订单");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(EXTRA_SELECTED_ORDER, (Serializable) selectOrderInfo);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public static final BusinessOpportunityRelatedOrderAdapter access$getMAdBusinessOpportunityRelatedOrder$p(BusinessOpportunityRelatedOrderActivity $this) {
        return $this.mAdBusinessOpportunityRelatedOrder;
    }

    public static final void access$checkInfo(BusinessOpportunityRelatedOrderActivity $this) {
        $this.checkInfo();
    }

    public static final void access$getCompanyOrderData(BusinessOpportunityRelatedOrderActivity $this) {
        $this.getCompanyOrderData();
    }

    public static final class Companion {
        private Companion() {
        }

        public final Intent createIntent(Context context, String pkCompany) {
            Intent intent = new Intent(context, BusinessOpportunityRelatedOrderActivity.class);
            intent.putExtra(EXTRA_PK_COMPANY, pkCompany);
            return intent;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
