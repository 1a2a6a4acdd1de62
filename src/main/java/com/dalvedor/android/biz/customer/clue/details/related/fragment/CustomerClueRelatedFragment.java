package com.dalvedor.android.biz.customer.clue.details.related.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.base.BizFragment;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.clue.api.CustomerClueApiService;
import com.dalvedor.android.biz.customer.clue.details.related.CustomerClueRelatedAdapter;
import com.dalvedor.android.biz.customer.clue.details.related.event.RelatedCountEvent;
import com.dalvedor.android.biz.customer.clue.details.thiz.activity.CustomerClueDetailsActivity;
import com.dalvedor.android.biz.customer.clue.label.CustomerClueLabelBuilder;
import com.dalvedor.android.biz.customer.clue.list.model.CustomerClue;
import com.dalvedor.android.biz.customer.kacm.service.KACustomerManagementApiService;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.List;

/**
 * 线索详情 关联客户
 */
@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\u00002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 \u00142\u00020\u0001:\u0001\u0014B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u000b\u001a\u00020\fH\u0002J\b\u0010\r\u001a\u00020\fH\u0016J\b\u0010\u000e\u001a\u00020\fH\u0016J\u001c\u0010\u000f\u001a\u00020\f2\b\u0010\u0010\u001a\u0004\u0018\u00010\u00112\b\u0010\u0012\u001a\u0004\u0018\u00010\u0013H\u0016R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0014\u0010\u0005\u001a\u00020\u00048VX\u0096\u0004\u00a2\u0006\u0006\u001a\u0004\b\u0006\u0010\u0007R\u000e\u0010\b\u001a\u00020\tX\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0015", d2 = {"Lcom/dalvedor/android/biz/customer/clue/details/related/fragment/CustomerClueRelatedFragment;", "Lcom/dalvedor/android/biz/common/base/BizFragment;", "()V", "fromType", "", "layoutId", "getLayoutId", "()I", "mAdCustomerClueRelated", "Lcom/dalvedor/android/biz/customer/clue/details/related/CustomerClueRelatedAdapter;", "objectID", "getClueRelatedData", "", "initData", "initEvent", "initView", "savedInstanceState", "Landroid/os/Bundle;", "view", "Landroid/view/View;", "Companion", "module-biz-customer_release"}, xi = 48)
public final class CustomerClueRelatedFragment extends BizFragment {
    public static final Companion Companion = new Companion(null);

    /** Companion.newInstance, as Kotlin callers reach it. */
    public static CustomerClueRelatedFragment newInstance(int fromType, int objectID) {
        return Companion.newInstance(fromType, objectID);
    }
    private static final String EXTRA_FROM_TYPE = "extraFromType";
    private static final String EXTRA_OBJECT_ID = "extraObjectID";
    private CustomerClueRelatedAdapter mAdCustomerClueRelated;
    private int fromType;
    private int objectID;

    @Override
    public int getLayoutId() {
        return R.layout.biz_customer_fragment_customer_clue_related;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        View view2 = getView();
        View view3 = null;
        ((RecyclerView) (view2 == null ? null : view2.findViewById(R.id.mRvCustomerClueRelated))).setLayoutManager(new LinearLayoutManager(getMContext()));
        this.mAdCustomerClueRelated = new CustomerClueRelatedAdapter();
        View view4 = getView();
        RecyclerView recyclerView = (RecyclerView) (view4 == null ? null : view4.findViewById(R.id.mRvCustomerClueRelated));
        CustomerClueRelatedAdapter customerClueRelatedAdapter = this.mAdCustomerClueRelated;
        if (customerClueRelatedAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdCustomerClueRelated");
            customerClueRelatedAdapter = null;
        }
        recyclerView.setAdapter(customerClueRelatedAdapter);
        View view5 = getView();
        if (view5 != null) {
            view3 = view5.findViewById(R.id.mLoadingView);
        }
        ((LoadingView) view3).showType(LoadingView.LOADING);
    }

    @Override
    public void initEvent() {
        View view = getView();
        CustomerClueRelatedAdapter adapter = null;
        @Metadata(k = 3, mv = {1, 5, 1}, d1 = "\0\f\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\u0010\0\u001a\u00020\u00012\u0006\u0010\u0002\u001a\u00020\u0003H\n", d2 = {"<anonymous>", "", "it", ""}, xi = 48)
        final class EmptyClickListener extends Lambda implements Function1 {
            public final void onEmptyClick(int it) {
                CustomerClueRelatedFragment.this.getClueRelatedData();
            }

            @Override
            public Object invoke(Object p1) {
                onEmptyClick(((Number) p1).intValue());
                return Unit.INSTANCE;
            }

            EmptyClickListener() {
                super(1);
            }
        }
        ((LoadingView) (view == null ? null : view.findViewById(R.id.mLoadingView))).setOnEmptyLayoutClickListener((Function1) new EmptyClickListener());
        CustomerClueRelatedAdapter customerClueRelatedAdapter = this.mAdCustomerClueRelated;
        if (customerClueRelatedAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdCustomerClueRelated");
        } else {
            adapter = customerClueRelatedAdapter;
        }
        adapter.setOnItemClickListener((OnItemClickListener) (clickedAdapter, clickedView, position) -> {
            onItemClick(this, clickedAdapter, clickedView, position);
        });
    }

