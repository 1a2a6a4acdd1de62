/*
 * Hosts the mediation detection screen: it inflates the layout, builds a presenter, gives it a
 * view wrapping this activity and a fresh model, attaches a route node and starts it, then
 * destroys the presenter when the activity is destroyed.
 */
package com.dalvedor.android.biz.office.mediation.detection.activity;

import android.app.Activity;
import android.os.Bundle;

import com.dalvedor.android.base.mvp.BaseMvpActivity;
import com.dalvedor.android.base.mvp.MvpView;
import com.dalvedor.android.base.mvp.Releasable;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.mediation.detection.presenter.MediationDetectionPresenterImpl;
import com.dalvedor.android.biz.office.mediation.detection.view.MediationDetectionViewImpl;
import com.dalvedor.android.biz.office.mediation.detection.model.MediationDetectionModelImpl;

public final class MediationDetectionActivity
        extends BaseMvpActivity {
    /**
     * Created in onCreate and used again in onDestroy, so onDestroy relies on onCreate having run
     * first.
     */
    private MediationDetectionPresenterImpl mPresenter;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        MediationDetectionActivity mediationDetectionActivity = this;
        setContentView(R.layout.biz_office_activity_mediation_detection);
        this.mPresenter = new MediationDetectionPresenterImpl();
        MediationDetectionPresenterImpl mediationDetectionPresenterImpl = this.mPresenter;
        // The view wrapper receives this activity after the layout was set just above, so the
        // layout is in place when the wrapper is created.
        mediationDetectionPresenterImpl.setView((MvpView)new MediationDetectionViewImpl((Activity)mediationDetectionActivity));
        mediationDetectionPresenterImpl = this.mPresenter;
        mediationDetectionPresenterImpl.setModel((Releasable)new MediationDetectionModelImpl());
        mediationDetectionPresenterImpl = this.mPresenter;
        // initBridgeNode comes from the base activity; its result is attached before the presenter
        // is started.
        mediationDetectionPresenterImpl.attachRouteNode(initBridgeNode());
        mediationDetectionPresenterImpl = this.mPresenter;
        // Called only after view, model and route node have all been supplied.
        mediationDetectionPresenterImpl.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MediationDetectionPresenterImpl mediationDetectionPresenterImpl = this.mPresenter;
        // The presenter is torn down after the base class has run its own destroy steps.
        mediationDetectionPresenterImpl.destroy();
    }

    /**
     * Overridden with an empty body, so calling it has no effect here.
     */
    @Override
    public void _$_clearFindViewByIdCache() {
    }
}
