package com.dalvedor.android.biz.customer.dynamic.dynamicdetails.thiz.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.biz.common.DynamicCache;
import com.dalvedor.android.biz.common.base.BizFragment;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.dynamic.api.DynamicApiService;
import com.dalvedor.android.biz.customer.dynamic.dynamicdetails.match.AccountSelectDialog;
import com.dalvedor.android.biz.customer.dynamic.dynamicdetails.match.activity.CustomerSelectorActivity;
import com.dalvedor.android.biz.customer.dynamic.dynamicdetails.portrait.activity.PortraitDetailsActivity;
import com.dalvedor.android.biz.customer.dynamic.dynamicdetails.thiz.event.VisitorRedPointEvent;
import com.dalvedor.android.biz.customer.dynamic.dynamicdetails.thiz.filter.view.VisitorDynamicFilterMenuLayout;
import com.dalvedor.android.biz.customer.dynamic.dynamicdetails.thiz.filter.view.VisitorDynamicFilterTabLayout;
import com.dalvedor.android.biz.customer.dynamic.dynamicdetails.thiz.model.VisitorDynamic;
import com.dalvedor.android.biz.customer.dynamic.dynamicdetails.thiz.model.VisitorDynamicList;
import com.dalvedor.android.biz.customer.dynamic.dynamicdetails.thiz.utils.VisitorDynamicListFilter;
import com.dalvedor.android.biz.widget.DalvedorSwipeRefreshLayout;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.dalvedor.android.biz.widget.popup.DropDownMenuView;
import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0z\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0010\u000b\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010%\n\u0002\u0010\u000e\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010!\n\u0002\b\u0003\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0007\u0018\0 52\u00020\u0001:\u00015B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u001a\u001a\u00020\u001bH\u0002J\u0010\u0010\u001c\u001a\u00020\u001b2\u0006\u0010\u001d\u001a\u00020\u001eH\u0002J\u0010\u0010\u001f\u001a\u00020\u001b2\u0006\u0010 \u001a\u00020!H\u0002J\b\u0010\"\u001a\u00020\u001bH\u0016J\b\u0010#\u001a\u00020\u001bH\u0016J\u0016\u0010$\u001a\u00020\u001b2\f\u0010 \u001a\b\u0012\u0004\u0012\u00020&0%H\u0002J\u001c\u0010'\u001a\u00020\u001b2\b\u0010(\u001a\u0004\u0018\u00010)2\b\u0010*\u001a\u0004\u0018\u00010+H\u0016J\"\u0010,\u001a\u00020\u001b2\u0006\u0010-\u001a\u00020\u00042\u0006\u0010.\u001a\u00020\u00042\b\u0010 \u001a\u0004\u0018\u00010/H\u0016J\b\u00100\u001a\u00020\u001bH\u0002J\u0018\u00101\u001a\u00020\u001b2\u0006\u00102\u001a\u00020&2\u0006\u00103\u001a\u00020\u0004H\u0002J\u0010\u00104\u001a\u00020\u001b2\u0006\u0010 \u001a\u00020/H\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0014\u0010\u0007\u001a\u00020\u00048VX\u0096\u0004\u00a2\u0006\u0006\u001a\u0004\b\b\u0010\tR\u000e\u0010\n\u001a\u00020\u000bX\u0082.\u00a2\u0006\u0002\n\0R\u0010\u0010\f\u001a\u0004\u0018\u00010\rX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u000e\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u000f\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0010\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u001a\u0010\u0011\u001a\u000e\u0012\u0004\u0012\u00020\u0013\u0012\u0004\u0012\u00020\u00140\u0012X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0015\u001a\u00020\u0013X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0014\u0010\u0016\u001a\b\u0012\u0004\u0012\u00020\u00130\u0017X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0018\u001a\u00020\u0013X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0019\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u00066", d2 = {"Lcom/dalvedor/android/biz/customer/dynamic/dynamicdetails/thiz/list/VisitorDynamicListFragment;", "Lcom/dalvedor/android/biz/common/base/BizFragment;", "()V", "dataType", "", "isFirstLoading", "", "layoutId", "getLayoutId", "()I", "mAdVisitorDynamicList", "Lcom/dalvedor/android/biz/customer/dynamic/dynamicdetails/thiz/list/VisitorDynamicListAdapter;", "mDialogAccountSelect", "Lcom/dalvedor/android/biz/customer/dynamic/dynamicdetails/match/AccountSelectDialog;", "mPosition", "pageIndex", "pageSize", "params", "", "", "", "pkCompany", "selectedUser", "", "userId", "visitorDynamicTypeID", "getVisitorDynamicList", "", "handleFailureData", "e", "Lcom/dalvedor/android/base/http/exception/RespException;", "handleVisitorDynamicManageData", "data", "Lcom/dalvedor/android/biz/customer/dynamic/dynamicdetails/thiz/model/VisitorDynamicList;", "initData", "initEvent", "initRedPoint", "", "Lcom/dalvedor/android/biz/customer/dynamic/dynamicdetails/thiz/model/VisitorDynamic;", "initView", "savedInstanceState", "Landroid/os/Bundle;", "view", "Landroid/view/View;", "onActivityResult", "requestCode", "resultCode", "Landroid/content/Intent;", "refresh", "updateRedPoint", "item", "position", "updateVisitorDynamicList", "Companion", "module-biz-customer_release"}, xi = 48)
public final class VisitorDynamicListFragment extends BizFragment {
    private static final int REQUEST_CODE_SELECT_CUSTOMER = 17;
    private static final int REQUEST_CODE_IS_MATCH = 18;
    public static final Companion companion = new Companion(null);
    private VisitorDynamicListAdapter mAdVisitorDynamicList;
    private AccountSelectDialog mDialogAccountSelect;
    private boolean isFirstLoading = true;
    private int visitorDynamicTypeID = 1;
    private int dataType = -1;
    private String userId = "";
    private String pkCompany = "";
    private int pageIndex = 1;
    // Incremented on every refresh; responses of earlier requests are ignored.
    private int requestSeq;
    private int pageSize = 10;
    private final Map<String, Object> params = (Map) new LinkedHashMap();
    private final List<String> selectedUser = (List) new ArrayList();
    private int mPosition = -1;

