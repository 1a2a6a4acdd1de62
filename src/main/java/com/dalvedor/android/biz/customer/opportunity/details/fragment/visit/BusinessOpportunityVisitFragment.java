package com.dalvedor.android.biz.customer.opportunity.details.fragment.visit;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.base.BizFragment;
import com.dalvedor.android.biz.common.utils.AppUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.opportunity.api.BusinessOpportunityApiService;
import com.dalvedor.android.biz.customer.visit.physicalcompany.storedetails.activity.PhysicalStoreDetailsActivity;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.List;

@Metadata(mv = {1, 5, 1}, k = 1, d1 = {"\u00006\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 \u00142\u00020\u0001:\u0001\u0014B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u000b\u001a\u00020\fH\u0002J\b\u0010\r\u001a\u00020\fH\u0016J\b\u0010\u000e\u001a\u00020\fH\u0016J\u001c\u0010\u000f\u001a\u00020\f2\b\u0010\u0010\u001a\u0004\u0018\u00010\u00112\b\u0010\u0012\u001a\u0004\u0018\u00010\u0013H\u0016R\u0014\u0010\u0003\u001a\u00020\u00048VX\u0096\u0004\u00a2\u0006\u0006\u001a\u0004\b\u0005\u0010\u0006R\u000e\u0010\u0007\u001a\u00020\bX\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\nX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0015"}, d2 = {"Lcom/dalvedor/android/biz/customer/opportunity/details/fragment/visit/BusinessOpportunityVisitFragment;", "Lcom/dalvedor/android/biz/common/base/BizFragment;", "()V", "layoutId", "", "getLayoutId", "()I", "mAdBusinessOpportunityVisit", "Lcom/dalvedor/android/biz/customer/opportunity/details/fragment/visit/BusinessOpportunityVisitAdapter;", "pkCompany", "", "getVisitListData", "", "initData", "initEvent", "initView", "savedInstanceState", "Landroid/os/Bundle;", "view", "Landroid/view/View;", "Companion", "module-biz-customer_release"}, xi = 48)
public final class BusinessOpportunityVisitFragment extends BizFragment {
    private static final String EXTRA_PK_COMPANY = "extraPkCompany";
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    private BusinessOpportunityVisitAdapter mAdBusinessOpportunityVisit;
    private String pkCompany = "";

    @Override
    public int getLayoutId() {
        return R.layout.biz_customer_fragment_business_opportunity_visit;
    }

    @Override
    public void initView(Bundle bundle, View view) {
        setSupportLazyLoad();
        View view2 = getView();
        RecyclerView recyclerView = view2 == null ? null : (RecyclerView) view2.findViewById(R.id.mRvVisit);
        recyclerView.setLayoutManager(new LinearLayoutManager(getMContext()));
        this.mAdBusinessOpportunityVisit = new BusinessOpportunityVisitAdapter();
        BusinessOpportunityVisitAdapter businessOpportunityVisitAdapter = this.mAdBusinessOpportunityVisit;
        if (businessOpportunityVisitAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdBusinessOpportunityVisit");
            businessOpportunityVisitAdapter = null;
        }
        recyclerView.setAdapter(businessOpportunityVisitAdapter);
        View view3 = getView();
        ((LoadingView) (view3 == null ? null : view3.findViewById(R.id.mLoadingView))).showType(LoadingView.LOADING);
    }

