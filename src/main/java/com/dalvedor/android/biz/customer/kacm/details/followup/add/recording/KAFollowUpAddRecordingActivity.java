package com.dalvedor.android.biz.customer.kacm.details.followup.add.recording;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.utils.SerializableUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.kacm.details.followup.fragment.call.KACallRecord;
import com.dalvedor.android.biz.customer.kacm.service.KACustomerManagementApiService;
import com.dalvedor.android.biz.widget.TitleBar;
import com.dalvedor.android.biz.widget.load.LoadingView;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Observer;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.trello.rxlifecycle3.android.ActivityEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0:\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 \u00172\u00020\u0001:\u0001\u0017B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\r\u001a\u00020\u000eH\u0002J\b\u0010\u000f\u001a\u00020\u000eH\u0002J\b\u0010\u0010\u001a\u00020\u000eH\u0016J\b\u0010\u0011\u001a\u00020\u000eH\u0016J\u001c\u0010\u0012\u001a\u00020\u000e2\b\u0010\u0013\u001a\u0004\u0018\u00010\u00142\b\u0010\u0015\u001a\u0004\u0018\u00010\u0016H\u0016R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0014\u0010\u0005\u001a\u00020\u00048VX\u0096\u0004\u00a2\u0006\u0006\u001a\u0004\b\u0006\u0010\u0007R\u000e\u0010\b\u001a\u00020\tX\u0082.\u00a2\u0006\u0002\n\0R\u0016\u0010\n\u001a\n\u0012\u0004\u0012\u00020\f\u0018\u00010\u000bX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0018", d2 = {"Lcom/dalvedor/android/biz/customer/kacm/details/followup/add/recording/KAFollowUpAddRecordingActivity;",
        "Lcom/dalvedor/android/biz/common/base/BizActivity;", "()V", "customerID", "", "layoutId", "getLayoutId", "()I",
        "mAdKAFollowUpAddRecording",
        "Lcom/dalvedor/android/biz/customer/kacm/details/followup/add/recording/KAFollowUpAddRecordingAdapter;",
        "selectedList", "", "Lcom/dalvedor/android/biz/customer/kacm/details/followup/fragment/call/KACallRecord;",
        "checkInfo", "", "getClueCallRecordData", "initData", "initEvent", "initView", "savedInstanceState",
        "Landroid/os/Bundle;", "view", "Landroid/view/View;", "Companion", "module-biz-customer_release"}, xi = 48)
public final class KAFollowUpAddRecordingActivity extends BizActivity {
    private static final String EXTRA_CUSTOMER_ID = "extraCustomerID";
    public static final String EXTRA_RECORDING_SELECTED_LIST = "extraRecordingSelectedList";
    public static final Companion Companion = new Companion();

    /** Companion.createIntent, as Kotlin callers reach it. */
    public static Intent createIntent(Context context, int customerID, List<KACallRecord> selectedList) {
        return Companion.createIntent(context, customerID, selectedList);
    }
    private KAFollowUpAddRecordingAdapter mAdKAFollowUpAddRecording;
    private int customerID;
    private List<KACallRecord> selectedList;

