package com.dalvedor.android.biz.business.role;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.d.g;
import com.dalvedor.android.R;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.business.role.adapter.RoleSwitchAdapter;
import com.dalvedor.android.biz.business.role.event.RoleSwitchEvent;
import com.dalvedor.android.biz.business.role.model.RoleSwitch;
import com.dalvedor.android.biz.common.AppSettings;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.permission.PermissionHelper;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.widget.TitleBar;
import com.dalvedor.android.biz.widget.load.LoadingView;

import io.a.ab;
import io.a.ad;
import io.a.ah;
import io.a.ai;

import java.util.Collection;
import java.util.List;

/**
 * Lists the current user's teams from the local database. A tap stores the chosen team's IDs and
 * closes the screen.
 */
public final class RoleSwitchActivity extends BizActivity {

    public static final Companion Companion = new Companion();
    private RoleSwitchAdapter adapter;
    private int dalvedorUserId;

    @Override
    public int getLayoutId() {
        return R.layout.biz_activity_role_switch;
    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        RecyclerView recyclerView = (RecyclerView)this.findViewById(R.id.mRvRole);
        recyclerView.setLayoutManager((RecyclerView.LayoutManager)(new LinearLayoutManager((Context)this.getMContext())));
        RoleSwitchAdapter roleSwitchAdapter = new RoleSwitchAdapter();
        this.adapter = roleSwitchAdapter;

        recyclerView.setAdapter((RecyclerView.Adapter)roleSwitchAdapter);
        LoadingView loadingView = (LoadingView)this.findViewById(R.id.mLoadingView);
        // The loading state stays until loadTeams ends. onFailure switches it to type 1.
        loadingView.showType(2);
    }

    @Override
    public void initEvent() {
        // Relies on initView having assigned adapter first. Reversing that order leaves this null.
        RoleSwitchAdapter roleSwitchAdapter = this.adapter;

        roleSwitchAdapter.a((g)((quickAdapter, view, position) -> {
            RoleSwitchAdapter itemAdapter = RoleSwitchActivity.this.adapter;
            RoleSwitch item = (RoleSwitch)itemAdapter.l(position);
            RoleSwitchActivity.this.switchRole(item);
        }));
    }

    @Override
    public void initData() {
        TitleBar titleBar = (TitleBar)this.findViewById(R.id.mTitleBar);
        titleBar.setTitleText("选择团队");
        this.dalvedorUserId = UserCache.getUserID(this.getMContext());
        this.loadTeams();
    }

    private final void loadTeams() {
        // The subscription is bound to DESTROY, so no callback reaches the activity after it is
        // destroyed.
        ab.create(emitter -> {
            RoleSwitchActivity.fetchRoleList(emitter);
        }).subscribeOn(io.a.n.b_2.b()).observeOn(io.a.a.b.a_2.a())
                .compose((ah)this.bindUntilEvent(com.trello.rxlifecycle3.a.a_2.DESTROY)).subscribe((ai)(new RespHandler<List<RoleSwitch>>() {
            @Override
            public void onSuccess(List<RoleSwitch> data) {
                // data is never empty here, because fetchRoleList reports an empty list as a
                // failure.
                RoleSwitchAdapter roleSwitchAdapter = RoleSwitchActivity.this.adapter;

                roleSwitchAdapter.a((Collection)data);
                LoadingView loadingView = (LoadingView)RoleSwitchActivity.this.findViewById(R.id.mLoadingView);
                loadingView.hide();
            }

            @Override
            public void onFailure(ApiException e) {
                LoadingView loadingView = (LoadingView)RoleSwitchActivity.this.findViewById(R.id.mLoadingView);
                loadingView.showType(1);
                RoleSwitchActivity.this.showToast(e.getMessage());
            }
        }));
    }

    private static final void fetchRoleList(ad it) {
        List roleList = RoleHelper.INSTANCE.getRoleList();
        // An empty list becomes an ApiException. This includes one left by a query error that
        // getRoleList swallowed.
        if (!((Collection)roleList).isEmpty()) {
            it.a(roleList);
        } else {
            it.a((Throwable)(new ApiException("获取团队失败")));
        }

        it.a();
    }

    /**
     * Uses the same scheduling and DESTROY binding as loadTeams. onStart shows the loading dialog
     * before saving begins.
     */
    private final void switchRole(final RoleSwitch item) {
        ab.create(emitter -> {
            RoleSwitchActivity.saveRoleSwitchData(item, emitter);
        }).subscribeOn(io.a.n.b_2.b()).observeOn(io.a.a.b.a_2.a())
                .compose((ah)this.bindUntilEvent(com.trello.rxlifecycle3.a.a_2.DESTROY)).subscribe((ai)(new RespHandler<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                dismissLoading();
                showToast("切换团队成功");
                EventBusUtils.post((Object)(new RoleSwitchEvent()));
                finish();
            }

            @Override
            public void onStart() {
                RoleSwitchActivity.this.showLoading();
            }

            @Override
            public void onFailure(ApiException e) {
                RoleSwitchActivity.this.dismissLoading();
                RoleSwitchActivity.this.showToast(e.getMessage());
            }
        }));
    }

    private static final void saveRoleSwitchData(RoleSwitch item, ad it) {
        // Both IDs are written before PermissionHelper.init, so init sees the new team if it reads
        // AppSettings.
        AppSettings.setDalvedorUserOrganizationId(item.getDalvedorUserOrganizationID());
        AppSettings.setOrganizationId(item.getOrganizationID());
        PermissionHelper.INSTANCE.init();
        // Always reports true. Only an exception thrown above reaches onFailure.
        it.a(true);
        it.a();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    /**
     * createIntent builds a plain launch intent with no extras. The activity reads the user ID
     * itself in initData.
     */
    public static final class Companion {
        public final Intent createIntent(Context context) {
            return new Intent(context, RoleSwitchActivity.class);
        }

        private Companion() {
        }
    }
}