    @Metadata(k = 3, mv = {1, 5, 1}, d1 = "\0\u000e\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\0\u0010\0\u001a\u00020\u00012\u0006\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0003H\n", d2 = {"<anonymous>", "", "visitorDynamicTypeID", "", "dataType"}, xi = 48)
    final class FilterChangeCallback
            extends Lambda<Unit> implements Function2<Integer, Integer, Unit> {
        @Override // kotlin.jvm.functions.Function2
        public Unit invoke(Integer visitorDynamicTypeID, Integer dataType) {
            onFilterChanged(visitorDynamicTypeID.intValue(), dataType.intValue());
            return Unit.INSTANCE;
        }

        public final void onFilterChanged(int visitorDynamicTypeID, int dataType) {
            VisitorDynamicListFragment.this.visitorDynamicTypeID = visitorDynamicTypeID;
            VisitorDynamicListFragment.this.dataType = dataType;
            VisitorDynamicListFragment.this.refresh();
        }

        FilterChangeCallback() {
            super(2);
        }
    }

    @Metadata(k = 3, mv = {1, 5, 1}, d1 = "\0\f\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\u0010\0\u001a\u00020\u00012\u0006\u0010\u0002\u001a\u00020\u0003H\n", d2 = {"<anonymous>", "", "it", ""}, xi = 48)
    final class EmptyClickCallback
            extends Lambda<Unit> implements Function1<Integer, Unit> {
        @Override // kotlin.jvm.functions.Function1
        public Unit invoke(Integer it) {
            onEmptyClick(it.intValue());
            return Unit.INSTANCE;
        }

        public final void onEmptyClick(int it) {
            VisitorDynamicListFragment.this.refresh();
        }

        EmptyClickCallback() {
            super(1);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.biz_customer_fragment_visitor_dynamic_list;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        setSupportLazyLoad();
        RecyclerView recyclerView = (RecyclerView) (getView() == null ? null : getView().findViewById(R.id.mRvVisitDynamic));
        recyclerView.setLayoutManager(new LinearLayoutManager(getMContext()));
        VisitorDynamicListAdapter listAdapter = new VisitorDynamicListAdapter();
        this.mAdVisitorDynamicList = listAdapter;
        if (listAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdVisitorDynamicList");
            listAdapter = null;
        }
        recyclerView.setAdapter(listAdapter);
        View rootView = getView();
        VisitorDynamicFilterTabLayout tabLayout = (VisitorDynamicFilterTabLayout) (rootView == null ? null : rootView.findViewById(R.id.mFilterTabLayout));
        View rootView2 = getView();
        View dropDownView;
        if (rootView2 == null) {
            dropDownView = null;
        } else {
            dropDownView = rootView2.findViewById(R.id.mDropDownMenuView);
        }
        Intrinsics.checkNotNullExpressionValue(dropDownView, "mDropDownMenuView");
        DropDownMenuView dropDownMenu = (DropDownMenuView) dropDownView;
        View rootView3 = getView();
        View menuView;
        if (rootView3 == null) {
            menuView = null;
        } else {
            menuView = rootView3.findViewById(R.id.mFilterMenuLayout);
        }
        Intrinsics.checkNotNullExpressionValue(menuView, "mFilterMenuLayout");
        tabLayout.setupWithMenu(dropDownMenu, (VisitorDynamicFilterMenuLayout) menuView);
        View rootView4 = getView();
        VisitorDynamicFilterMenuLayout menuLayout = (VisitorDynamicFilterMenuLayout) (rootView4 == null ? null : rootView4.findViewById(R.id.mFilterMenuLayout));
        View rootView5 = getView();
        View dropDownView2;
        if (rootView5 == null) {
            dropDownView2 = null;
        } else {
            dropDownView2 = rootView5.findViewById(R.id.mDropDownMenuView);
        }
        Intrinsics.checkNotNullExpressionValue(dropDownView2, "mDropDownMenuView");
        DropDownMenuView dropDownMenu2 = (DropDownMenuView) dropDownView2;
        View rootView6 = getView();
        View tabLayoutView;
        if (rootView6 != null) {
            tabLayoutView = rootView6.findViewById(R.id.mFilterTabLayout);
        } else {
            tabLayoutView = null;
        }
        Intrinsics.checkNotNullExpressionValue(tabLayoutView, "mFilterTabLayout");
        menuLayout.setupWithTab(dropDownMenu2, (VisitorDynamicFilterTabLayout) tabLayoutView, (Function2) new FilterChangeCallback());
    }

    private static final void onRefresh(VisitorDynamicListFragment visitorDynamicListFragment) {
        Intrinsics.checkNotNullParameter(visitorDynamicListFragment, "this$0");
        visitorDynamicListFragment.refresh();
    }

    @Override
    public void initEvent() {
        View rootView = getView();
        VisitorDynamicListAdapter listAdapter = null;

        ((DalvedorSwipeRefreshLayout) (rootView == null ? null : rootView.findViewById(R.id.mSwipeRefreshLayout)))
                .setOnRefreshListener(() -> onRefresh(this));
        View rootView2 = getView();
        ((LoadingView) (rootView2 == null ? null : rootView2.findViewById(R.id.mLoadingView))).setOnEmptyLayoutClickListener(
                (Function1) new EmptyClickCallback());
        VisitorDynamicListAdapter currentAdapter = this.mAdVisitorDynamicList;
        if (currentAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdVisitorDynamicList");
        } else {
            listAdapter = currentAdapter;
        }
        listAdapter.setOnItemClickListener((OnItemClickListener) (quickAdapter, view, position) -> onItemClick(this, currentAdapter, quickAdapter, view, position));
        listAdapter.setOnItemChildClickListener((OnItemChildClickListener) (quickAdapter, view, position) -> onItemChildClick(this, currentAdapter, quickAdapter, view, position));
        listAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> loadMore(this));
    }

