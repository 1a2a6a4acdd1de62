package com.dalvedor.android.biz.customer.company.business.mobile;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.MultiTypeAdapter;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.base.BizFragment;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.company.api.CompanyApiService;
import com.dalvedor.android.biz.customer.company.business.BusinessTitleViewBinder;
import com.dalvedor.android.biz.customer.company.business.mobile.activity.MobileAccountDetailsActivity;
import com.dalvedor.android.biz.customer.company.business.mobile.adapter.MobileAccountLoadMoreViewBinder;
import com.dalvedor.android.biz.customer.company.business.mobile.adapter.MobileAccountViewBinder;
import com.dalvedor.android.biz.customer.company.business.mobile.adapter.MobileDalvedorOrderViewBinder;
import com.dalvedor.android.biz.customer.company.business.mobile.adapter.MobileOrderLoadMoreViewBinder;
import com.dalvedor.android.biz.customer.company.business.mobile.event.UpdateMobileUserEvent;
import com.dalvedor.android.biz.customer.company.business.mobile.model.MobileAccountLoadMore;
import com.dalvedor.android.biz.customer.company.business.mobile.model.MobileOrderLoadMore;
import com.dalvedor.android.biz.customer.company.business.mobile.model.MobileUser;
import com.dalvedor.android.biz.widget.DalvedorSwipeRefreshLayout;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = {"\u0000V\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0000\n\u0002\u0010!\n\u0002\u0010\u0000\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u000e\n\u0000\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\u0000 \"2\u00020\u0001:\u0001\"B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0011\u001a\u00020\u0012H\u0002J\u0010\u0010\u0013\u001a\u00020\u00122\u0006\u0010\u0014\u001a\u00020\u0015H\u0002J\b\u0010\u0016\u001a\u00020\u0012H\u0016J\b\u0010\u0017\u001a\u00020\u0012H\u0016J\u001c\u0010\u0018\u001a\u00020\u00122\b\u0010\u0019\u001a\u0004\u0018\u00010\u001a2\b\u0010\u001b\u001a\u0004\u0018\u00010\u001cH\u0016J\b\u0010\u001d\u001a\u00020\u0012H\u0016J\u0010\u0010\u001e\u001a\u00020\u00122\u0006\u0010\u001f\u001a\u00020 H\u0007J\b\u0010!\u001a\u00020\u0012H\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\u0000R\u0014\u0010\u0005\u001a\b\u0012\u0004\u0012\u00020\u00070\u0006X\u0082\u0004\u00a2\u0006\u0002\n\u0000R\u0014\u0010\b\u001a\u00020\u00048VX\u0096\u0004\u00a2\u0006\u0006\u001a\u0004\b\t\u0010\nR\u000e\u0010\u000b\u001a\u00020\fX\u0082.\u00a2\u0006\u0002\n\u0000R\u000e\u0010\r\u001a\u00020\u000eX\u0082.\u00a2\u0006\u0002\n\u0000R\u000e\u0010\u000f\u001a\u00020\u0010X\u0082\u000e\u00a2\u0006\u0002\n\u0000\u00a8\u0006#"}, d2 = {"Lcom/dalvedor/android/biz/customer/company/business/mobile/MobileUserFragment;", "Lcom/dalvedor/android/biz/common/base/BizFragment;", "()V", "dalvedorUserId", "", "itemList", "", "", "layoutId", "getLayoutId", "()I", "mAdapter", "Lcom/drakeet/multitype/MultiTypeAdapter;", "mViewBinderMobileAccount", "Lcom/dalvedor/android/biz/customer/company/business/mobile/adapter/MobileAccountViewBinder;", "pkCompany", "", "getHousingUserData", "", "handleHousingUserData", "data", "Lcom/dalvedor/android/biz/customer/company/business/mobile/model/MobileUser;", "initData", "initEvent", "initView", "savedInstanceState", "Landroid/os/Bundle;", "view", "Landroid/view/View;", "onDestroy", "onEvent", "event", "Lcom/dalvedor/android/biz/customer/company/business/mobile/event/UpdateMobileUserEvent;", "refresh", "Companion", "module-biz-customer_release"}, xi = 48)
public final class MobileUserFragment extends BizFragment {
    private static final String EXTRA_PK_COMPANY = "extraPkCompany";
    public static final Companion Companion = new Companion();
    private MultiTypeAdapter mAdapter;
    private MobileAccountViewBinder mViewBinderMobileAccount;
    private int userId;
    private final List<Object> itemList = new ArrayList();
    private String pkCompany = "";

