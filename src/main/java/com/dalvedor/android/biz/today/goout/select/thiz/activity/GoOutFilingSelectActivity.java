/*
 * Activity that hosts the go-out filing selection screen. It inflates the screen layout and builds
 * a presenter with a view that wraps this activity, a model and a route node from initBridgeNode.
 * It then starts the presenter and destroys it when the activity itself is destroyed.
 */
package com.dalvedor.android.biz.today.goout.select.thiz.activity;

import android.os.Bundle;

import com.dalvedor.android.base.mvp.BaseMvpActivity;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.goout.select.thiz.model.GoOutFilingSelectModelImpl;
import com.dalvedor.android.biz.today.goout.select.thiz.presenter.GoOutFilingSelectPresenterImpl;
import com.dalvedor.android.biz.today.goout.select.thiz.view.GoOutFilingSelectViewImpl;

public final class GoOutFilingSelectActivity extends BaseMvpActivity
        {

    private GoOutFilingSelectPresenterImpl mPresenter;

    @Override protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_today_activity_go_out_filing_select);

        mPresenter = new GoOutFilingSelectPresenterImpl();
        mPresenter.setView(new GoOutFilingSelectViewImpl(this));
        mPresenter.setModel(new GoOutFilingSelectModelImpl());
        mPresenter.attachRouteNode(initBridgeNode());
        // Started only after view, model and route node have all been set on the presenter.
        mPresenter.start();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter created in onCreate once the activity goes away.
        mPresenter.destroy();
    }

    @Override public void _$_clearFindViewByIdCache() {

    }
}
