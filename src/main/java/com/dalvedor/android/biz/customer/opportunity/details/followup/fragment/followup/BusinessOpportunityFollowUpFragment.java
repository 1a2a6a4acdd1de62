package com.dalvedor.android.biz.customer.opportunity.details.followup.fragment.followup;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.common.base.BizFragment;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.clue.details.followup.fragment.followup.CustomerClueFollowUp;
import com.dalvedor.android.biz.customer.clue.details.followup.fragment.followup.CustomerClueFollowUpAdapter;
import com.dalvedor.android.biz.widget.load.LoadingView;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.Collection;
import java.util.List;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0<\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 \u00152\u00020\u0001:\u0001\u0015B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\t\u001a\u00020\nH\u0016J\b\u0010\u000b\u001a\u00020\nH\u0016J\u001c\u0010\f\u001a\u00020\n2\b\u0010\r\u001a\u0004\u0018\u00010\u000e2\b\u0010\u000f\u001a\u0004\u0018\u00010\u0010H\u0016J\u0014\u0010\u0011\u001a\u00020\n2\f\u0010\u0012\u001a\b\u0012\u0004\u0012\u00020\u00140\u0013R\u0014\u0010\u0003\u001a\u00020\u00048VX\u0096\u0004\u00a2\u0006\u0006\u001a\u0004\b\u0005\u0010\u0006R\u000e\u0010\u0007\u001a\u00020\bX\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006\u0016", d2 = {"Lcom/dalvedor/android/biz/customer/opportunity/details/followup/fragment/followup/BusinessOpportunityFollowUpFragment;", "Lcom/dalvedor/android/biz/common/base/BizFragment;", "()V", "layoutId", "", "getLayoutId", "()I", "mAdBusinessOpportunityFollowUp", "Lcom/dalvedor/android/biz/customer/clue/details/followup/fragment/followup/CustomerClueFollowUpAdapter;", "initData", "", "initEvent", "initView", "savedInstanceState", "Landroid/os/Bundle;", "view", "Landroid/view/View;", "setData", "data", "", "Lcom/dalvedor/android/biz/customer/clue/details/followup/fragment/followup/CustomerClueFollowUp;", "Companion", "module-biz-customer_release"}, xi = 48)
public final class BusinessOpportunityFollowUpFragment extends BizFragment {
    public static final BusinessOpportunityFollowUpFactory factory = new BusinessOpportunityFollowUpFactory((DefaultConstructorMarker) null);
    private CustomerClueFollowUpAdapter followUpAdapter;

    @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0006\u0010\u0003\u001a\u00020\u0004\u00a8\u0006\u0005", d2 = {"Lcom/dalvedor/android/biz/customer/opportunity/details/followup/fragment/followup/BusinessOpportunityFollowUpFragment$Companion;", "", "()V", "newInstance", "Lcom/dalvedor/android/biz/customer/opportunity/details/followup/fragment/followup/BusinessOpportunityFollowUpFragment;", "module-biz-customer_release"}, xi = 48)
    public static final class BusinessOpportunityFollowUpFactory {
        private BusinessOpportunityFollowUpFactory() {
        }

        public final BusinessOpportunityFollowUpFragment newInstance() {
            return new BusinessOpportunityFollowUpFragment();
        }

        public BusinessOpportunityFollowUpFactory(DefaultConstructorMarker marker) {
            this();
        }
    }

    public int getLayoutId() {
        return R.layout.biz_customer_fragment_business_opportunity_follow_up;
    }

    public void initData() {
    }

    public void initEvent() {
    }

    public void initView(Bundle bundle, View view) {
        View       mRvBusinessOpportunityFollowUp                               = getView() == null ? null : getView().findViewById(R.id.mRvBusinessOpportunityFollowUp);
        RecyclerView mRvBusinessOpportunityFollowUp2 = (RecyclerView) mRvBusinessOpportunityFollowUp;
        mRvBusinessOpportunityFollowUp2.setLayoutManager(new LinearLayoutManager(getMContext()));
        this.followUpAdapter = new CustomerClueFollowUpAdapter();
        CustomerClueFollowUpAdapter customerClueFollowUpAdapter = this.followUpAdapter;
        if (customerClueFollowUpAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdBusinessOpportunityFollowUp");
            customerClueFollowUpAdapter = null;
        }
        mRvBusinessOpportunityFollowUp2.setAdapter(customerClueFollowUpAdapter);
    }

    public final void setData(List<CustomerClueFollowUp> list) {
        Intrinsics.checkNotNullParameter(list, "data");
        Collection<CustomerClueFollowUp> collection = list;
        View                  view;
        if (!collection.isEmpty()) {
            CustomerClueFollowUpAdapter customerClueFollowUpAdapter = this.followUpAdapter;
            if (customerClueFollowUpAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdBusinessOpportunityFollowUp");
                customerClueFollowUpAdapter = null;
            }
            customerClueFollowUpAdapter.setList(collection);
            view = getView() == null ? null : getView().findViewById(R.id.mFollowUpLoadingView);
            ((LoadingView) view).hide();
            return;
        }
        view = getView() == null ? null : getView().findViewById(R.id.mFollowUpLoadingView);
        LoadingView loadingView = (LoadingView) view;
        loadingView.showType(LoadingView.EMPTY_DATA);
    }
}