    private static final void onItemClick(CustomerClueRelatedFragment fragment, BaseQuickAdapter adapter, View view, int position) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(adapter, "$noName_0");
        Intrinsics.checkNotNullParameter(view, "$noName_1");
        CustomerClueRelatedAdapter customerClueRelatedAdapter = fragment.mAdCustomerClueRelated;
        if (customerClueRelatedAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdCustomerClueRelated");
            customerClueRelatedAdapter = null;
        }
        CustomerClue.CustomerClueModel item = (CustomerClue.CustomerClueModel) customerClueRelatedAdapter.getItem(position);
        fragment.startActivity(CustomerClueDetailsActivity.Companion.createIntent(fragment.getMContext(), item.getClueID()));
    }

    @Override
    public void initData() {
        Bundle arguments = getArguments();
        this.fromType = arguments == null ? 0 : arguments.getInt("extraFromType");
        Bundle arguments2 = getArguments();
        this.objectID = arguments2 == null ? 0 : arguments2.getInt("extraObjectID");
        getClueRelatedData();
    }

    private final void getClueRelatedData() {
        (this.fromType == 18 ? KACustomerManagementApiService.Companion.getInstance(getMContext()).getRelationClueList(this.objectID) : CustomerClueApiService.Companion.getInstance(getMContext()).getRelationClueList(this.objectID)).map(it -> {
            for (CustomerClue.CustomerClueModel item : it) {
                item.setLabelList(CustomerClueLabelBuilder.instance.getLabelList(item.getClueType(), item.getClueSource(), item.getClueTags()));
            }
            return it;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)).subscribe(new RespHandler<List<CustomerClue.CustomerClueModel>>() {
            @Override
            public void onSuccess(List<CustomerClue.CustomerClueModel> data) {
                Intrinsics.checkNotNullParameter(data, "data");
                List<CustomerClue.CustomerClueModel> items = data;
                if (!items.isEmpty()) {
                    CustomerClueRelatedAdapter adapter = CustomerClueRelatedFragment.this.mAdCustomerClueRelated;
                    if (adapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mAdCustomerClueRelated");
                        adapter = null;
                    }
                    adapter.setList(items);
                    View view = CustomerClueRelatedFragment.this.getView();
                    ((LoadingView) (view == null ? null : view.findViewById(R.id.mLoadingView))).hide();
                    EventBusUtils.post(new RelatedCountEvent(0, data.size()));
                    return;
                }
                View view2 = CustomerClueRelatedFragment.this.getView();
                ((LoadingView) (view2 == null ? null : view2.findViewById(R.id.mLoadingView))).showType(LoadingView.EMPTY_DATA);
            }

            @Override
            public void onFailure(ApiException e) {
                Intrinsics.checkNotNullParameter(e, "e");
                View view = CustomerClueRelatedFragment.this.getView();
                ((LoadingView) (view == null ? null : view.findViewById(R.id.mLoadingView))).showType(LoadingView.ERROR);
                CustomerClueRelatedFragment.this.showToast(e.getMessage());
            }
        });
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\"\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0016\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\tR\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\u000b", d2 = {"Lcom/dalvedor/android/biz/customer/clue/details/related/fragment/CustomerClueRelatedFragment$Companion;", "", "()V", "EXTRA_FROM_TYPE", "", "EXTRA_OBJECT_ID", "newInstance", "Lcom/dalvedor/android/biz/customer/clue/details/related/fragment/CustomerClueRelatedFragment;", "fromType", "", "objectID", "module-biz-customer_release"}, xi = 48)
    public static final class Companion {
        private Companion() {
        }

        public final CustomerClueRelatedFragment newInstance(int fromType, int objectID) {
            Bundle args = new Bundle();
            args.putInt(CustomerClueRelatedFragment.EXTRA_FROM_TYPE, fromType);
            args.putInt(CustomerClueRelatedFragment.EXTRA_OBJECT_ID, objectID);
            CustomerClueRelatedFragment fragment = new CustomerClueRelatedFragment();
            fragment.setArguments(args);
            return fragment;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
