package com.dalvedor.android.biz.office.mediation.detection.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpView;
import com.dalvedor.android.biz.common.utils.AppUtils;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.mediation.add.MediationDetectionAddActivity;
import com.dalvedor.android.biz.office.mediation.detection.MediationDetectionAdapter;
import com.dalvedor.android.biz.office.mediation.detection.model.MediationDetection;
import com.dalvedor.android.biz.office.mediation.detection.presenter.IMediationDetectionEventListener;
import com.dalvedor.android.biz.widget.DalvedorSwipeRefreshLayout;
import com.dalvedor.android.biz.widget.TitleBar;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.google.android.material.tabs.TabLayout;
import com.hjq.toast.ToastUtils;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import java.util.Collection;
import java.util.List;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\u0000f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0000\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0005\u0018\u0000 '2\b\u0012\u0004\u0012\u00020\u00020\u00012\u00020\u0003:\u0001'B\r\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006J\u0010\u0010\u0019\u001a\u00020\u001a2\u0006\u0010\u001b\u001a\u00020\u0015H\u0016J\b\u0010\u001c\u001a\u00020\u001aH\u0016J\u0010\u0010\u001d\u001a\u00020\u001a2\u0006\u0010\u001e\u001a\u00020\u001fH\u0016J\b\u0010 \u001a\u00020\u001aH\u0016J\u0010\u0010!\u001a\u00020\u001a2\u0006\u0010\"\u001a\u00020#H\u0016J\u0018\u0010$\u001a\u00020\u001a2\u0006\u0010%\u001a\u00020\u00182\u0006\u0010\u001b\u001a\u00020\u0015H\u0002J\u0010\u0010&\u001a\u00020\u001a2\u0006\u0010\u001b\u001a\u00020\u0015H\u0016R\u000e\u0010\u0004\u001a\u00020\u0005X\u0082\u0004\u00a2\u0006\u0002\n\u0000R\u000e\u0010\u0007\u001a\u00020\bX\u0082\u0004\u00a2\u0006\u0002\n\u0000R\u0016\u0010\t\u001a\n \u000b*\u0004\u0018\u00010\n0\nX\u0082\u0004\u00a2\u0006\u0002\n\u0000R\u0016\u0010\f\u001a\n \u000b*\u0004\u0018\u00010\r0\rX\u0082\u0004\u00a2\u0006\u0002\n\u0000R\u0016\u0010\u000e\u001a\n \u000b*\u0004\u0018\u00010\u000f0\u000fX\u0082\u0004\u00a2\u0006\u0002\n\u0000R\u0016\u0010\u0010\u001a\n \u000b*\u0004\u0018\u00010\u00110\u0011X\u0082\u0004\u00a2\u0006\u0002\n\u0000R\u0016\u0010\u0012\u001a\n \u000b*\u0004\u0018\u00010\u00130\u0013X\u0082\u0004\u00a2\u0006\u0002\n\u0000R\u000e\u0010\u0014\u001a\u00020\u0015X\u0082\u000e\u00a2\u0006\u0002\n\u0000R\u000e\u0010\u0016\u001a\u00020\u0015X\u0082D\u00a2\u0006\u0002\n\u0000R\u000e\u0010\u0017\u001a\u00020\u0018X\u0082\u000e\u00a2\u0006\u0002\n\u0000\u00a8\u0006(", d2 = {"Lcom/dalvedor/android/biz/office/mediation/detection/view/MediationDetectionViewImpl;", "Lcom/dalvedor/android/biz/common/mvp/DalvedorMvpView;", "Lcom/dalvedor/android/biz/office/mediation/detection/presenter/IMediationDetectionEventListener;", "Lcom/dalvedor/android/biz/office/mediation/detection/view/IMediationDetectionView;", "mActivity", "Landroid/app/Activity;", "(Landroid/app/Activity;)V", "mAdMediationDetection", "Lcom/dalvedor/android/biz/office/mediation/detection/MediationDetectionAdapter;", "mLoadingView", "Lcom/dalvedor/android/biz/widget/load/LoadingView;", "kotlin.jvm.PlatformType", "mRvMediationDetection", "Landroidx/recyclerview/widget/RecyclerView;", "mSwipeRefreshLayout", "Lcom/dalvedor/android/biz/widget/DalvedorSwipeRefreshLayout;", "mTabLayout", "Lcom/google/android/material/tabs/TabLayout;", "mTitleBar", "Lcom/dalvedor/android/biz/widget/TitleBar;", "pageIndex", "", "pageSize", "type", "", "deleteItem", "", "position", "fetchData", "onFailure", "e", "Lcom/dalvedor/android/base/http/exception/RespException;", "refresh", "setData", "data", "Lcom/dalvedor/android/biz/office/mediation/detection/model/MediationDetection;", "showDeleteDialog", "pkTeleCommand", "switchTab", "Companion", "module-biz-office_release"}, xi = 48)
public final class MediationDetectionViewImpl extends DalvedorMvpView<IMediationDetectionEventListener> implements IMediationDetectionView {
    public static final String TYPE_CELLPHONE_DETECTION = "QueryAgentPhone";
    public static final String TYPE_HOUSE_COLLECTION_DETECTION = "QueryCaughtUrl";
    public static final Companion Companion = new Companion(null);
    private final Activity activity;
    private final MediationDetectionAdapter adapter;
    private String cmdName;
    private final LoadingView loadingView;
    private int pageIndex;
    private final int pageSize = 10;
    private final RecyclerView recyclerView;
    private final TabLayout tabLayout;
    private final TitleBar titleBar;
    private final DalvedorSwipeRefreshLayout swipeRefreshLayout;