    @Override
    public int getLayoutId() {
        return R.layout.biz_customer_fragment_customer_business;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    @Override
    public void initView(Bundle bundle, View view) {
        setSupportLazyLoad();
        Bundle arguments = getArguments();
        Intrinsics.checkNotNull(arguments);
        String string = arguments.getString(EXTRA_PK_COMPANY);
        Intrinsics.checkNotNull(string);
        Intrinsics.checkNotNullExpressionValue(string, "arguments!!.getString(EXTRA_PK_COMPANY)!!");
        this.pkCompany = string;
        MultiTypeAdapter adapter = null;
        View view3 = getView();
        RecyclerView recyclerView = (RecyclerView) (view3 == null ? null : view3.findViewById(R.id.mRvCustomerBusiness));
        recyclerView.setLayoutManager((RecyclerView.LayoutManager) new LinearLayoutManager(getMContext()));
        this.mAdapter = new MultiTypeAdapter();
        MultiTypeAdapter multiTypeAdapter = this.mAdapter;
        if (multiTypeAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }
        this.mViewBinderMobileAccount = new MobileAccountViewBinder();
        MobileAccountViewBinder mobileAccountViewBinder = this.mViewBinderMobileAccount;
        if (mobileAccountViewBinder == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mViewBinderMobileAccount");
        }
        multiTypeAdapter.register(MobileUser.Account.class, mobileAccountViewBinder);
        multiTypeAdapter.register(MobileAccountLoadMore.class, new MobileAccountLoadMoreViewBinder(this.pkCompany));
        multiTypeAdapter.register(String.class, new BusinessTitleViewBinder());
        multiTypeAdapter.register(MobileUser.Order.class, new MobileDalvedorOrderViewBinder());
        multiTypeAdapter.register(MobileOrderLoadMore.class, new MobileOrderLoadMoreViewBinder(this.pkCompany));
        MultiTypeAdapter multiTypeAdapter2 = this.mAdapter;
        if (multiTypeAdapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        } else {
            adapter = multiTypeAdapter2;
        }
        recyclerView.setAdapter(adapter);
        EventBusUtils.register(this);
    }

    @Override
    public void initEvent() {
        View view = getView();
        Intrinsics.checkNotNull(view);
        LoadingView loadingView = (LoadingView) view.findViewById(R.id.mLoadingView);
        loadingView.setOnEmptyLayoutClickListener(it -> {
            refresh();
            return Unit.INSTANCE;
        });
        View view2 = getView();
        Intrinsics.checkNotNull(view2);
        ((DalvedorSwipeRefreshLayout) view2.findViewById(R.id.mSwipeRefreshLayout)).setOnRefreshListener(() -> refresh());
        MobileAccountViewBinder mobileAccountViewBinder = this.mViewBinderMobileAccount;
        if (mobileAccountViewBinder == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mViewBinderMobileAccount");
        }
        // Opens the details page of the tapped account.
        mobileAccountViewBinder.setOnItemClickListener(it -> {
            Intrinsics.checkNotNullParameter(it, "it");
            startActivity(MobileAccountDetailsActivity.Companion.createIntent(getMContext(), it));
            return Unit.INSTANCE;
        });
    }

    @Override
    public void initData() {
        this.userId = UserCache.getUserID(getMContext());
        View view = getView();
        Intrinsics.checkNotNull(view);
        DalvedorSwipeRefreshLayout dalvedorSwipeRefreshLayout = (DalvedorSwipeRefreshLayout) view.findViewById(R.id.mSwipeRefreshLayout);
        dalvedorSwipeRefreshLayout.post(() -> refresh());
    }

    private final void refresh() {
        View view = getView();
        Intrinsics.checkNotNull(view);
        ((LoadingView) view.findViewById(R.id.mLoadingView)).hide();
        View view2 = getView();
        Intrinsics.checkNotNull(view2);
        ((DalvedorSwipeRefreshLayout) view2.findViewById(R.id.mSwipeRefreshLayout)).setRefreshing(true);
        getHousingUserData();
    }

    private final void getHousingUserData() {
        CompanyApiService.Companion companion = CompanyApiService.Companion;
        Context mContext = getMContext();
        CompanyApiService apiService = companion.getInstance(mContext);
        apiService.getMobileUserInfo(this.pkCompany).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)).subscribe(new RespHandler<MobileUser>() {
            @Override
            public void onSuccess(MobileUser data) {
                Intrinsics.checkNotNullParameter(data, "data");
                handleHousingUserData(data);
            }

            @Override
            public void onFailure(ApiException e) {
                Intrinsics.checkNotNullParameter(e, "e");
                MobileUserFragment.this.showToast(e.getMessage());
                View view = MobileUserFragment.this.getView();
                Intrinsics.checkNotNull(view);
                ((LoadingView) view.findViewById(R.id.mLoadingView)).showType(LoadingView.ERROR);
            }

            @Override
            public void onFinish() {
                View view = MobileUserFragment.this.getView();
                Intrinsics.checkNotNull(view);
                ((DalvedorSwipeRefreshLayout) view.findViewById(R.id.mSwipeRefreshLayout)).setRefreshing(false);
            }
        });
    }

    private final void handleHousingUserData(MobileUser mobileUser) {
        this.itemList.clear();
        this.itemList.addAll(mobileUser.getMobileUserList());
        MobileAccountViewBinder mobileAccountViewBinder = this.mViewBinderMobileAccount;
        if (mobileAccountViewBinder == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mViewBinderMobileAccount");
        }
        mobileAccountViewBinder.setAccountCount(mobileUser.getMobileUserList().size());
        // A list of 10 or more entries gets a "load more" row.
        if (mobileUser.getMobileUserList().size() >= 10) {
            this.itemList.add(new MobileAccountLoadMore());
        }
        if (!mobileUser.getMobileOrderList().isEmpty()) {
            this.itemList.add("手机凌云订单");
            this.itemList.addAll(mobileUser.getMobileOrderList());
            if (mobileUser.getMobileOrderList().size() >= 10) {
                this.itemList.add(new MobileOrderLoadMore());
            }
        }
        MultiTypeAdapter multiTypeAdapter = this.mAdapter;
        if (multiTypeAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }
        multiTypeAdapter.setItems(this.itemList);
        multiTypeAdapter.notifyDataSetChanged();
        if (!this.itemList.isEmpty()) {
            View view = getView();
            Intrinsics.checkNotNull(view);
            ((LoadingView) view.findViewById(R.id.mLoadingView)).hide();
            return;
        }
        View view2 = getView();
        Intrinsics.checkNotNull(view2);
        ((LoadingView) view2.findViewById(R.id.mLoadingView)).showType(LoadingView.EMPTY_DATA);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(UpdateMobileUserEvent updateMobileUserEvent) {
        Intrinsics.checkNotNullParameter(updateMobileUserEvent, "event");
        refresh();
    }

    @Override
    public void onDestroyView() {
        EventBusUtils.unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Metadata(k = 1, mv = {1, 5, 1}, d1 = {"\u0000\u001a\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u000e\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\u0004R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\u0000\u00a8\u0006\b"}, d2 = {"Lcom/dalvedor/android/biz/customer/company/business/mobile/MobileUserFragment$Companion;", "", "()V", "EXTRA_PK_COMPANY", "", "newInstance", "Lcom/dalvedor/android/biz/customer/company/business/mobile/MobileUserFragment;", "pkCompany", "module-biz-customer_release"}, xi = 48)
    public static final class Companion {
        private Companion() {
        }

        public final MobileUserFragment newInstance(String pkCompany) {
            Intrinsics.checkNotNullParameter(pkCompany, "pkCompany");
            MobileUserFragment mobileUserFragment = new MobileUserFragment();
            Bundle bundle = new Bundle();
            bundle.putString(MobileUserFragment.EXTRA_PK_COMPANY, pkCompany);
            mobileUserFragment.setArguments(bundle);
            return mobileUserFragment;
        }
    }
}