    private static final void onItemClick(VisitorDynamicListFragment visitorDynamicListFragment, VisitorDynamicListAdapter visitorDynamicListAdapter, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        Intrinsics.checkNotNullParameter(visitorDynamicListFragment, "this$0");
        Intrinsics.checkNotNullParameter(visitorDynamicListAdapter, "$this_apply");
        Intrinsics.checkNotNullParameter(baseQuickAdapter, "$noName_0");
        Intrinsics.checkNotNullParameter(view, "$noName_1");
        visitorDynamicListFragment.mPosition = position;
        VisitorDynamic dynamic = (VisitorDynamic) visitorDynamicListAdapter.getItem(position);
        visitorDynamicListFragment.updateRedPoint(dynamic, position);
        visitorDynamicListFragment.startActivityForResult(PortraitDetailsActivity.Companion.createIntent(visitorDynamicListFragment.getMContext(), 2,"",dynamic.getUserID()), 18);
    }

    private static final void onItemChildClick(VisitorDynamicListFragment visitorDynamicListFragment, VisitorDynamicListAdapter visitorDynamicListAdapter, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        Intrinsics.checkNotNullParameter(visitorDynamicListFragment, "this$0");
        Intrinsics.checkNotNullParameter(visitorDynamicListAdapter, "$this_apply");
        Intrinsics.checkNotNullParameter(baseQuickAdapter, "$noName_0");
        Intrinsics.checkNotNullParameter(view, "view");
        visitorDynamicListFragment.mPosition = position;
        VisitorDynamic item = (VisitorDynamic) visitorDynamicListAdapter.getItem(position);
        if (visitorDynamicListFragment.visitorDynamicTypeID == 1) {
            visitorDynamicListFragment.updateRedPoint(item, position);
        }
        visitorDynamicListFragment.userId = item.getUserID();
        if (view.getId() == R.id.mTvMatch) {
            visitorDynamicListFragment.startActivityForResult(CustomerSelectorActivity.Companion.createIntent(visitorDynamicListFragment.getMContext(),false, visitorDynamicListFragment.userId,item.getCellphone()), 17);
        }
    }

