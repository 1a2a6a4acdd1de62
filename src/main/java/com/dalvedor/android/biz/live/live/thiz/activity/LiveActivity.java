/*
 * Hosts the live-broadcast screen. onCreate reads an optional LiveCreateParams and an optional
 * LiveList.LiveModel from the intent, derives a title and a type code from them, and wires
 * LiveViewImpl, LiveModelImpl and LivePresenterImpl together before calling start and then init.
 * Later lifecycle callbacks, activity results and back presses are forwarded to the view, and
 * onDestroy also tears down the presenter. Callers build the launching intent with
 * Companion.createIntent, which writes both extras under the keys this activity reads back.
 */
package com.dalvedor.android.biz.live.live.thiz.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.dalvedor.android.base.mvp.BaseMvpActivity;
import com.dalvedor.android.biz.common.utils.StatusBarUtils;
import com.dalvedor.android.biz.live.R;
import com.dalvedor.android.biz.live.create.model.LiveCreateParams;
import com.dalvedor.android.biz.live.live.thiz.model.LiveModelImpl;
import com.dalvedor.android.biz.live.live.thiz.presenter.LivePresenterImpl;
import com.dalvedor.android.biz.live.live.thiz.view.LiveViewImpl;
import com.dalvedor.android.biz.live.livemanagement.model.LiveList;

import java.io.Serializable;

public final class LiveActivity extends BaseMvpActivity {
    private LivePresenterImpl mPresenter;
    private LiveViewImpl mView;
    private static final String EXTRA_LIVE = "extraLive";
    private static final String EXTRA_CREATE_PARAMS = "extraCreateParams";
    public static final Companion Companion = new Companion();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        setStatusBarVisibility(8);
        Activity activity = this;
        StatusBarUtils.setStatusBarDarkMode(activity, false);
        // Keeps the display awake for as long as this activity's window is showing, so the screen
        // does not sleep during a broadcast.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.biz_live_activity_live);
        // getSerializableExtra returns null when an extra was not put or was put as null, so both
        // values below may be null.
        LiveCreateParams createParams = (LiveCreateParams) getIntent().getSerializableExtra(EXTRA_CREATE_PARAMS);
        LiveList.LiveModel live = (LiveList.LiveModel) getIntent().getSerializableExtra(EXTRA_LIVE);
        // The title of an existing live takes precedence over the one from the create params
        String title;
        if (live == null) {
            title = null;
        } else {
            title = live.getTitle();
        }
        // Example: with live null and params titled "Evening", title is "Evening"; when both are
        // null, or neither carries a title, title falls back to "" so the view never receives
        // null.
        if (title == null) {
            if (createParams != null) {
                title = createParams.getTitle();
                if (title == null) {
                    title = "";
                }
            } else {
                title = "";
            }
        }
        // 17 when an existing live is resumed, 18 for a newly created one
        int liveType = live == null ? 18 : 17;
        // The order matters: the presenter needs its view, model and route node before start, and
        // init runs last with the raw intent values.
        mPresenter = new LivePresenterImpl();
        mView = new LiveViewImpl(activity, title, liveType);
        mPresenter.setView(mView);
        mPresenter.setModel(new LiveModelImpl());
        mPresenter.attachRouteNode(initBridgeNode());
        mPresenter.start();
        mPresenter.init(createParams, live);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the view, which receives results for activities it launched through
        // this activity.
        mView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mView.onPause();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the view alone decides whether and how the screen closes.
        mView.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is torn down before the view is.
        mPresenter.destroy();
        mView.onDestroy();
    }

    public LiveActivity() {
        super();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    public static final class Companion {

        /**
         * Either argument may be null; with both null, onCreate shows an empty title and uses type
         * 18.
         */
        public final Intent createIntent(Context context, LiveCreateParams createParams, LiveList.LiveModel live) {
            Intent intent = new Intent(context, LiveActivity.class);
            intent.putExtra(EXTRA_CREATE_PARAMS, (Serializable) createParams);
            intent.putExtra(EXTRA_LIVE, (Serializable) live);
            return intent;
        }

        private Companion() {
            super();
        }
    }
}