    public MediationDetectionViewImpl(Activity mActivity) {
        super(mActivity);
        Intrinsics.checkNotNullParameter(mActivity, "mActivity");
        this.activity = mActivity;
        this.titleBar = (TitleBar) mActivity.findViewById(R.id.mTitleBar);
        this.tabLayout = (TabLayout) this.activity.findViewById(R.id.mTabLayout);
        this.swipeRefreshLayout = (DalvedorSwipeRefreshLayout) this.activity.findViewById(R.id.mSwipeRefreshLayout);
        this.recyclerView = (RecyclerView) this.activity.findViewById(R.id.mRvMediationDetection);
        this.adapter = new MediationDetectionAdapter();
        this.loadingView = (LoadingView) this.activity.findViewById(R.id.mLoadingView);
        this.cmdName = TYPE_CELLPHONE_DETECTION;
        this.pageIndex = 1;
        RecyclerView recycler = this.recyclerView;
        recycler.setLayoutManager(new LinearLayoutManager(this.activity));
        recycler.setAdapter(this.adapter);
        TabLayout tabs = this.tabLayout;
        tabs.addTab(((TabLayout) this.activity.findViewById(R.id.mTabLayout)).newTab().setText("中介电话检测"));
        tabs.addTab(((TabLayout) this.activity.findViewById(R.id.mTabLayout)).newTab().setText("采集房源检测"));
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Intrinsics.checkNotNullParameter(tab, "p0");
                // The first tab queries agent phones, the second one collected listings
                MediationDetectionViewImpl.this.cmdName = tab.getPosition() == 0 ? TYPE_CELLPHONE_DETECTION : TYPE_HOUSE_COLLECTION_DETECTION;
                MediationDetectionViewImpl.this.adapter.getData().clear();
                MediationDetectionViewImpl.this.adapter.notifyDataSetChanged();
                MediationDetectionViewImpl.this.refresh();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Intrinsics.checkNotNullParameter(tab, "p0");
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Intrinsics.checkNotNullParameter(tab, "p0");
            }
        });
        this.titleBar.setOnMenuClickListener(new MenuClickAction());
        MediationDetectionAdapter mediationDetectionAdapter = this.adapter;
        mediationDetectionAdapter.setOnItemChildClickListener((OnItemChildClickListener) (baseQuickAdapter, view, position) -> onItemChildClick(this, baseQuickAdapter, view, position));
        mediationDetectionAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> onLoadMore(this));
        this.swipeRefreshLayout.setOnRefreshListener(() -> onSwipeRefresh(this));
        this.loadingView.setOnEmptyLayoutClickListener(new EmptyLayoutClickAction());
    }

    private static final void onItemChildClick(MediationDetectionViewImpl mediationDetectionViewImpl, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        String copiedParameter;
        Intrinsics.checkNotNullParameter(mediationDetectionViewImpl, "this$0");
        Intrinsics.checkNotNullParameter(baseQuickAdapter, "$noName_0");
        Intrinsics.checkNotNullParameter(view, "view");
        if (view.getId() == R.id.tv_operation) {
            MediationDetection.MediationDetectionModel model = mediationDetectionViewImpl.adapter.getItem(position);
            if (Intrinsics.areEqual(model.getCmdText(), TYPE_CELLPHONE_DETECTION)) {
                mediationDetectionViewImpl.showDeleteDialog(model.getPKTeleCommand(), position);
                return;
            }
            // The parameter may hold comma-separated values; the second one is copied when present
            List parts = StringsKt.split((CharSequence) model.getCmdParameter(), new String[]{","}, false, 0);
            if (parts.size() > 1) {
                copiedParameter = (String) parts.get(1);
            } else {
                copiedParameter = model.getCmdParameter();
            }
            AppUtils.copyToClipboard(mediationDetectionViewImpl.activity, Intrinsics.stringPlus(copiedParameter, model.getResultText()));
            ToastUtils.show("已复制到粘贴板～");
        }
    }

    private static final void onLoadMore(MediationDetectionViewImpl mediationDetectionViewImpl) {
        Intrinsics.checkNotNullParameter(mediationDetectionViewImpl, "this$0");
        mediationDetectionViewImpl.fetchData();
    }

    private static final void onSwipeRefresh(MediationDetectionViewImpl mediationDetectionViewImpl) {
        Intrinsics.checkNotNullParameter(mediationDetectionViewImpl, "this$0");
        mediationDetectionViewImpl.refresh();
    }

    private static final void onDeleteConfirmed(MediationDetectionViewImpl mediationDetectionViewImpl, String pkTeleCommand, int position, DialogInterface dialogInterface, int which) {
        Intrinsics.checkNotNullParameter(mediationDetectionViewImpl, "this$0");
        Intrinsics.checkNotNullParameter(pkTeleCommand, "$pkTeleCommand");
        ((IMediationDetectionEventListener) mediationDetectionViewImpl.getPresenter()).deleteTeleCommand(pkTeleCommand, position);
    }

    private static final void startRefreshing(MediationDetectionViewImpl mediationDetectionViewImpl) {
        Intrinsics.checkNotNullParameter(mediationDetectionViewImpl, "this$0");
        mediationDetectionViewImpl.loadingView.hide();
        mediationDetectionViewImpl.swipeRefreshLayout.setRefreshing(true);
        mediationDetectionViewImpl.fetchData();
    }

    @Metadata(k = 3, mv = {1, 5, 1}, d1 = "\u0000\u0006\n\u0000\n\u0002\u0010\u0002\u0010\u0000\u001a\u00020\u0001H\n", d2 = {"<anonymous>", ""}, xi = 48)
    final class MenuClickAction extends Lambda implements Function0 {
        MenuClickAction() {
            super(0);
        }

        // Opens the add page for the detection type of the current tab
        public final void startAddActivity() {
            int type;
            if (Intrinsics.areEqual(MediationDetectionViewImpl.this.cmdName, MediationDetectionViewImpl.TYPE_CELLPHONE_DETECTION)) {
                type = MediationDetectionAddActivity.PHONE_DETECTION;
            } else {
                type = MediationDetectionAddActivity.COLLECT_HOUSE_DETECTION;
            }
            MediationDetectionViewImpl.this.activity.startActivity(MediationDetectionAddActivity.Companion.createIntent(MediationDetectionViewImpl.this.activity, type));
        }

        @Override
        public Object invoke() {
            startAddActivity();
            return Unit.INSTANCE;
        }
    }

    @Metadata(k = 3, mv = {1, 5, 1}, d1 = "\u0000\f\n\u0000\n\u0002\u0010\u0002\n\u0000\n\u0002\u0010\b\u0010\u0000\u001a\u00020\u00012\u0006\u0010\u0002\u001a\u00020\u0003H\n", d2 = {"<anonymous>", "", "it", ""}, xi = 48)
    final class EmptyLayoutClickAction extends Lambda implements Function1 {
        EmptyLayoutClickAction() {
            super(1);
        }

        @Override
        public Object invoke(Object status) {
            onEmptyClick(((Number) status).intValue());
            return Unit.INSTANCE;
        }

        public final void onEmptyClick(int status) {
            MediationDetectionViewImpl.this.refresh();
        }
    }

    @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\u0000\u0014\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\u0000R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\u0000\u00a8\u0006\u0006", d2 = {"Lcom/dalvedor/android/biz/office/mediation/detection/view/MediationDetectionViewImpl$Companion;", "", "()V", "TYPE_CELLPHONE_DETECTION", "", "TYPE_HOUSE_COLLECTION_DETECTION", "module-biz-office_release"}, xi = 48)
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    private final void showDeleteDialog(String pkTeleCommand, int position) {
        new AlertDialog.Builder(this.activity).setMessage("确认要从中介电话库中删除这个电话吗？").setNegativeButton("取消", null).setPositiveButton("确定", (dialogInterface, which) -> onDeleteConfirmed(this, pkTeleCommand, position, dialogInterface, which)).show();
    }

    @Override
    public void refresh() {
        this.pageIndex = 1;
        this.swipeRefreshLayout.post(() -> startRefreshing(this));
    }

    @Override
    public void fetchData() {
        ((IMediationDetectionEventListener) getPresenter()).fetchData(this.cmdName, this.pageSize, this.pageIndex);
    }

    @Override
    public void deleteItem(int position) {
        if (position < this.adapter.getData().size()) {
            this.adapter.removeAt(position);
            if (this.adapter.getData().size() == 0) {
                this.loadingView.showType(LoadingView.EMPTY_DATA);
            }
        }
    }

    @Override
    public void switchTab(int index) {
        TabLayout.Tab tabAt = this.tabLayout.getTabAt(index);
        Intrinsics.checkNotNull(tabAt);
        tabAt.select();
    }

    @Override
    public void setData(MediationDetection mediationDetection) {
        Intrinsics.checkNotNullParameter(mediationDetection, "data");
        if (this.swipeRefreshLayout.isRefreshing()) {
            this.adapter.setList((Collection) mediationDetection.getQueryModel());
            this.recyclerView.scrollToPosition(0);
            this.swipeRefreshLayout.setRefreshing(false);
        } else {
            this.adapter.addData((Collection) mediationDetection.getQueryModel());
        }
        if (this.adapter.getData().size() < mediationDetection.getTotalCount()) {
            this.adapter.getLoadMoreModule().loadMoreComplete();
            this.pageIndex++;
        } else {
            this.adapter.getLoadMoreModule().loadMoreEnd(mediationDetection.getTotalCount() <= 8);
        }
        if (this.adapter.getData().isEmpty()) {
            this.loadingView.showType(LoadingView.EMPTY_DATA);
        } else {
            this.loadingView.hide();
        }
    }

    @Override
    public void onFailure(RespException apiException) {
        Intrinsics.checkNotNullParameter(apiException, "e");
        if (this.swipeRefreshLayout.isRefreshing()) {
            this.swipeRefreshLayout.setRefreshing(false);
        } else {
            this.adapter.getLoadMoreModule().loadMoreFail();
        }
        if (this.adapter.getData().isEmpty()) {
            this.loadingView.showType(LoadingView.ERROR);
        }
        showToast(apiException.getMessage());
    }
}
