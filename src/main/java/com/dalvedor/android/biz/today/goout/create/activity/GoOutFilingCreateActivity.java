/*
 * Hosts the create-report screen in a model-view-presenter setup. onCreate sets the layout, builds
 * the view on this activity, hands the view and a fresh model to the presenter, attaches the route
 * node and only then starts the presenter. Results from screens opened during creation return to
 * this activity, and the presenter is released when the activity is destroyed.
 */
package com.dalvedor.android.biz.today.goout.create.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dalvedor.android.base.mvp.BaseMvpActivity;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.goout.create.model.GoOutFilingCreateModelImpl;
import com.dalvedor.android.biz.today.goout.create.presenter.GoOutFilingCreatePresenterImpl;
import com.dalvedor.android.biz.today.goout.create.view.GoOutFilingCreateViewImpl;

/** Filing a go-out report: its name, period, the companies to visit and a remark. */
public final class GoOutFilingCreateActivity extends BaseMvpActivity {
    private GoOutFilingCreatePresenterImpl mPresenter;
    private GoOutFilingCreateViewImpl mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_today_activity_go_out_filing_create);
        mView = new GoOutFilingCreateViewImpl(this);
        mPresenter = new GoOutFilingCreatePresenterImpl();
        mPresenter.setView(mView);
        mPresenter.setModel(new GoOutFilingCreateModelImpl());
        mPresenter.attachRouteNode(initBridgeNode());
        mPresenter.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of screens opened by the view arrive at the activity and are forwarded to the
        // view.
        mView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.destroy();
    }
}
