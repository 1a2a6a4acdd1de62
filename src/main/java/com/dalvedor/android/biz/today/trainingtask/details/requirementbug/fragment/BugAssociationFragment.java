package com.dalvedor.android.biz.today.trainingtask.details.requirementbug.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dalvedor.android.biz.common.base.BizFragment;
import com.dalvedor.android.biz.office.api.router.BugEditLauncher;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.trainingtask.details.requirementbug.adapter.BugAssociationAdapter;
import com.dalvedor.android.biz.today.trainingtask.details.requirementbug.model.RequirementBug;
import com.dalvedor.android.router.Launcher;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.List;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0<\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 \u00152\u00020\u0001:\u0001\u0015B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\t\u001a\u00020\nH\u0016J\b\u0010\u000b\u001a\u00020\nH\u0016J\u001c\u0010\f\u001a\u00020\n2\b\u0010\r\u001a\u0004\u0018\u00010\u000e2\b\u0010\u000f\u001a\u0004\u0018\u00010\u0010H\u0016J\u0014\u0010\u0011\u001a\u00020\n2\f\u0010\u0012\u001a\b\u0012\u0004\u0012\u00020\u00140\u0013R\u0014\u0010\u0003\u001a\u00020\u00048VX\u0096\u0004\u00a2\u0006\u0006\u001a\u0004\b\u0005\u0010\u0006R\u000e\u0010\u0007\u001a\u00020\bX\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006\u0016", d2 = {"Lcom/dalvedor/android/biz/today/trainingtask/details/requirementbug/fragment/BugAssociationFragment;", "Lcom/dalvedor/android/biz/common/base/BizFragment;", "()V", "layoutId", "", "getLayoutId", "()I", "mAdBugAssociation", "Lcom/dalvedor/android/biz/today/trainingtask/details/requirementbug/adapter/BugAssociationAdapter;", "initData", "", "initEvent", "initView", "savedInstanceState", "Landroid/os/Bundle;", "view", "Landroid/view/View;", "setData", "list", "", "Lcom/dalvedor/android/biz/today/trainingtask/details/requirementbug/model/RequirementBug$Bug;", "Companion", "module-biz-today_release"}, xi = 48)
public final class BugAssociationFragment extends BizFragment {
    public static final Companion Companion = new Companion(null);
    private BugAssociationAdapter mAdBugAssociation;

    @Override
    public int getLayoutId() {
        return R.layout.biz_today_fragment_training_task_association;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView(Bundle bundle, View view) {
        View view2 = getView();
        RecyclerView recyclerView = (RecyclerView) (view2 == null ? null : view2.findViewById(R.id.mRecyclerView));
        recyclerView.setLayoutManager(new LinearLayoutManager(getMContext()));
        this.mAdBugAssociation = new BugAssociationAdapter();
        BugAssociationAdapter bugAssociationAdapter = this.mAdBugAssociation;
        if (bugAssociationAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdBugAssociation");
            bugAssociationAdapter = null;
        }
        recyclerView.setAdapter(bugAssociationAdapter);
    }

    @Override
    public void initEvent() {
        BugAssociationAdapter bugAssociationAdapter = this.mAdBugAssociation;
        if (bugAssociationAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdBugAssociation");
            bugAssociationAdapter = null;
        }
        bugAssociationAdapter.setOnItemClickListener((OnItemClickListener) (baseQuickAdapter, view, position) -> {
            onBugItemClick(this, baseQuickAdapter, view, position);
        });
    }

    private static final void onBugItemClick(BugAssociationFragment bugAssociationFragment, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        Intrinsics.checkNotNullParameter(bugAssociationFragment, "this$0");
        Intrinsics.checkNotNullParameter(baseQuickAdapter, "$noName_0");
        Intrinsics.checkNotNullParameter(view, "$noName_1");
        BugAssociationAdapter bugAssociationAdapter = bugAssociationFragment.mAdBugAssociation;
        if (bugAssociationAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdBugAssociation");
            bugAssociationAdapter = null;
        }
        RequirementBug.Bug bug = (RequirementBug.Bug) bugAssociationAdapter.getItem(position);
        if (Launcher.check()) {
            Launcher.navigation(BugEditLauncher.class).startActivity(bugAssociationFragment.getMContext(), 19, bug.getID());
        }
    }

    public final void setData(List<RequirementBug.Bug> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        BugAssociationAdapter bugAssociationAdapter = this.mAdBugAssociation;
        if (bugAssociationAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdBugAssociation");
            bugAssociationAdapter = null;
        }
        bugAssociationAdapter.setList(list);
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0006\u0010\u0003\u001a\u00020\u0004\u00a8\u0006\u0005", d2 = {"Lcom/dalvedor/android/biz/today/trainingtask/details/requirementbug/fragment/BugAssociationFragment$Companion;", "", "()V", "newInstance", "Lcom/dalvedor/android/biz/today/trainingtask/details/requirementbug/fragment/BugAssociationFragment;", "module-biz-today_release"}, xi = 48)
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public static BugAssociationFragment newInstance() {
            return new BugAssociationFragment();
        }
    }
}
