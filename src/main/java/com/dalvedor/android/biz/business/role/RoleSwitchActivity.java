/*
 * Lists the current user's teams and makes the tapped one the active team. initView creates the
 * adapter and shows the loading state. initEvent wires item clicks to that adapter, so it depends
 * on initView having run first. initData sets the title and starts loadTeams. Both the load and
 * the switch do their work on the IO scheduler, deliver results on the main thread, and are
 * disposed when the activity is destroyed. A switch stores the chosen ids in AppSettings,
 * re-initialises permissions, posts a RoleSwitchEvent and closes the screen.
 */
package com.dalvedor.android.biz.business.role;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemClickListener;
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

import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Collection;
import java.util.List;

public final class RoleSwitchActivity extends BizActivity {

    public static final Companion Companion = new Companion();
    /**
     * Set in initView and read by the click listener and the load handler, all of which need
     * initView to have run first.
     */
    private RoleSwitchAdapter adapter;
    private int dalvedorUserId;

    @Override
    public int getLayoutId() {
        return R.layout.biz_activity_role_switch;
    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        RecyclerView recyclerView = (RecyclerView)this.findViewById(R.id.mRvRole);
        // LinearLayoutManager defaults to a vertical list.
        recyclerView.setLayoutManager((RecyclerView.LayoutManager)(new LinearLayoutManager((Context)this.getMContext())));
        RoleSwitchAdapter roleSwitchAdapter = new RoleSwitchAdapter();
        this.adapter = roleSwitchAdapter;

        recyclerView.setAdapter((RecyclerView.Adapter)roleSwitchAdapter);
        LoadingView loadingView = (LoadingView)this.findViewById(R.id.mLoadingView);
        // The loading state stays until loadTeams ends. onFailure switches it to ERROR.
        loadingView.showType(LoadingView.LOADING);
    }

    @Override
    public void initEvent() {
        RoleSwitchAdapter roleSwitchAdapter = this.adapter;

        // The item at the clicked position goes straight to switchRole, so each tap starts its own
        // switch request.
        roleSwitchAdapter.setOnItemClickListener((OnItemClickListener)((quickAdapter, view, position) -> {
            RoleSwitchAdapter itemAdapter = RoleSwitchActivity.this.adapter;
            RoleSwitch item = (RoleSwitch)itemAdapter.getItem(position);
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
        // fetchRoleList queries the database synchronously, which is why it is subscribed on the
        // IO scheduler, and observeOn brings the result back to the main thread for the adapter
        // and the loading view.
        Observable.create(emitter -> {
            RoleSwitchActivity.fetchRoleList(emitter);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose((ObservableTransformer)this.bindUntilEvent(ActivityEvent.DESTROY)).subscribe((Observer)(new RespHandler<List<RoleSwitch>>() {
            @Override
            public void onSuccess(List<RoleSwitch> data) {
                RoleSwitchAdapter roleSwitchAdapter = RoleSwitchActivity.this.adapter;

                // setList replaces the adapter's contents with the loaded teams.
                roleSwitchAdapter.setList((Collection)data);
                LoadingView loadingView = (LoadingView)RoleSwitchActivity.this.findViewById(R.id.mLoadingView);
                loadingView.hide();
            }

            @Override
            public void onFailure(ApiException e) {
                LoadingView loadingView = (LoadingView)RoleSwitchActivity.this.findViewById(R.id.mLoadingView);
                loadingView.showType(LoadingView.ERROR);
                RoleSwitchActivity.this.showToast(e.getMessage());
            }
        }));
    }

    private static final void fetchRoleList(ObservableEmitter it) {
        // getRoleList returns an empty list both when there are no rows and when the query fails,
        // and either case takes the error branch below.
        List roleList = RoleHelper.INSTANCE.getRoleList();
        if (!((Collection)roleList).isEmpty()) {
            it.onNext(roleList);
        } else {
            // An empty list is reported as an error with a failure message instead of being
            // delivered as an empty success.
            it.onError((Throwable)(new ApiException("获取团队失败")));
        }

        // On the success path this ends the stream after its single list. After onError it has no
        // effect, because an ObservableEmitter ignores events once it has terminated.
        it.onComplete();
    }

    private final void switchRole(final RoleSwitch item) {
        // The settings writes run on the IO scheduler, and the handler below reacts on the main
        // thread.
        Observable.create(emitter -> {
            RoleSwitchActivity.saveRoleSwitchData(item, emitter);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose((ObservableTransformer)this.bindUntilEvent(ActivityEvent.DESTROY)).subscribe((Observer)(new RespHandler<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                // The loading indicator shown in onStart is dismissed before the toast. The event
                // is posted on the bus for any subscribers, and then the screen closes.
                dismissLoading();
                showToast("切换团队成功");
                EventBusUtils.post((Object)(new RoleSwitchEvent()));
                finish();
            }

            @Override
            public void onStart() {
                // Shows the loading indicator that both onSuccess and onFailure dismiss.
                RoleSwitchActivity.this.showLoading();
            }

            @Override
            public void onFailure(ApiException e) {
                RoleSwitchActivity.this.dismissLoading();
                RoleSwitchActivity.this.showToast(e.getMessage());
            }
        }));
    }

    private static final void saveRoleSwitchData(RoleSwitch item, ObservableEmitter it) {
        // Both ids are stored before PermissionHelper.INSTANCE.init() is called. No error is
        // emitted here, so the stream sends true and completes.
        AppSettings.setDalvedorUserOrganizationId(item.getDalvedorUserOrganizationID());
        AppSettings.setOrganizationId(item.getOrganizationID());
        PermissionHelper.INSTANCE.init();
        it.onNext(true);
        it.onComplete();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    public static final class Companion {
        public final Intent createIntent(Context context) {
            // Builds an explicit intent with no extras for this activity, which reads its data
            // from the database and settings rather than from the intent.
            return new Intent(context, RoleSwitchActivity.class);
        }

        private Companion() {
        }
    }
}