    @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\u00000\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J$\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\u000b2\f\u0010\f\u001a\b\u0012\u0004\u0012\u00020\u000e0\rR\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u000f", d2 = {"Lcom/dalvedor/android/biz/customer/kacm/details/followup/add/recording/KAFollowUpAddRecordingActivity$Companion;",
            "", "()V", "EXTRA_CUSTOMER_ID", "", "EXTRA_RECORDING_SELECTED_LIST", "createIntent",
            "Landroid/content/Intent;", "context", "Landroid/content/Context;", "customerID", "", "selectedList", "",
            "Lcom/dalvedor/android/biz/customer/kacm/details/followup/fragment/call/KACallRecord;",
            "module-biz-customer_release"}, xi = 48)
    public static final class Companion {
        private Companion() {
        }

        public final Intent createIntent(Context context, int customerID, List<KACallRecord> selectedList) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(selectedList, "selectedList");
            Intent intent = new Intent(context, KAFollowUpAddRecordingActivity.class);
            intent.putExtra(KAFollowUpAddRecordingActivity.EXTRA_CUSTOMER_ID, customerID);
            intent.putExtra(KAFollowUpAddRecordingActivity.EXTRA_RECORDING_SELECTED_LIST, (Serializable) selectedList);
            return intent;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.biz_customer_activity_ka_follow_up_add_recording;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.mRvRecording);
        recyclerView.setLayoutManager(new LinearLayoutManager(getMContext()));
        KAFollowUpAddRecordingAdapter adapter = new KAFollowUpAddRecordingAdapter(false, 1, null);
        this.mAdKAFollowUpAddRecording = adapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdKAFollowUpAddRecording");
            adapter = null;
        }
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initEvent() {
        ((TitleBar) findViewById(R.id.mTitleBar)).setOnMenuClickListener((Function0) () -> {
            submitSelection();
            return Unit.INSTANCE;
        });
        KAFollowUpAddRecordingAdapter adapter = this.mAdKAFollowUpAddRecording;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdKAFollowUpAddRecording");
            adapter = null;
        }
        adapter.setOnItemClickListener((OnItemClickListener) (baseAdapter, itemView, position) -> onRecordItemClick(this, baseAdapter, itemView, position));
        ((LoadingView) findViewById(R.id.mLoadingView)).setOnEmptyLayoutClickListener((Function1) it -> {
            getClueCallRecordData();
            return Unit.INSTANCE;
        });
        ((LoadingView) findViewById(R.id.mLoadingView)).showType(LoadingView.LOADING);
    }

    private static final void onRecordItemClick(KAFollowUpAddRecordingActivity activity, BaseQuickAdapter baseAdapter, View itemView, int position) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        KAFollowUpAddRecordingAdapter recordAdapter = activity.mAdKAFollowUpAddRecording;
        KAFollowUpAddRecordingAdapter adapter = null;
        if (recordAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdKAFollowUpAddRecording");
            recordAdapter = null;
        }
        KACallRecord record = (KACallRecord) recordAdapter.getItem(position);
        record.setSelect(!record.isSelect());
        KAFollowUpAddRecordingAdapter currentAdapter = activity.mAdKAFollowUpAddRecording;
        if (currentAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdKAFollowUpAddRecording");
        } else {
            adapter = currentAdapter;
        }
        adapter.notifyItemChanged(position);
    }

    @Override
    public void initData() {
        this.customerID = getIntent().getIntExtra(EXTRA_CUSTOMER_ID, 0);
        this.selectedList = (List) SerializableUtils.cast(getIntent().getSerializableExtra(EXTRA_RECORDING_SELECTED_LIST));
        getClueCallRecordData();
    }

    private final void getClueCallRecordData() {
        KACustomerManagementApiService companion = KACustomerManagementApiService.Companion.getInstance(getMContext());
        int i = this.customerID;
        companion.getKACallRecordList(i, 1).map(list -> markSelectedRecords(this, list))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose((ObservableTransformer) bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler() {
            @Override
            public void onSuccess(Object o) {
                onSuccess((List) o);
            }

            public void onSuccess(List<KACallRecord> data) {
                Intrinsics.checkNotNullParameter(data, "data");
                Collection<KACallRecord> collection = (Collection) data;
                if (!collection.isEmpty()) {
                    KAFollowUpAddRecordingAdapter adapter = mAdKAFollowUpAddRecording;
                    if (adapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mAdKAFollowUpAddRecording");
                        adapter = null;
                    }
                    adapter.setList(collection);
                    ((TitleBar) KAFollowUpAddRecordingActivity.this.findViewById(R.id.mTitleBar))
                            .setMenuText("\u786e\u5b9a");
                    ((LoadingView) KAFollowUpAddRecordingActivity.this.findViewById(R.id.mLoadingView))
                            .hide();
                } else {
                    ((LoadingView) KAFollowUpAddRecordingActivity.this.findViewById(R.id.mLoadingView))
                            .showType(LoadingView.EMPTY_DATA);
                }
            }

            @Override
            public void onFailure(ApiException e) {
                Intrinsics.checkNotNullParameter(e, "e");
                ((LoadingView) KAFollowUpAddRecordingActivity.this.findViewById(R.id.mLoadingView))
                        .showType(LoadingView.ERROR);
                KAFollowUpAddRecordingActivity.this.showToast(e.getMessage());
            }
        });
    }

    // Marks the loaded records that were already selected when this screen was opened.
    private static final List markSelectedRecords(KAFollowUpAddRecordingActivity activity, List list) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(list, "it");
        if (activity.selectedList == null) {
            return list;
        }
        for (KACallRecord record : (List<KACallRecord>) list) {
            List<KACallRecord> selected = activity.selectedList;
            Intrinsics.checkNotNull(selected);
            for (KACallRecord selectedRecord : selected) {
                if (record.getOaCallRecordID() == selectedRecord.getOaCallRecordID()) {
                    record.setSelect(true);
                    break;
                }
            }
        }
        return list;
    }

    private final void submitSelection() {
        List selectedList = new ArrayList();
        KAFollowUpAddRecordingAdapter adapter = this.mAdKAFollowUpAddRecording;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdKAFollowUpAddRecording");
            adapter = null;
        }
        for (KACallRecord item : (List<KACallRecord>) adapter.getData()) {
            if (item.isSelect()) {
                selectedList.add(item);
            }
        }
        Intent result = new Intent();
        result.putExtra(EXTRA_RECORDING_SELECTED_LIST, (Serializable) selectedList);
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }
}