    private static final void loadMore(VisitorDynamicListFragment visitorDynamicListFragment) {
        Intrinsics.checkNotNullParameter(visitorDynamicListFragment, "this$0");
        visitorDynamicListFragment.getVisitorDynamicList();
    }

    private final void updateRedPoint(VisitorDynamic item, int position) {
        if (DynamicCache.INSTANCE.getVisitorItem(getMContext(), item.getUserID()) == -1) {
            DynamicCache.setVisitorLastViewTime(getMContext(),item.getUserID(), DateUtils.date2String(Calendar.getInstance().getTime()));
            DynamicCache.setVisitorItem(getMContext(), item.getUserID(), 0);
            DynamicCache.setVisitorTotal(getMContext(), DynamicCache.getVisitorTotal(getMContext()) - 1);
            EventBusUtils.post(new VisitorRedPointEvent());
            VisitorDynamicListAdapter currentAdapter = this.mAdVisitorDynamicList;
            if (currentAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdVisitorDynamicList");
                currentAdapter = null;
            }
            currentAdapter.notifyItemChanged(position);
            return;
        }
        DynamicCache.setVisitorLastViewTime(getMContext(), item.getUserID(),  DateUtils.date2String(Calendar.getInstance().getTime()));
    }

    @Override
    public void initData() {
        View rootView = getView();
        ((VisitorDynamicFilterMenuLayout) (rootView == null ? null : rootView.findViewById(R.id.mFilterMenuLayout))).reset();
    }

    private final void refresh() {
        this.pageIndex = 1;
        this.requestSeq++;
        View rootView = getView();
        ((LoadingView) (rootView == null ? null : rootView.findViewById(R.id.mLoadingView))).hide();
        View rootView2 = getView();
        ((DalvedorSwipeRefreshLayout) (rootView2 == null ? null : rootView2.findViewById(R.id.mSwipeRefreshLayout))).setRefreshing(true);
        getVisitorDynamicList();
    }

