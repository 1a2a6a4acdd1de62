/*
 * Wires the review screen together: it creates the presenter and gives it a view built on this
 * activity, a model and a route node, then starts it. The presenter is destroyed when the activity
 * is.
 */
package com.dalvedor.android.biz.office.mediationphonereview.list.activity;

import android.os.Bundle;

import com.dalvedor.android.base.mvp.BaseMvpActivity;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.mediationphonereview.list.model.MediationPhoneReviewModelImpl;
import com.dalvedor.android.biz.office.mediationphonereview.list.presenter.MediationPhoneReviewPresenterImpl;
import com.dalvedor.android.biz.office.mediationphonereview.list.view.MediationPhoneReviewViewImpl;

/** Review of phones reported as agents (Office grid id 48): its view, model and presenter. */
public final class MediationPhoneReviewActivity extends BaseMvpActivity {
    private MediationPhoneReviewPresenterImpl mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_office_activity_mediation_phone_review);
        mPresenter = new MediationPhoneReviewPresenterImpl();
        // The view is built on this activity, so it lasts only as long as the activity does, and
        // onDestroy tears the presenter down with it.
        mPresenter.setView(new MediationPhoneReviewViewImpl(this));
        mPresenter.setModel(new MediationPhoneReviewModelImpl());
        mPresenter.attachRouteNode(initBridgeNode());
        mPresenter.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.destroy();
    }
}
