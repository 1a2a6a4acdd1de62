package com.dalvedor.android.biz.customer.opportunity.details.followup.fragment.call;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.dalvedor.android.biz.common.base.BizFragment;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.clue.details.followup.fragment.call.CustomerClueCallFollowUpAdapter;
import com.dalvedor.android.biz.customer.clue.details.followup.fragment.call.CustomerClueCallRecord;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.dalvedor.android.biz.widget.recording.RecordingMediaView;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0B\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 \u00192\u00020\u0001:\u0001\u0019B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u000b\u001a\u00020\fH\u0016J\b\u0010\r\u001a\u00020\fH\u0016J\u001c\u0010\u000e\u001a\u00020\f2\b\u0010\u000f\u001a\u0004\u0018\u00010\u00102\b\u0010\u0011\u001a\u0004\u0018\u00010\u0012H\u0016J\b\u0010\u0013\u001a\u00020\fH\u0016J\b\u0010\u0014\u001a\u00020\fH\u0016J\u0014\u0010\u0015\u001a\u00020\f2\f\u0010\u0016\u001a\b\u0012\u0004\u0012\u00020\u00180\u0017R\u0014\u0010\u0003\u001a\u00020\u00048VX\u0096\u0004\u00a2\u0006\u0006\u001a\u0004\b\u0005\u0010\u0006R\u000e\u0010\u0007\u001a\u00020\bX\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\nX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u001a", d2 = {"Lcom/dalvedor/android/biz/customer/opportunity/details/followup/fragment/call/BusinessOpportunityCallRecordFollowUpFragment;", "Lcom/dalvedor/android/biz/common/base/BizFragment;", "()V", "layoutId", "", "getLayoutId", "()I", "mAdBusinessOpportunityCallRecordFollowUp", "Lcom/dalvedor/android/biz/customer/clue/details/followup/fragment/call/CustomerClueCallFollowUpAdapter;", "playingUrl", "", "initData", "", "initEvent", "initView", "savedInstanceState", "Landroid/os/Bundle;", "view", "Landroid/view/View;", "onDestroyView", "onPause", "setData", "data", "", "Lcom/dalvedor/android/biz/customer/clue/details/followup/fragment/call/CustomerClueCallRecord;", "Companion", "module-biz-customer_release"}, xi = 48)
public final class BusinessOpportunityCallRecordFollowUpFragment extends BizFragment {
    public static final BusinessOpportunityCallRecordFollowUpFactory     factory = new BusinessOpportunityCallRecordFollowUpFactory((DefaultConstructorMarker) null);
    private        CustomerClueCallFollowUpAdapter                       callRecordAdapter;
    private        String                                                playingUrl = "";

    @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0006\u0010\u0003\u001a\u00020\u0004\u00a8\u0006\u0005", d2 = {"Lcom/dalvedor/android/biz/customer/opportunity/details/followup/fragment/call/BusinessOpportunityCallRecordFollowUpFragment$Companion;", "", "()V", "newInstance", "Lcom/dalvedor/android/biz/customer/opportunity/details/followup/fragment/call/BusinessOpportunityCallRecordFollowUpFragment;", "module-biz-customer_release"}, xi = 48)
    public static final class BusinessOpportunityCallRecordFollowUpFactory {
        private BusinessOpportunityCallRecordFollowUpFactory() {
        }

        public final BusinessOpportunityCallRecordFollowUpFragment newInstance() {
            return new BusinessOpportunityCallRecordFollowUpFragment();
        }

        public BusinessOpportunityCallRecordFollowUpFactory(DefaultConstructorMarker marker) {
            this();
        }
    }

    public int getLayoutId() {
        return R.layout.biz_customer_fragment_business_opportunity_call_record_follow_up;
    }

    public void initData() {
    }

    public void initView(Bundle bundle, View view) {
        View       mRv                           = getView() == null ? null : getView().findViewById(R.id.mRvBusinessOpportunityCallRecordFollowUp);
        RecyclerView mRvBusinessOpportunityCallRecordFollowUp = (RecyclerView) mRv;
        mRvBusinessOpportunityCallRecordFollowUp.setLayoutManager(new LinearLayoutManager(getMContext()));
        this.callRecordAdapter = new CustomerClueCallFollowUpAdapter();
        CustomerClueCallFollowUpAdapter customerClueCallFollowUpAdapter = this.callRecordAdapter;
        if (customerClueCallFollowUpAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdBusinessOpportunityCallRecordFollowUp");
            customerClueCallFollowUpAdapter = null;
        }
        mRvBusinessOpportunityCallRecordFollowUp.setAdapter(customerClueCallFollowUpAdapter);
    }