    @Override
    public void initEvent() {
        BusinessOpportunityVisitAdapter businessOpportunityVisitAdapter = this.mAdBusinessOpportunityVisit;
        if (businessOpportunityVisitAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdBusinessOpportunityVisit");
            businessOpportunityVisitAdapter = null;
        }
        businessOpportunityVisitAdapter.setOnItemClickListener((adapter, itemView, position) -> onVisitItemClick(this, adapter, itemView, position));
        businessOpportunityVisitAdapter.setOnItemChildClickListener((adapter, childView, position) -> onVisitItemChildClick(this, adapter, childView, position));
        View view = getView();
        ((LoadingView) (view == null ? null : view.findViewById(R.id.mLoadingView))).setOnEmptyLayoutClickListener(new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer type) {
                getVisitListData();
                return Unit.INSTANCE;
            }
        });
    }

    // Opens the store details of the clicked visit
    private static final void onVisitItemClick(BusinessOpportunityVisitFragment businessOpportunityVisitFragment, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        Intrinsics.checkNotNullParameter(businessOpportunityVisitFragment, "this$0");
        Intrinsics.checkNotNullParameter(baseQuickAdapter, "$noName_0");
        Intrinsics.checkNotNullParameter(view, "$noName_1");
        BusinessOpportunityVisitAdapter businessOpportunityVisitAdapter = businessOpportunityVisitFragment.mAdBusinessOpportunityVisit;
        if (businessOpportunityVisitAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdBusinessOpportunityVisit");
            businessOpportunityVisitAdapter = null;
        }
        BusinessOpportunityVisit businessOpportunityVisit = (BusinessOpportunityVisit) businessOpportunityVisitAdapter.getItem(position);
        businessOpportunityVisitFragment.startActivity(PhysicalStoreDetailsActivity.Companion.createIntent(businessOpportunityVisitFragment.getMContext(), businessOpportunityVisit.getPkRealCompanyStore()));
    }

    // Calls the contact when the cellphone view is clicked
    private static final void onVisitItemChildClick(BusinessOpportunityVisitFragment businessOpportunityVisitFragment, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        Intrinsics.checkNotNullParameter(businessOpportunityVisitFragment, "this$0");
        Intrinsics.checkNotNullParameter(baseQuickAdapter, "$noName_0");
        Intrinsics.checkNotNullParameter(view, "view");
        BusinessOpportunityVisitAdapter businessOpportunityVisitAdapter = businessOpportunityVisitFragment.mAdBusinessOpportunityVisit;
        if (businessOpportunityVisitAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdBusinessOpportunityVisit");
            businessOpportunityVisitAdapter = null;
        }
        BusinessOpportunityVisit businessOpportunityVisit = (BusinessOpportunityVisit) businessOpportunityVisitAdapter.getItem(position);
        if (view.getId() == R.id.mTvContactCellphone) {
            AppUtils.callPhone(businessOpportunityVisitFragment.getMContext(), businessOpportunityVisit.getCellphone());
        }
    }

    @Override
    public void initData() {
        String pkCompany;
        Bundle arguments = getArguments();
        if (arguments == null) {
            pkCompany = null;
        } else {
            pkCompany = arguments.getString(EXTRA_PK_COMPANY);
        }
        String pkCompanyOrEmpty = "";
        if (pkCompany != null) {
            pkCompanyOrEmpty = pkCompany;
        }
        this.pkCompany = pkCompanyOrEmpty;
        getVisitListData();
    }

    // Loads the visit records of the company and shows content, empty or error state
    private final void getVisitListData() {
        BusinessOpportunityApiService.Companion.getInstance(getMContext()).getVisitList(this.pkCompany).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)).subscribe(new RespHandler<List<BusinessOpportunityVisit>>() {
            @Override
            public void onSuccess(List<BusinessOpportunityVisit> data) {
                Intrinsics.checkNotNullParameter(data, "data");
                Collection<BusinessOpportunityVisit> collection = data;
                if (!collection.isEmpty()) {
                    BusinessOpportunityVisitAdapter businessOpportunityVisitAdapter = mAdBusinessOpportunityVisit;
                    if (businessOpportunityVisitAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mAdBusinessOpportunityVisit");
                        businessOpportunityVisitAdapter = null;
                    }
                    businessOpportunityVisitAdapter.setList(collection);
                    View view = BusinessOpportunityVisitFragment.this.getView();
                    ((LoadingView) (view == null ? null : view.findViewById(R.id.mLoadingView))).hide();
                } else {
                    View view = BusinessOpportunityVisitFragment.this.getView();
                    ((LoadingView) (view == null ? null : view.findViewById(R.id.mLoadingView))).showType(LoadingView.EMPTY_DATA);
                }
            }

            @Override
            public void onFailure(ApiException e) {
                Intrinsics.checkNotNullParameter(e, "e");
                View view = BusinessOpportunityVisitFragment.this.getView();
                ((LoadingView) (view == null ? null : view.findViewById(R.id.mLoadingView))).showType(LoadingView.ERROR);
                BusinessOpportunityVisitFragment.this.showToast(e.getMessage());
            }
        });
    }

    @Metadata(mv = {1, 5, 1}, k = 1, d1 = {"\0\u001a\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u000e\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\u0004R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\b"}, d2 = {"Lcom/dalvedor/android/biz/customer/opportunity/details/fragment/visit/BusinessOpportunityVisitFragment$Companion;", "", "()V", "EXTRA_PK_COMPANY", "", "newInstance", "Lcom/dalvedor/android/biz/customer/opportunity/details/fragment/visit/BusinessOpportunityVisitFragment;", "pkCompany", "module-biz-customer_release"}, xi = 48)
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final BusinessOpportunityVisitFragment newInstance(String pkCompany) {
            Intrinsics.checkNotNullParameter(pkCompany, "pkCompany");
            Bundle bundle = new Bundle();
            bundle.putString(BusinessOpportunityVisitFragment.EXTRA_PK_COMPANY, pkCompany);
            BusinessOpportunityVisitFragment businessOpportunityVisitFragment = new BusinessOpportunityVisitFragment();
            businessOpportunityVisitFragment.setArguments(bundle);
            return businessOpportunityVisitFragment;
        }
    }
}