    private final void getVisitorDynamicList() {
        this.params.put("visitorType", Integer.valueOf(this.visitorDynamicTypeID));
        this.params.put("dataType", Integer.valueOf(this.dataType));
        this.params.put("page", Integer.valueOf(this.pageIndex));
        this.params.put("pageSize", Integer.valueOf(this.pageSize));
        final int seq = this.requestSeq;
        DynamicApiService.Companion.getInstance(getMContext()).getVisitorDynamicList(this.params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)).subscribe(new RespHandler<VisitorDynamicList>() {

            @Override
            public void onFailure(RespException e) {
                Intrinsics.checkNotNullParameter(e, "e");
                if (seq != requestSeq) return;
                VisitorDynamicListFragment.this.handleFailureData(e);
            }

            @Override
            public void onSuccess(VisitorDynamicList data) {
                Intrinsics.checkNotNullParameter(data, "data");
                if (seq != requestSeq) return;
                if (VisitorDynamicListFragment.this.visitorDynamicTypeID == 1) {
                    VisitorDynamicListFragment.this.initRedPoint(data);
                }
                VisitorDynamicListFragment.this.handleVisitorDynamicManageData(data);
            }
        });
    }

    private final void initRedPoint(List<VisitorDynamic> data) {
        int redPoint = DynamicCache.getVisitorTotal(getMContext());
        for (VisitorDynamic item : data) {
            int type = DynamicCache.INSTANCE.getVisitorItem(getMContext(),item.getUserID());
            if (type == -2) {
                redPoint++;
                DynamicCache.setVisitorItem(getMContext(),item.getUserID(), -1);
            } else if (type == 0 && DateUtils.parse(Intrinsics.stringPlus(item.getLastView().getViewTime(), (Object) ":00")).after(DateUtils.parse(DynamicCache.INSTANCE.getVisitorLastViewTime(getMContext(),item.getUserID())))) {
                redPoint++;
                DynamicCache.setVisitorItem(getMContext(),item.getUserID(), -1);
            }
        }
        DynamicCache.setVisitorTotal(getMContext(),redPoint);
        EventBusUtils.post(new VisitorRedPointEvent());
    }

    private final void handleVisitorDynamicManageData(VisitorDynamicList data) {
        boolean loadMoreEndGone = true;
        View loadingView = null;
        if (((DalvedorSwipeRefreshLayout) (getView() == null ? null : getView().findViewById(R.id.mSwipeRefreshLayout))).isRefreshing()) {
            VisitorDynamicList filteredData = VisitorDynamicListFilter.companion.filter(data, this.dataType);
            // Nothing left after filtering this page: fetch the next page instead
            if (!(!filteredData.isEmpty()) && !data.isEmpty()) {
                this.pageIndex++;
                getVisitorDynamicList();
                return;
            }
            VisitorDynamicListAdapter currentAdapter = this.mAdVisitorDynamicList;
            if (currentAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdVisitorDynamicList");
                currentAdapter = null;
            }
            currentAdapter.setList((Collection) filteredData);
            View rootView = getView();
            ((RecyclerView) (rootView == null ? null : rootView.findViewById(R.id.mRvVisitDynamic))).scrollToPosition(0);
            View rootView2 = getView();
            ((DalvedorSwipeRefreshLayout) (rootView2 == null ? null : rootView2.findViewById(R.id.mSwipeRefreshLayout))).setRefreshing(false);
        } else {
            VisitorDynamicList filteredData = VisitorDynamicListFilter.companion.filter(data, this.dataType);
            VisitorDynamicListAdapter currentAdapter = this.mAdVisitorDynamicList;
            if (currentAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdVisitorDynamicList");
                currentAdapter = null;
            }
            currentAdapter.addData((Collection) filteredData);
        }
        boolean hasMore = data.size() >= this.pageSize;
        if (hasMore) {
            VisitorDynamicListAdapter currentAdapter2 = this.mAdVisitorDynamicList;
            if (currentAdapter2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdVisitorDynamicList");
                currentAdapter2 = null;
            }
            currentAdapter2.getLoadMoreModule().loadMoreComplete();
            this.pageIndex++;
        } else if (!hasMore) {
            VisitorDynamicListAdapter currentAdapter2 = this.mAdVisitorDynamicList;
            if (currentAdapter2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdVisitorDynamicList");
                currentAdapter2 = null;
            }
            if (data.size() >= 8) {
                loadMoreEndGone = false;
            }
            currentAdapter2.getLoadMoreModule().loadMoreEnd(loadMoreEndGone);
        }
        VisitorDynamicListAdapter currentAdapter3 = this.mAdVisitorDynamicList;
        if (currentAdapter3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdVisitorDynamicList");
            currentAdapter3 = null;
        }
        if (!currentAdapter3.getData().isEmpty()) {
            View rootView3 = getView();
            if (rootView3 != null) {
                loadingView = rootView3.findViewById(R.id.mLoadingView);
            }
            ((LoadingView) loadingView).hide();
            return;
        }
        View rootView4 = getView();
        if (rootView4 != null) {
            loadingView = rootView4.findViewById(R.id.mLoadingView);
        }
        ((LoadingView) loadingView).showType(LoadingView.EMPTY_DATA);
    }

    private final void handleFailureData(RespException e) {
        if (((DalvedorSwipeRefreshLayout) (getView() == null ? null : getView().findViewById(R.id.mSwipeRefreshLayout))).isRefreshing()) {
            View rootView = getView();
            ((DalvedorSwipeRefreshLayout) (rootView == null ? null : rootView.findViewById(R.id.mSwipeRefreshLayout))).setRefreshing(false);
        } else {
            VisitorDynamicListAdapter visitorDynamicListAdapter = this.mAdVisitorDynamicList;
            if (visitorDynamicListAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdVisitorDynamicList");
                visitorDynamicListAdapter = null;
            }
            visitorDynamicListAdapter.getLoadMoreModule().loadMoreFail();
        }
        VisitorDynamicListAdapter currentAdapter = this.mAdVisitorDynamicList;
        if (currentAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdVisitorDynamicList");
            currentAdapter = null;
        }
        if (currentAdapter.getData().isEmpty()) {
            View rootView2 = getView();
            ((LoadingView) (rootView2 == null ? null : rootView2.findViewById(R.id.mLoadingView))).showType(LoadingView.ERROR);
        }
        showToast(e.getMessage());
    }

    @Override // androidx.fragment.app.Fragment
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 17 && resultCode == Activity.RESULT_OK && data != null) {
            updateVisitorDynamicList(data);
        }
        if (requestCode == 18 && resultCode == Activity.RESULT_OK && data != null) {
            updateVisitorDynamicList(data);
        }
    }

    private final void updateVisitorDynamicList(Intent data) {
        if (data.getBooleanExtra("isMatch", false)) {
            VisitorDynamicListAdapter currentAdapter = this.mAdVisitorDynamicList;
            if (currentAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdVisitorDynamicList");
                currentAdapter = null;
            }
            currentAdapter.removeAt(this.mPosition);
        }
    }

    @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u001a\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0006\u0010\u0006\u001a\u00020\u0007R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\b", d2 = {"Lcom/dalvedor/android/biz/customer/dynamic/dynamicdetails/thiz/list/VisitorDynamicListFragment$Companion;", "", "()V", "REQUEST_CODE_IS_MATCH", "", "REQUEST_CODE_SELECT_CUSTOMER", "newInstance", "Lcom/dalvedor/android/biz/customer/dynamic/dynamicdetails/thiz/list/VisitorDynamicListFragment;", "module-biz-customer_release"}, xi = 48)
    public static final class Companion {
        private Companion() {
        }

        public final VisitorDynamicListFragment newInstance() {
            return new VisitorDynamicListFragment();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }
}