    public void initEvent() {
        CustomerClueCallFollowUpAdapter customerClueCallFollowUpAdapter = this.callRecordAdapter;
        if (customerClueCallFollowUpAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdBusinessOpportunityCallRecordFollowUp");
            customerClueCallFollowUpAdapter = null;
        }
        customerClueCallFollowUpAdapter.setOnItemChildClickListener((OnItemChildClickListener) (adapter, view, i) -> {
            Intrinsics.checkNotNullParameter(adapter, "$noName_0");
            Intrinsics.checkNotNullParameter(view, "view");
            if (view.getId() == R.id.mIvRecordingStatus) {
                CustomerClueCallFollowUpAdapter customerClueCallFollowUpAdapter1 = BusinessOpportunityCallRecordFollowUpFragment.this.callRecordAdapter;
                if (customerClueCallFollowUpAdapter1 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAdBusinessOpportunityCallRecordFollowUp");
                    customerClueCallFollowUpAdapter1 = null;
                }
                CustomerClueCallRecord  customerClueCallRecord = (CustomerClueCallRecord) customerClueCallFollowUpAdapter1.getItem(i);
                if (!TextUtils.isEmpty(customerClueCallRecord.getRecordingUrl())) {
                    View                  mRecordingMedia               = BusinessOpportunityCallRecordFollowUpFragment.this.getView() == null ? null : BusinessOpportunityCallRecordFollowUpFragment.this.getView().findViewById(R.id.mRecordingMedia);
                    RecordingMediaView    mRecordingMediaView = (RecordingMediaView) mRecordingMedia;
                    mRecordingMediaView.play(customerClueCallRecord.getRecordingUrl());

                    BusinessOpportunityCallRecordFollowUpFragment.this.playingUrl = customerClueCallRecord.getRecordingUrl();
                    CustomerClueCallFollowUpAdapter customerClueCallFollowUpAdapter2 = BusinessOpportunityCallRecordFollowUpFragment.this.callRecordAdapter;
                    if (customerClueCallFollowUpAdapter2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mAdBusinessOpportunityCallRecordFollowUp");
                        customerClueCallFollowUpAdapter2 = null;
                    }
                    // Only the tapped record is marked as playing
                    Collection<CustomerClueCallRecord> records = customerClueCallFollowUpAdapter2.getData();
                    Iterator<CustomerClueCallRecord> iterator = records.iterator();
                    while (iterator.hasNext()) {
                        iterator.next().setPlaying(false);
                    }
                    customerClueCallRecord.setPlaying(true);
                    CustomerClueCallFollowUpAdapter customerClueCallFollowUpAdapter3 = BusinessOpportunityCallRecordFollowUpFragment.this.callRecordAdapter;

                    if (customerClueCallFollowUpAdapter3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mAdBusinessOpportunityCallRecordFollowUp");
                        customerClueCallFollowUpAdapter3 = null;
                    }
                    customerClueCallFollowUpAdapter3.notifyDataSetChanged();
                }
            }
        });
    }

    public void onPause() {
        super.onPause();
        View mRecordingMedia = getView() == null ? null : getView().findViewById(R.id.mRecordingMedia);
        ((RecordingMediaView) mRecordingMedia).pause();
    }

    public void onDestroyView() {
        super.onDestroyView();
        View mRecordingMedia = getView() == null ? null : getView().findViewById(R.id.mRecordingMedia);
        ((RecordingMediaView) mRecordingMedia).release();
    }

    public final void setData(List<CustomerClueCallRecord> list) {
        Intrinsics.checkNotNullParameter(list, "data");
        Collection<CustomerClueCallRecord> collection = list;
        View view;
        if (!collection.isEmpty()) {
            CustomerClueCallFollowUpAdapter customerClueCallFollowUpAdapter = this.callRecordAdapter;
            if (customerClueCallFollowUpAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdBusinessOpportunityCallRecordFollowUp");
                customerClueCallFollowUpAdapter = null;
            }
            customerClueCallFollowUpAdapter.setList(collection);
            view = getView() == null ? null : getView().findViewById(R.id.mCallRecordFollowUpLoadingView);
            ((LoadingView) view).hide();
            return;
        }
        view = getView() == null ? null : getView().findViewById(R.id.mCallRecordFollowUpLoadingView);
        LoadingView loadingView = (LoadingView) view;
        loadingView.showType(LoadingView.EMPTY_DATA);
    }
}
